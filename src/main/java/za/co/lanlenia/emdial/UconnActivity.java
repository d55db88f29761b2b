/*
 * Opens a ReliableSession to the server named in the launching intent, on port 7009, and sends one
 * dial request built from the intent's "dial" extra. Connecting and sending run on a background
 * thread. Answers come in through onData and failures through onGiveUp, and both post to the UI
 * thread before touching views. The connected flag, set once connect returns, tells onDestroy
 * whether there is a session to close.
 */
package za.co.lanlenia.emdial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import ls.etl.ussdx.R;

import za.co.lanlenia.frame.ItemRequest;
import za.co.lanlenia.frame.ResponseParser;
import za.co.lanlenia.session.ReliableSession;
import za.co.lanlenia.session.SessionListener;

/**
 * Sends the number to dial to the server over the UDP session and shows the server's answer.
 */
public class UconnActivity extends Activity implements SessionListener, View.OnClickListener {

	private static final int SERVER_PORT = 7009;
	private static final byte DIAL_REQUEST = 0x01;

	private ReliableSession session;
	/**
	 * Volatile because it is written on the background thread and read in onDestroy on the UI
	 * thread.
	 */
	private volatile boolean connected;
	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uconn);
		status = (TextView) findViewById(R.id.uconnStatus);
		findViewById(R.id.uconnEnd).setOnClickListener(this);

		final String dial = getIntent().getStringExtra("dial");
		final String server = getIntent().getStringExtra("server");
		status.setText("Dialling " + dial);
		session = new ReliableSession(this);

		// Network I/O is kept off the UI thread, where Android does not allow it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					session.connect(server, SERVER_PORT);
					connected = true;
					session.requestRead();
					session.send(new ItemRequest(DIAL_REQUEST, dial).toBytes());
				} catch (IOException ex) {
					// Any I/O failure in connect, requestRead or send lands here. If connect had
					// already succeeded, connected stays true, so onDestroy still closes the
					// session.
					onGiveUp();
				}
			}
		}).start();
	}

	@Override
	public void onData(byte[] data) {
		// The reply is parsed on the calling thread; only the text update is posted to the UI
		// thread.
		final ResponseParser answer = new ResponseParser(data);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				status.setText(answer.getText());
			}
		});
	}

	@Override
	public void onGiveUp() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(UconnActivity.this, "The server did not answer", Toast.LENGTH_LONG).show();
				// Finishing leads to onDestroy, which closes the session if it had connected.
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The end button only finishes the activity; onDestroy then closes the session.
		finish();
	}

	@Override
	protected void onDestroy() {
		if (connected) {
			session.close();
		}
		super.onDestroy();
	}
}
