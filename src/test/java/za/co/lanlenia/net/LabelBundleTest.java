/*
 * Checks that a LabelBundle with a label, a name and two entries, one with a non-ASCII key,
 * serializes to bytes that parse back and reserialize identically, and that a changed byte is
 * refused.
 */
package za.co.lanlenia.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class LabelBundleTest {

	@Test
	public void bundleSurvivesARoundTripAndACorruptOneIsRefused() throws Exception {
		LabelBundle bundle = LabelBundle.create("SEND_SMS");
		bundle.put("ab", new byte[] { 1, 2, 3 });
		bundle.put("n\u00famero", new byte[] { 4 });
		bundle.setName("{\"kmsisdn\":\"0821110000\"}");
		byte[] wire = bundle.serialize();

		LabelBundle back = LabelBundle.parse(wire);
		assertEquals("SEND_SMS", back.getLabel());
		assertEquals("{\"kmsisdn\":\"0821110000\"}", back.getName());
		assertArrayEquals(wire, back.serialize());

		// Changing a byte six from the end breaks the checksum, so parse throws with the message
		// badcrc.
		wire[wire.length - 6]++;
		try {
			LabelBundle.parse(wire);
			fail();
		} catch (Exception expected) {
			assertEquals("badcrc", expected.getMessage());
		}
	}
}
