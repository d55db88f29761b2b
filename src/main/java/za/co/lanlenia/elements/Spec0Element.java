/*
 * A picture button whose press hands on an ElementSelectAction, naming the field's page switch
 * target and carrying the field's store targets as its keys, in place of the base action.
 */
package za.co.lanlenia.elements;

import android.content.Context;
import android.widget.RelativeLayout;

import za.co.lanlenia.action.Action;
import za.co.lanlenia.action.ElementSelectAction;
import za.co.lanlenia.bforms.FormField;
import za.co.lanlenia.bforms.FormPage;

public class Spec0Element extends FormElement {

    public Spec0Element(FormField field, FormPage page, RelativeLayout layout, Context context, byte[] data) {
        super(field, page, layout, context, data);
    }

    @Override
    protected Action createAction() {
        return new ElementSelectAction(this, field.getPageSwitchTarget(), field.getStoreTargets());
    }

}
