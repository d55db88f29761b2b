/*
 * Keeps one chunk per tag; storing the same tag again replaces the earlier chunk.
 */
package za.co.lanlenia.frame;

import java.util.HashMap;

public class PayloadStore {

	private HashMap<Byte, Chunk> chunks = new HashMap<Byte, Chunk>();

	public void store(Byte tag, Chunk chunk) {
		chunks.put(tag, chunk);
	}

	public byte[] getPayload(Byte tag) {
		Chunk chunk = chunks.get(tag);
		return chunk == null ? null : chunk.getData();
	}

	public Byte readByte(Byte tag) {
		byte[] payload = getPayload(tag);
		// Gives null for a missing tag or an empty payload, and otherwise the payload's first
		// byte.
		return payload == null || payload.length == 0 ? null : payload[0];
	}
}
