package za.co.lanlenia.elements;

import android.content.Context;
import android.widget.RelativeLayout;

import za.co.lanlenia.bforms.FormField;
import za.co.lanlenia.bforms.FormPage;

/**
 * A picture whose press hands on an action of the field's own entry spec.
 */
public class DefaultElement extends FormElement {

    public DefaultElement(FormField field, FormPage page, RelativeLayout layout, Context context, byte[] data) {
        super(field, page, layout, context, data);
    }

}
