/*
 * An action of type 516 that carries text for a target field; its index is the id of the field to
 * write.
 */
package za.co.lanlenia.action;

import za.co.lanlenia.elements.FormElement;

public class SetFieldAction extends Action {

    private String targetData;

    public SetFieldAction(FormElement element, String targetData, int valueIndex) {
        super(516, element, valueIndex);
        this.targetData = targetData;
    }

    public String getTargetData() {
        return targetData;
    }

    /**
     * Returns the inherited index under a second name, so both getters always agree.
     */
    public int getValueIndex() {
        return getIndex();
    }

}
