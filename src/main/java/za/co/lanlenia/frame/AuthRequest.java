/*
 * Builds an authentication frame: the application context and trailer primitive bytes, then time
 * and init-value fields, each with a one-byte tag and a two-byte length.
 */
package za.co.lanlenia.frame;

public class AuthRequest {

	private byte[] encoded; 

	
	public AuthRequest(byte[] now, byte[] initValue) {
 
		byte[] header = TlvCodec.buildPair(FieldTags.ApplicationContext,FieldTags.TrailerPrimitive);		
 
		// Lengths are cast to short, so they fit the two-byte field only up to 32767.
		byte[] part2 = TlvCodec.buildLongTlv(FieldTags.TimeTag,(short)now.length,now);
 
		byte[] part3 = TlvCodec.buildLongTlv(FieldTags.InitValueTag,(short)initValue.length,initValue);

		ByteSequence temp = new ByteSequence(header);
		temp.append(part2);
		temp.append(part3);
		encoded = temp.toBytes();

	}

	public byte[] toBytes() {
		return TlvCodec.copyOf(encoded);
	}

}
