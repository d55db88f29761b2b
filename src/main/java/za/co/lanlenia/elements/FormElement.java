/*
 * Base class of the page's element kinds. One constructor only stores references and leaves each
 * subclass to make its own view; the other builds a button with the field's scaled picture and
 * text. Views are styled by showText and positioned by place, which adds the view to the layout
 * and so should run once per element. A press calls the field's listener with the result of
 * createAction, which subclasses override to hand on a more specific action. Value reads and
 * writes for other fields go through the shared FormPage.
 */
package za.co.lanlenia.elements;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import za.co.lanlenia.action.Action;
import za.co.lanlenia.bforms.BitmapScaler;
import za.co.lanlenia.bforms.FormField;
import za.co.lanlenia.bforms.FormPage;
import za.co.lanlenia.bforms.ThemeManager;

/**
 * One field of a page, shown as a single view at the field's origin and size whose view id is
 * the field id. Actions read and write the other fields of the page through it, by field id.
 */
public abstract class FormElement implements View.OnClickListener {

    protected FormField field;
    protected FormPage page;
    protected RelativeLayout layout;
    protected Context context;

    /**
     * Stores references only; a subclass using this constructor must create and place its own
     * view, or nothing is shown.
     */
    public FormElement(FormField field, FormPage page, RelativeLayout layout, Context context) {
        this.field = field;
        this.page = page;
        this.layout = layout;
        this.context = context;
    }

    /**
     * A pressable picture with the field's text on it. Without data only the text shows.
     */
    public FormElement(FormField field, FormPage page, RelativeLayout layout, Context context, byte[] data) {
        this(field, page, layout, context);
        Button button = new Button(context);
        // The decoded picture is scaled to the field's width and height, each truncated to an int.
        if(data != null)
            button.setBackground(BitmapScaler.createScaledDrawable(context,
                    BitmapFactory.decodeByteArray(data, 0, data.length),
                    (int) field.getWidth(), (int) field.getHeight()));
        // The element itself is the listener, so a press runs the createAction of the actual
        // subclass.
        button.setOnClickListener(this);
        place(showText(button));
    }

    /**
     * Returns the same view it was given, so a call can sit inside place(...).
     */
    protected TextView showText(TextView view) {
        view.setText(field.getText());
        view.setTextColor(textColour());
        view.setGravity(Gravity.CENTER);
        return view;
    }

    protected void place(View view) {
        // Size and margins are truncated from float to int, so a field 120.7 wide is given 120
        // pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) field.getWidth(),
                (int) field.getHeight());
        params.leftMargin = (int) field.getOriginX();
        params.topMargin = (int) field.getOriginY();
        // Setting the view id to the field id is what lets select find this view with
        // findViewById.
        view.setId(field.getFieldId());
        layout.addView(view, params);
    }

    /**
     * The theme colour named by entryTextColour; black when there is none.
     */
    private int textColour() {
        ThemeManager theme = ThemeManager.getInstance();
        // Names are matched ignoring case, so "Red" and "RED" both give red; a name that matches
        // none of these colours falls through to black.
        String name = field.getTextColour();
        if (name == null)
            return theme.getBlackColour();
        if (name.equalsIgnoreCase("blue"))
            return theme.getBlueColour();
        if (name.equalsIgnoreCase("brown"))
            return theme.getBrownColour();
        if (name.equalsIgnoreCase("cyan"))
            return theme.getCyanColour();
        if (name.equalsIgnoreCase("green"))
            return theme.getGreenColour();
        if (name.equalsIgnoreCase("magenta"))
            return theme.getMagentaColour();
        if (name.equalsIgnoreCase("orange"))
            return theme.getOrangeColour();
        if (name.equalsIgnoreCase("purple"))
            return theme.getPurpleColour();
        if (name.equalsIgnoreCase("red"))
            return theme.getRedColour();
        if (name.equalsIgnoreCase("yellow"))
            return theme.getYellowColour();
        if (name.equalsIgnoreCase("white"))
            return theme.getWhiteColour();
        return theme.getBlackColour();
    }

    /**
     * What a press hands to the field's listener.
     */
    protected Action createAction() {
        // The default action's type is the field's entry spec and its index is 0.
        return new Action(field.getEntrySpec(), this);
    }

    @Override
    public void onClick(View v) {
        // A fresh action is built on every press.
        field.getListener().onElementReady(createAction());
    }

    public int getFieldId() {
        return field.getFieldId();
    }

    /**
     * Does nothing by default; subclasses that hold typed text override it.
     */
    public void reset() {
    }

    public HashMap getBundles() {
        return page.getJbinResults();
    }

    /**
     * Reads another field's entry text through the page, looked up by field id.
     */
    public String getValue(int fieldId) {
        return page.getEntryText(fieldId);
    }

    /**
     * Reads the same entry text as getValue; no number-specific handling is applied.
     */
    public String getNumber(int fieldId) {
        return page.getEntryText(fieldId);
    }

    public void setValue(int fieldId, String value) {
        page.setEntryText(fieldId, value);
    }

    /**
     * Looks the view up in this page's layout by field id; if no view has that id, findViewById
     * returns null and requestFocus throws a NullPointerException.
     */
    public void select(int fieldId) {
        layout.findViewById(fieldId).requestFocus();
    }

}
