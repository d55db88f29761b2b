/*
 * Receives one request's outcome; tag repeats the value given to HttpRequest so one listener can
 * tell requests apart.
 */
package za.co.lanlenia.net;

import java.io.IOException;

public interface ResponseListener {
	public void onSuccess(byte[] response, int responseCode, int tag);
	public void onError(IOException e, int tag);
}
