/*
 * A text view showing the field's text in its colour, centred and placed at the field's position.
 * No click listener is set on it, so pressing it does nothing.
 */
package za.co.lanlenia.elements;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import za.co.lanlenia.bforms.FormField;
import za.co.lanlenia.bforms.FormPage;

/**
 * A text label.
 */
public class Spec2Element extends FormElement {

    public Spec2Element(FormField field, FormPage page, RelativeLayout layout, Context context) {
        super(field, page, layout, context);
        place(showText(new TextView(context)));
    }

}
