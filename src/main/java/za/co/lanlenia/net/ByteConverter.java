/*
 * Splits an int into four big-endian bytes; for example, 258 gives 00 00 01 02.
 */
package za.co.lanlenia.net;

public class ByteConverter {

	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}
}
