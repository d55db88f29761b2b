/*
 * A picture button whose press hands on a SetFieldAction, carrying the field's target data as the
 * text and the field's target as the id of the field to write.
 */
package za.co.lanlenia.elements;

import android.content.Context;
import android.widget.RelativeLayout;

import za.co.lanlenia.action.Action;
import za.co.lanlenia.action.SetFieldAction;
import za.co.lanlenia.bforms.FormField;
import za.co.lanlenia.bforms.FormPage;

public class Spec516Element extends FormElement {

    public Spec516Element(FormField field, FormPage page, RelativeLayout layout, Context context, byte[] data) {
        super(field, page, layout, context, data);
    }

    @Override
    protected Action createAction() {
        return new SetFieldAction(this, field.getTargetData(), field.getTarget());
    }

}
