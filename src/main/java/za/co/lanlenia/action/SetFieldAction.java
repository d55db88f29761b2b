package za.co.lanlenia.action;

import za.co.lanlenia.elements.FormElement;

public class SetFieldAction extends Action {

    private String fieldName;

    public SetFieldAction(FormElement element, String fieldName, int valueIndex) {
        super(516, element, valueIndex);
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getValueIndex() {
        return getIndex();
    }

}
