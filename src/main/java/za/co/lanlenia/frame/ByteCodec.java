/*
 * Big-endian conversions between bytes and ints or shorts, plus single-byte ISO-8859-1 text
 * encoding.
 */
package za.co.lanlenia.frame;

import java.nio.charset.StandardCharsets;

public class ByteCodec {

	public static int toInt(byte[] data) {
		// Reads the first four bytes big-endian. Masking with 0xFF stops sign extension, so bytes
		// 00 00 01 FF give 511 rather than a negative number.
		return ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
	}

	public static short toShort(byte[] data) {
		return (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
	}

	public static byte[] toBytes(short value) {
		// Example: 300 gives the bytes 0x01, 0x2C.
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	// One byte per character, so a message's length is its byte count
	public static byte[] toBytes(String value) {
		return value.getBytes(StandardCharsets.ISO_8859_1);
	}

	public static String toHex(byte[] data) {
		return new ByteSequence(data).toHex();
	}
}
