/*
 * Receives ReliableSession payloads or raw datagrams through onData, and is told through onGiveUp
 * when the session closes itself.
 */
package za.co.lanlenia.session;

public interface SessionListener {

    void onData(byte[] data);

    void onGiveUp();

}
