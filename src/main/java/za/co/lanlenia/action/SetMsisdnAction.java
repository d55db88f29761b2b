/*
 * An action of type 519 that carries a field id as its index.
 */
package za.co.lanlenia.action;

import za.co.lanlenia.elements.FormElement;

public class SetMsisdnAction extends Action {

    public SetMsisdnAction(FormElement element, int index) {
        super(519, element, index);
    }

}
