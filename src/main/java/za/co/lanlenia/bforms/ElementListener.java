package za.co.lanlenia.bforms;

import za.co.lanlenia.elements.FormElement;

/**
 * Listener for generic forms UI elements.
 *
 * @see FormPage
 */
public interface ElementListener {

    /**
     * @param element Element to operate on.
     */
    void onElementReady(FormElement element);

}
