/*
 * Base class for elements whose text view is supplied by a subclass and placed with the field's
 * text and colour. The view is kept so that setValue can replace its text. No click listener is
 * set on the view.
 */
package za.co.lanlenia.elements;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import za.co.lanlenia.bforms.FormField;
import za.co.lanlenia.bforms.FormPage;

/**
 * A text filled by FormPage.loadValues() from the store its storeType names.
 */
public abstract class StoredElement extends FormElement {

    protected TextView view;

    public StoredElement(FormField field, FormPage page, RelativeLayout layout, Context context, TextView view) {
        super(field, page, layout, context);
        this.view = view;
        place(showText(view));
    }

    public JSONObject getStoreType() {
        return field.getStoreType();
    }

    /**
     * This overload writes to this element's own view, unlike the inherited setValue(int, String),
     * which writes another field's text through the page.
     */
    public void setValue(String value) {
        view.setText(value);
    }

}
