/*
 * An action of type 517 that carries a field id as its index.
 */
package za.co.lanlenia.action;

import za.co.lanlenia.elements.FormElement;

public class SelectIndexAction extends Action {

    public SelectIndexAction(FormElement element, int index) {
        super(517, element, index);
    }

}
