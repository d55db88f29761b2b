/*
 * Shows the theme's logo at the field's position and size. showText is never called, so the
 * field's text does not appear, and no click listener is set, so pressing it does nothing.
 */
package za.co.lanlenia.elements;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import za.co.lanlenia.bforms.FormField;
import za.co.lanlenia.bforms.FormPage;
import za.co.lanlenia.bforms.ThemeManager;

/**
 * The theme's logo.
 */
public class Spec3Element extends FormElement {

    public Spec3Element(FormField field, FormPage page, RelativeLayout layout, Context context) {
        super(field, page, layout, context);
        ImageView logo = new ImageView(context);
        logo.setImageDrawable(ThemeManager.getInstance().getLogo(context));
        place(logo);
    }

}
