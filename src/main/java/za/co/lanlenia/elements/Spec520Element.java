/*
 * A picture button whose press hands on a SendSmsAction, with the field's target as the field id,
 * replacing the base action of the entry spec.
 */
package za.co.lanlenia.elements;

import android.content.Context;
import android.widget.RelativeLayout;

import za.co.lanlenia.action.Action;
import za.co.lanlenia.action.SendSmsAction;
import za.co.lanlenia.bforms.FormField;
import za.co.lanlenia.bforms.FormPage;

public class Spec520Element extends FormElement {

    public Spec520Element(FormField field, FormPage page, RelativeLayout layout, Context context, byte[] data) {
        super(field, page, layout, context, data);
    }

    @Override
    protected Action createAction() {
        return new SendSmsAction(this, field.getTarget());
    }

}
