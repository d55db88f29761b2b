/*
 * Starts UconnActivity with a dial code and a server host, against the dial server on loopback. It
 * checks that the status shows the code's bytes in hex, that the server logs the dial, and that
 * the end button finishes the activity.
 */
package za.co.lanlenia.emdial;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ls.etl.ussdx.R;
import za.co.lanlenia.bforms.AppHarness;
import za.co.lanlenia.frame.ByteCodec;
import za.co.lanlenia.stubs.DialServer;

@RunWith(RobolectricTestRunner.class)
public class UconnActivityTest {

	@Test
	public void showsTheServersAnswerToTheDialledCode() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		DialServer server = new DialServer("127.0.0.1", new PrintStream(log, true));
		// The finally block stops the server even when a wait times out, so its port is freed for
		// later tests.
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UconnActivity.class);
			intent.putExtra("dial", "*123#");
			intent.putExtra("server", "127.0.0.1");
			UconnActivity activity = Robolectric.buildActivity(UconnActivity.class, intent).setup().get();
			TextView status = (TextView) activity.findViewById(R.id.uconnStatus);

			// The status becomes the hex of the dialled code's bytes.
			AppHarness.waitFor(() -> status.getText().toString().equals(ByteCodec.toHex(ByteCodec.toBytes("*123#"))));
			// The server writes each dial it receives to log.
			AppHarness.waitFor(() -> log.toString().contains("dial *123#"));

			activity.findViewById(R.id.uconnEnd).performClick();
			// The test waits until isFinishing returns true instead of checking it once.
			AppHarness.waitFor(activity::isFinishing);
		} finally {
			server.stop();
		}
	}
}
