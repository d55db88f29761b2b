/*
 * An action that carries a list of bundle labels alongside its type and element; because it uses
 * the two-argument Action constructor, its index is always 0.
 */
package za.co.lanlenia.action;

import java.util.ArrayList;

import za.co.lanlenia.elements.FormElement;

public class FieldValuesAction extends Action {

    private ArrayList keys;

    public FieldValuesAction(int type, FormElement element, ArrayList keys) {
        super(type, element);
        this.keys = keys;
    }

    /**
     * The labels of the bundles to carry along.
     */
    public ArrayList getKeys() {
        return keys;
    }

}
