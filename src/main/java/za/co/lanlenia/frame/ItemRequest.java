/*
 * Builds a request frame: application context and request primitive bytes, a status field carrying
 * the type, and a value field carrying the message.
 */
package za.co.lanlenia.frame;

public class ItemRequest {

	
	private byte[] encoded; 

	
	public ItemRequest(Byte type, String message) { 
		byte[] header = TlvCodec.buildPair(FieldTags.ApplicationContext,FieldTags.RequestPrimitive);
		// The status field always has length 1, holding only the type byte.
		byte[] part1 = TlvCodec.buildTlv(FieldTags.StatusTag,(byte)1,new byte[]{ type}); 
		byte[] part2 = TlvCodec.buildTlv(FieldTags.ValueTag,(byte)message.length(),ByteCodec.toBytes(message));

		ByteSequence temp = new ByteSequence(header);
		temp.append(part1);
		temp.append(part2);
		encoded = temp.toBytes();
	}

	public byte[] toBytes() {
		return TlvCodec.copyOf(encoded);
	}
}
