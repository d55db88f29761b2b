/*
 * A stored element shown as a plain TextView, which the user cannot type into, so only setValue
 * changes its text.
 */
package za.co.lanlenia.elements;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import za.co.lanlenia.bforms.FormField;
import za.co.lanlenia.bforms.FormPage;

public class StoredEntry extends StoredElement {

    public StoredEntry(FormField field, FormPage page, RelativeLayout layout, Context context) {
        super(field, page, layout, context, new TextView(context));
    }

}
