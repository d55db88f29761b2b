/*
 * Holds one HTTP request's URL, body, listener and tag and hands itself to a RequestTask, which
 * fills in connection, responseCode and error from a background thread; cancel may run on another
 * thread, hence the volatile fields.
 */
package za.co.lanlenia.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpRequest {
	URL url;
	byte[] body;
	int tag;
	int responseCode;
	ResponseListener listener;
	volatile HttpURLConnection connection;
	IOException error;
	volatile boolean cancelled;
	private RequestTask task;
	private String method;

	public HttpRequest(String u, byte[] b, ResponseListener l, int tag) throws MalformedURLException {
		this.url = new URL(u);
		this.body = b;
		this.listener = l;
		this.tag = tag;
		this.cancelled = false;
		// Only the constructor sets method, so every task writes body before reading.
		this.method = "POST";
	}
	
	public void execute() {
		task = new RequestTask(this);
		task.execute(this.method);
	}
	
	public void cancel () {
		cancelled = true;
		// The connection only exists once the background task has opened it
		if (connection != null) {
			connection.disconnect();
		}
	}
}
