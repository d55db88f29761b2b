/*
 * Runs an HttpRequest on an AsyncTask: doInBackground calls download on a worker thread, which
 * stores the connection, response code or IOException back into the request, and onPostExecute
 * calls deliver on the main thread to hand the result to the request's listener unless it was
 * cancelled.
 */
package za.co.lanlenia.net;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

class RequestTask extends AsyncTask<String, Integer, byte[]> {
	final HttpRequest request;
	
	RequestTask(HttpRequest r) {
		request = r;
	}
	
    protected byte[] download(String... method) {
		try {
			// Stored on the request before use so cancel on another thread can disconnect it
			// mid-transfer.
			request.connection = (HttpURLConnection) request.url.openConnection();
			request.connection.setConnectTimeout(30000);
			request.connection.setReadTimeout(100000);
			request.connection.setRequestProperty("Connection", "close");
			
			if(method[0].equalsIgnoreCase("POST")) {
				request.connection.setDoOutput(true);
				OutputStream out = new BufferedOutputStream(request.connection.getOutputStream());
				out.write(request.body);
				out.flush();
				out.close();
			}

			ByteArrayOutputStream bl = new ByteArrayOutputStream();
			BufferedInputStream in = new BufferedInputStream(request.connection.getInputStream());
			DataInputStream dis = new DataInputStream(in);
			
			int r;
			
			// cancelled is checked around each single-byte read so a cancel stops the copy at the
			// next byte; a disconnect from cancel instead surfaces as an IOException.
			while(request.cancelled == false && (r=dis.read()) != -1) {
				if(request.cancelled) {
					dis.close();
					return null;
				}
				
				bl.write(r);
			}
			
			if(dis != null) {
				dis.close();
			}
			
			byte[] response = bl.toByteArray();
			
			request.responseCode = request.connection.getResponseCode();
			
			request.connection.disconnect();
			return response;
		} catch (IOException e) {
			request.error = e;
		}
		
		return null;
    }

    protected void deliver(byte[] response) {
		try {
			// If openConnection failed, connection may still be null and the resulting
			// NullPointerException is swallowed.
			request.connection.disconnect();
		} catch(Exception ignored) {
		}
		
		if(request.cancelled) {
			return;
		}
		
		// Because cancelled was checked first, an IOException caused by cancel's disconnect never
		// reaches onError, and a null response with no error gives no callback.
		if(request.error != null && request.cancelled == false) {
			request.listener.onError(request.error, request.tag);
		} else if(response != null) {
			request.listener.onSuccess(response, request.responseCode, request.tag);
		}
    }

	@Override
	protected byte[] doInBackground(String... a) {
		return download(a);
	}
	
	@Override
	protected void onPostExecute(byte[] result) {
		deliver(result);
	}
}
