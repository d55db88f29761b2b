/*
 * Holds the elements built for one form page and answers lookups by field id. createEntry picks an
 * element class from the field's entry spec and records it in entries. Spec 4 and 5 elements also
 * go into valueEntries, which loadValues fills from the "dict" shared preferences or from JSON in
 * bundles stored through addJbinResult. Lookups cast the matched element to TextEntry or
 * ValueEntry, so the id must belong to an element of that kind. clearAll drops the stored bundles
 * and resets every element.
 */
package za.co.lanlenia.bforms;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.lanlenia.elements.DefaultElement;
import za.co.lanlenia.elements.FormElement;
import za.co.lanlenia.elements.Spec0Element;
import za.co.lanlenia.elements.Spec2Element;
import za.co.lanlenia.elements.Spec3Element;
import za.co.lanlenia.elements.Spec512Element;
import za.co.lanlenia.elements.Spec516Element;
import za.co.lanlenia.elements.Spec517Element;
import za.co.lanlenia.elements.Spec518Element;
import za.co.lanlenia.elements.Spec519Element;
import za.co.lanlenia.elements.Spec520Element;
import za.co.lanlenia.elements.StoredElement;
import za.co.lanlenia.elements.StoredEntry;
import za.co.lanlenia.elements.TextEntry;
import za.co.lanlenia.elements.ValueEntry;
import za.co.lanlenia.net.LabelBundle;

public class FormPage {

    private String formName;
    private RelativeLayout layout;
    private ArrayList<FormElement> entries;
    private ArrayList<StoredElement> valueEntries;
    /**
     * Bundles keyed by label; adding a second bundle with the same label replaces the first.
     */
    private HashMap<String, LabelBundle> jbinResults;
    private ElementListener host;
    private Context context;

    public FormPage(RelativeLayout parent, Context cxt, String formName) {

        this.formName = formName;
        layout = parent;
        context = cxt;
        // The context must also implement ElementListener, or this cast throws ClassCastException.
        host = (ElementListener) cxt;
        entries = new ArrayList();
        valueEntries = new ArrayList();
        jbinResults = new HashMap();
    }

    /**
     * For each stored element, sets its value from the source named by its store description's
     * "type", compared without regard to case. Types other than "dict" and "jbin" leave the
     * element unchanged.
     */
    public void loadValues() {

        for(StoredElement entry : valueEntries) {

            JSONObject vals = entry.getStoreType();
            // Elements with no store description keep whatever value they already hold.
            if(vals == null)continue;
            try {
                // A missing "type", "key" or "label" throws JSONException, which the catch inside
                // the loop swallows, so only this element is skipped.
                String type = vals.getString("type");
                if(type != null) {
                    if(type.equalsIgnoreCase("dict")) {
                        String key = vals.getString("key");
                        // A missing key yields an empty string.
                        SharedPreferences dict = context.getSharedPreferences("dict", Context.MODE_PRIVATE);
                        entry.setValue(dict.getString(key, ""));
                    }else if(type.equalsIgnoreCase("jbin")) {
                        // The bundle's name is parsed as a JSON object and the entry takes its
                        // string at "key". Example: label "acct", a bundle named {"bal":"12"}, key
                        // "bal" gives the value "12".
                        String key = vals.getString("key"),
                                label = vals.getString("label");

                        // addJbinResult must already have stored a bundle under this label. If it
                        // has not, bundle is null here, and the resulting NullPointerException is
                        // not caught by the JSONException handler.
                        LabelBundle bundle = jbinResults.get(label);
                        JSONObject jobj = new JSONObject(bundle.getName());
                        entry.setValue(jobj.getString(key));
                    }
                }
            }catch(JSONException ex) {
                // Ignore.
            }
        }
    }

    /**
     * Clears every element with this id, not just the first; each match must be a TextEntry.
     */
    public void clearEntry(int fieldId) {

        for(FormElement entry : entries) {
            if(entry.getFieldId() == fieldId)
                ((TextEntry) entry).clearText();
        }
    }

    /**
     * Sets the text on every element with this id; each match must be a TextEntry.
     */
    public void setEntryText(int fieldId, String s) {
        for(FormElement entry : entries) {
            if(entry.getFieldId() == fieldId)
                ((TextEntry) entry).setText(s);
        }
    }

    /**
     * loadValues later looks bundles up by the same getLabel() value used as the key here.
     */
    public void addJbinResult(LabelBundle bundle) {

        jbinResults.put(bundle.getLabel(), bundle);
    }

    /**
     * Examples: spec 4 builds a StoredEntry that goes into both lists, and spec 1 or any other
     * unlisted number builds a DefaultElement. Only specs 0, 512, 516–520 and the default receive
     * the raw data bytes.
     */
    public void createEntry(FormField field, byte[] data) {
        switch (field.getEntrySpec()) {
            case 0:
                entries.add(new Spec0Element(field, this, layout, context, data));
                break;
            case 2:
                entries.add(new Spec2Element(field, this, layout, context));
                break;
            case 3:
                entries.add(new Spec3Element(field, this, layout, context));
                break;
            // Specs 4 and 5 are the only ones added to valueEntries, so they alone take part in
            // loadValues.
            case 4: {
                StoredEntry entry = new StoredEntry(field, this, layout, context);
                valueEntries.add(entry); entries.add(entry);
                break;
            }case 5: {
                ValueEntry entry = new ValueEntry(field, this, layout, context);
                valueEntries.add(entry); entries.add(entry);
                break;
            }case 512: {
                Spec512Element entry = new Spec512Element(field, this, layout, context, data);
                entries.add(entry);
                break;
            }case 515: {
                TextEntry entry = new TextEntry(field, this, layout, context);
                entries.add(entry);
                break;
            }case 516: {
                Spec516Element entry = new Spec516Element(field, this, layout, context, data);
                entries.add(entry);
                break;
            }case 517: {
                Spec517Element entry = new Spec517Element(field, this, layout, context, data);
                entries.add(entry);
                break;
            }case 518: {
                Spec518Element entry = new Spec518Element(field, this, layout, context, data);
                entries.add(entry);
                break;
            }case 519: {
                Spec519Element entry = new Spec519Element(field, this, layout, context, data);
                entries.add(entry);
                break;
            }case 520: {
                Spec520Element entry = new Spec520Element(field, this, layout, context, data);
                entries.add(entry);
                break;
            }
            default:
                entries.add(new DefaultElement(field, this, layout, context, data));
                break;
        }
    }

    /**
     * Returns the text of the first element with this id, or null when none has it; the match must
     * be a TextEntry.
     */
    public String getEntryText(int id) {

        for(FormElement entry : entries) {
            if(entry.getFieldId() == id)
                return ((TextEntry) entry).getText();
        }
        return null;
    }

    /**
     * Returns the page's own map, not a copy.
     */
    public HashMap getJbinResults() {
        return jbinResults;
    }

    /**
     * Returns the value of the first element with this id, or null when none has it; the match
     * must be a ValueEntry.
     */
    public String getEntryValue(int id) {
        for(FormElement entry : entries) {
            if(entry.getFieldId() == id) {
                return ((ValueEntry) entry).getValue();
            }
        }
        return null;
    }

    /**
     * Bundles are dropped but the elements stay on the page. A loadValues call after this finds no
     * jbin data until new bundles are added.
     */
    public void clearAll() {
        jbinResults.clear();
        for(FormElement entry : entries) {
            entry.reset();
        }
    }

}
