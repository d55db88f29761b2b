/*
 * A FieldValuesAction of type 0 that also carries an element name; its index is 0 and its keys
 * list is kept as given.
 */
package za.co.lanlenia.action;

import java.util.ArrayList;

import za.co.lanlenia.elements.FormElement;

public class ElementSelectAction extends FieldValuesAction {

    private String elementName;

    public ElementSelectAction(FormElement element, String elementName, ArrayList keys) {
        super(0, element, keys);
        this.elementName = elementName;
    }

    public String getElementName() {
        return elementName;
    }

}
