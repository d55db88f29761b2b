package za.co.lanlenia.bforms;

import za.co.lanlenia.action.Action;

/**
 * Listener for generic forms UI elements.
 *
 * @see FormPage
 */
public interface ElementListener {

    /**
     * @param action What the pressed element asks for.
     */
    void onElementReady(Action action);

}
