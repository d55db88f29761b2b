package za.co.lanlenia.action;

import za.co.lanlenia.elements.FormElement;

/**
 * What a pressed element hands to its listener. The type is the element's entry spec, and the
 * index is the id of the field on the same page that the action reads or writes.
 */
public class Action {

    private int type;
    private FormElement element;
    private int index;

    public Action(int type, FormElement element) {
        this(type, element, 0);
    }

    public Action(int type, FormElement element, int index) {
        this.type = type;
        this.element = element;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public FormElement getElement() {
        return element;
    }

    public int getIndex() {
        return index;
    }

}
