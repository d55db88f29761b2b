/*
 * A stored element shown as an EditText, so the user can change the value that setValue wrote.
 * getValue() reads the current text back and is separate from the inherited getValue(int).
 */
package za.co.lanlenia.elements;

import android.content.Context;
import android.widget.EditText;
import android.widget.RelativeLayout;

import za.co.lanlenia.bforms.FormField;
import za.co.lanlenia.bforms.FormPage;

/**
 * A stored value the user can change.
 */
public class ValueEntry extends StoredElement {

    public ValueEntry(FormField field, FormPage page, RelativeLayout layout, Context context) {
        super(field, page, layout, context, new EditText(context));
    }

    public String getValue() {
        return view.getText().toString();
    }

}
