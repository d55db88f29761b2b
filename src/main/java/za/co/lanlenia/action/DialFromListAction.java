/*
 * An action of type 518 whose index is the id of the field it works on.
 */
package za.co.lanlenia.action;

import za.co.lanlenia.elements.FormElement;

public class DialFromListAction extends Action {

    public DialFromListAction(FormElement element, int index) {
        super(518, element, index);
    }

}
