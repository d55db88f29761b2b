/*
 * Tests the frame codecs. An ItemRequest is parsed back into its TLV fields, a hand-built response
 * is read by ResponseParser, and frames with the wrong header are refused. The Base64 and
 * check-digit helpers are checked against fixed results.
 */
package za.co.lanlenia.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FrameTest {

	@Test
	public void dialRequestAndResponseFramesRoundTrip() {
		byte[] request = new ItemRequest((byte) 1, "*123#").toBytes();
		PayloadStore fields = TlvCodec.parseTlv(request);
		// The request's status byte and dial text come back unchanged through parseTlv.
		assertEquals(Byte.valueOf((byte) 1), fields.readByte(FieldTags.StatusTag));
		assertEquals("*123#", new String(fields.getPayload(FieldTags.ValueTag)));

		ByteSequence response = new ByteSequence(TlvCodec.buildPair(FieldTags.ApplicationContext, FieldTags.ResponsePrimitive));
		response.append(TlvCodec.buildTlv(FieldTags.StatusTag, (byte) 1, new byte[] { 0 }));
		// A ValueTag with length 2 is read back as lowercase hex text, 12ab.
		response.append(TlvCodec.buildTlv(FieldTags.ValueTag, (byte) 2, new byte[] { 0x12, (byte) 0xAB }));
		ResponseParser parser = new ResponseParser(response.toBytes());
		// getTag returns the StatusTag value, 0.
		assertEquals(Byte.valueOf((byte) 0), parser.getTag());
		assertEquals("12ab", parser.getText());
	}

	@Test
	public void parsersRefuseAFrameWithAnotherHeader() {
		byte[] request = new ItemRequest((byte) 1, "*123#").toBytes();
		try {
			// A request frame fails on its primitive; once byte 0 is set to 0x01, the application
			// context check fails first, so the context is checked before the primitive.
			new ResponseParser(request);
			fail();
		} catch (UnsupportedOperationException expected) {
			assertEquals("Bad primitive", expected.getMessage());
		}
		request[0] = 0x01;
		try {
			new ResponseParser(request);
			fail();
		} catch (UnsupportedOperationException expected) {
			assertEquals("Bad application context", expected.getMessage());
		}
	}

	@Test
	public void base64DecodesPaddedInput() {
		// One or two padding characters leave two or one decoded bytes.
		assertEquals("Man", new String(Base64.decode("TWFu")));
		assertEquals("Ma", new String(Base64.decode("TWE=")));
		assertEquals("M", new String(Base64.decode("TQ==")));
	}

	@Test
	public void checkDigitsInterleaveTheFirstTwoBytesWithTheBitCount() {
		assertEquals("41004806", TlvCodec.computeCheckDigits("AB"));
	}
}
