/*
 * An action of type 520 that carries a field id as its index.
 */
package za.co.lanlenia.action;

import za.co.lanlenia.elements.FormElement;

public class SendSmsAction extends Action {

    public SendSmsAction(FormElement element, int index) {
        super(520, element, index);
    }

}
