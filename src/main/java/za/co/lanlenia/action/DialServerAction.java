/*
 * An action of type 512 that carries the number to dial; its index stays 0, as set by the
 * two-argument constructor of Action.
 */
package za.co.lanlenia.action;

import za.co.lanlenia.elements.FormElement;

public class DialServerAction extends Action {

    private String dialNumber;

    public DialServerAction(FormElement element, String dialNumber) {
        super(512, element);
        this.dialNumber = dialNumber;
    }

    public String getDialNumber() {
        return dialNumber;
    }

}
