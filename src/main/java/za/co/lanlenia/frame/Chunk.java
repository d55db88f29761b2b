/*
 * Wraps a payload byte array, which getData returns as is.
 */
package za.co.lanlenia.frame;

public class Chunk {

	private byte[] data;

	public Chunk(Byte tag, int length, byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
