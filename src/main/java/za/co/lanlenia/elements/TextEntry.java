/*
 * An EditText element that starts empty, with the field's text as its hint; reset clears whatever
 * the user has typed.
 */
package za.co.lanlenia.elements;

import android.content.Context;
import android.widget.EditText;
import android.widget.RelativeLayout;

import za.co.lanlenia.bforms.FormField;
import za.co.lanlenia.bforms.FormPage;

/**
 * A text the user types, with the field's text as its hint.
 */
public class TextEntry extends FormElement {

    private EditText view;

    public TextEntry(FormField field, FormPage page, RelativeLayout layout, Context context) {
        super(field, page, layout, context);
        view = new EditText(context);
        showText(view);
        // showText put the field's text into the box, so it is cleared here and moved to the hint
        // instead.
        view.setText("");
        view.setHint(field.getText());
        place(view);
    }

    public String getText() {
        return view.getText().toString();
    }

    public void setText(String s) {
        view.setText(s);
    }

    public void clearText() {
        view.setText("");
    }

    @Override
    public void reset() {
        clearText();
    }

}
