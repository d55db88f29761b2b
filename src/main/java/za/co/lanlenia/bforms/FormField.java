/*
 * Parses one field description from a JSON object into a plain holder. It holds an id and name, a
 * scaled and offset position, a scaled size and an entry spec number. It also holds optional text,
 * dial, target, page-switch, store and press data. Required keys throw JSONException when absent,
 * while optional keys leave their fields null or zero. FormPage.createEntry reads the entry spec
 * to choose which element class to build for the field.
 */
package za.co.lanlenia.bforms;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormField {

    /**
     * target stays 0 when "bFieldTarget" is absent.
     */
    private int entrySpec, target, fieldId;
    private float originX, originY, width, height;
    /**
     * Each of these strings stays null when its key is absent.
     */
    private String pageSwitchTarget, dialCode, targetData, fieldName;

    private String textColour, text, value;

    /**
     * Strings from onPress.jbinStoreTransfer in array order; the list is empty, not null, when
     * either key is missing.
     */
    private ArrayList storeTargets;

    /**
     * Nested store description, or null when "storeType" is absent.
     */
    private JSONObject storeType;

    private ElementListener listener;

    /**
     * getInt truncates fractional JSON numbers, so a coordinate of 10.7 is treated as 10 before
     * scaling.
     */
    public FormField(JSONObject values, float scale, float xOffset,
                     float yOffset, ElementListener lis) throws JSONException {
        // Origin and dimensions are scaled; the origin is then shifted by the offsets.

        fieldId = values.getInt("bFieldId");
        fieldName = values.getString("bFieldName");
        listener = lis;

        JSONObject origin = values.getJSONObject("bFieldOrigin");
        // Only the raw coordinate is scaled; the offset is added afterwards unscaled. Example: x
        // 10, scale 1.5, xOffset 20 gives 10 × 1.5 + 20 = 35.
        originX = origin.getInt("x") * scale;
        originX += xOffset;
        originY = origin.getInt("y") * scale;
        originY += yOffset;

        JSONObject dims = values.getJSONObject("bFieldDimensions");
        // Size is scaled but never offset: a width of 100 at scale 1.5 becomes 150.
        width = dims.getInt("width") * scale;
        height = dims.getInt("height") * scale;

        // Required; an absent key throws before any optional key is read.
        entrySpec = values.getInt("bFieldEntrySpec");

        storeTargets = new ArrayList();

        if(values.has("entryTextColour"))
            textColour = values.getString("entryTextColour");
        if(values.has("text"))
            text = values.getString("text");
        if(values.has("USSDxDialCode"))
            dialCode = values.getString("USSDxDialCode");
        if(values.has("bFieldTargetData"))
            targetData = values.getString("bFieldTargetData");
        if(values.has("bFieldTarget"))
            target = values.getInt("bFieldTarget");
        if(values.has("pageSwitchTarget"))
            pageSwitchTarget = values.getString("pageSwitchTarget");
        if(values.has("storeType"))
            storeType = values.getJSONObject("storeType");
        // The string under "editable" becomes the field's value through setValue; it is not read
        // as a flag.
        if(values.has("editable"))
            setValue(values.getString("editable"));
        if(values.has("onPress")) {
            JSONObject op = values.getJSONObject("onPress");
            if(op.has("jbinStoreTransfer")) {
                JSONArray jstx = op.getJSONArray("jbinStoreTransfer");
                // Targets are appended in array order, so repeated names are kept as duplicates.
                for(int ind = 0; ind < jstx.length(); ind++)
                    storeTargets.add(jstx.getString(ind));
            }
        }
    }

    public int getFieldId() {
        return fieldId;
    }

    /**
     * Also called by the constructor when "editable" is present.
     */
    public void setValue(String val) {
        value = val;
    }

    public String getFieldName() {
        return fieldName;
    }

    public float getOriginX() {
        return originX;
    }

    public float getOriginY() {
        return originY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getEntrySpec() {
        return entrySpec;
    }

    public String getPageSwitchTarget() {
        return pageSwitchTarget;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getTargetData() {
        return targetData;
    }

    public int getTarget() {
        return target;
    }

    public String getTextColour() {
        return textColour;
    }

    public ElementListener getListener() {
        return listener;
    }

    public String getText() {
        return text;
    }

    public JSONObject getStoreType() {
        return storeType;
    }

    /**
     * Returns the field's own list, so changes made by a caller change this field.
     */
    public ArrayList getStoreTargets() {
        return storeTargets;
    }

}
