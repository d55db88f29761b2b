/*
 * Keeps one shared theme: eleven colours in a ThemeColours object plus optional logo and
 * background images. Colours start at the ThemeColours defaults and can be replaced one at a time
 * through setters or together through applyColours. Images are decoded from raw bytes, and their
 * getters return packaged drawables while no image is set. getInstance creates the instance on
 * first use, and reset discards it so the next getInstance builds fresh defaults.
 */
package za.co.lanlenia.bforms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import ls.etl.ussdx.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the theme colours and images.
 */
public class ThemeManager {

    /**
     * Created on first getInstance; set back to null by reset().
     */
    private static ThemeManager instance;

    private ThemeColours colours;

    // Background and header images.
    private BitmapDrawable background;
    private BitmapDrawable logo;

    /**
     * Private, so instances come only from getInstance.
     */
    private ThemeManager() {
        colours = new ThemeColours(this);
    }

    public static ThemeManager getInstance() {
        if(instance == null)
            instance = new ThemeManager();
        return instance;
    }

    public Drawable getLogo(Context c) {
        // Falls back to the packaged logo until setLogo() has been given a picture it can decode.
        return logo == null ? c.getResources().getDrawable(R.drawable.logo) : logo;
    }

    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and some colour names. Anything else throws
     * IllegalArgumentException and leaves the old colour in place, and the same holds for every
     * setter below.
     */
    public void setBlackColour(String rgb) {
        colours.black = Color.parseColor(rgb);
    }

    /**
     * Applies each key that is present, in order from black to white; the key names match the
     * setter names. Example: {"setRedColour":"#CC0000"} changes only red. A bad colour string
     * throws after earlier keys have already been applied, so a partial update can remain.
     */
    public void applyColours(JSONObject jobj) throws JSONException {
        if(jobj.has("setBlackColour"))
            setBlackColour(jobj.getString("setBlackColour"));
        if(jobj.has("setBlueColour"))
            setBlueColour(jobj.getString("setBlueColour"));
        if(jobj.has("setBrownColour"))
            setBrownColour(jobj.getString("setBrownColour"));
        if(jobj.has("setCyanColour"))
            setCyanColour(jobj.getString("setCyanColour"));
        if(jobj.has("setGreenColour"))
            setGreenColour(jobj.getString("setGreenColour"));
        if(jobj.has("setMagentaColour"))
            setMagentaColour(jobj.getString("setMagentaColour"));
        if(jobj.has("setOrangeColour"))
            setOrangeColour(jobj.getString("setOrangeColour"));
        if(jobj.has("setPurpleColour"))
            setPurpleColour(jobj.getString("setPurpleColour"));
        if(jobj.has("setRedColour"))
            setRedColour(jobj.getString("setRedColour"));
        if(jobj.has("setYellowColour"))
            setYellowColour(jobj.getString("setYellowColour"));
        if(jobj.has("setWhiteColour"))
            setWhiteColour(jobj.getString("setWhiteColour"));
    }

    /**
     * Decodes to RGB_565, which uses two bytes per pixel and has no alpha, so any transparency in
     * the image is lost; dithering softens the reduced colour depth.
     */
    public void setLogo(byte[] data, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;

        Bitmap bmp;

        try {
            bmp = BitmapFactory.decodeByteArray(data, 0,
                    data.length, options);
        } catch (OutOfMemoryError e) {
            // Out of memory: decode again at half size.
            options.inSampleSize = 2;
            // Only a hint to the runtime to reclaim memory before the second decode.
            System.gc();
            bmp = BitmapFactory.decodeByteArray(data, 0,
                    data.length, options);
        }
        // BitmapFactory returns null for data it cannot decode, and getLogo() then falls back.
        logo = bmp == null ? null : new BitmapDrawable(context.getResources(), bmp);
    }

    /**
     * Returns the packaged background until setBackground has run.
     */
    public Drawable getBackground(Context context) {
        return background == null ? context.getResources().getDrawable(R.drawable.background) : background;
    }

    /**
     * Resets this instance back to defaults.
     */
    public void reset() {
        // Only the static reference is cleared. Code that kept the old instance still sees its
        // colours and images, while getInstance returns a new one with defaults.
        instance = null;
    }

    public void setBlueColour(String rgb) {
        colours.blue = Color.parseColor(rgb);
    }

    /**
     * Decodes the same way as setLogo, including the half-size retry when memory runs out.
     */
    public void setBackground(byte[] data, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;

        Bitmap bmp;

        try {
            bmp = BitmapFactory.decodeByteArray(data, 0,
                    data.length, options);
        } catch (OutOfMemoryError e) {
            // Out of memory: decode again at half size.
            options.inSampleSize = 2;
            System.gc();
            bmp = BitmapFactory.decodeByteArray(data, 0,
                    data.length, options);
        }
        background = new BitmapDrawable(context.getResources(), bmp);
    }

    public int getBlackColour() {
        return colours.black;
    }

    public void setBrownColour(String rgb) {
        colours.brown = Color.parseColor(rgb);
    }

    public int getBlueColour() {
        return colours.blue;
    }

    public void setCyanColour(String rgb) {
        colours.cyan = Color.parseColor(rgb);
    }

    public int getBrownColour() {
        return colours.brown;
    }

    public void setGreenColour(String rgb) {
        colours.green = Color.parseColor(rgb);
    }

    public int getCyanColour() {
        return colours.cyan;
    }

    public void setMagentaColour(String rgb) {
        colours.magenta = Color.parseColor(rgb);
    }

    public int getGreenColour() {
        return colours.green;
    }

    public void setOrangeColour(String rgb) {
        colours.orange = Color.parseColor(rgb);
    }

    public int getMagentaColour() {
        return colours.magenta;
    }

    public void setPurpleColour(String rgb) {
        colours.purple = Color.parseColor(rgb);
    }

    public int getOrangeColour() {
        return colours.orange;
    }

    public void setRedColour(String rgb) {
        colours.red = Color.parseColor(rgb);
    }

    public int getPurpleColour() {
        return colours.purple;
    }

    public void setYellowColour(String rgb) {
        colours.yellow = Color.parseColor(rgb);
    }

    public int getRedColour() {
        return colours.red;
    }

    public void setWhiteColour(String rgb) {
        colours.white = Color.parseColor(rgb);
    }

    public int getYellowColour() {
        return colours.yellow;
    }

    public int getWhiteColour() {
        return colours.white;
    }

}
