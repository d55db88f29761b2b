/*
 * Read-only byte buffer used by BefDocument: the array constructor takes a private copy, then
 * exposes its size and copied sub-ranges.
 */
package za.co.lanlenia.form;

import za.co.lanlenia.frame.TlvCodec;

public class ByteStore {

	private int length = 0;
	private int capacity = 1000;
	private byte[] data;

	public ByteStore(byte[] d) {
		data = TlvCodec.copyOf(d);
		length = data.length;
	}

	/**
	 * Reports size 0 even though a 1000-byte buffer is allocated.
	 */
	public ByteStore() {
		data = new byte[capacity];
		length = 0;
	}

	public int size() {
		return length;
	}

	/**
	 * No bounds check: a range past the data throws ArrayIndexOutOfBoundsException, and a negative
	 * len throws NegativeArraySizeException.
	 */
	public byte[] copyRange(int start, int len) {
		byte[] result = new byte[len];

		for (int x = start; x < start + len; x++) {
			result[x - start] = data[x];
		}

		return result;

	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		for (int x = 0; x < length; x++) {
			b.append(Integer.toHexString(data[x]));
			if (b.length() < length - 1) {
				b.append(",");
			}
		}

		return b.toString();
	}
}
