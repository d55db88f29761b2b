/*
 * Same decoding as AltResponseParser but for the response primitive: checks the two header bytes,
 * then reads the status byte and value payload from one-byte-length fields.
 */
package za.co.lanlenia.frame;

public class ResponseParser {

	private Byte tag;
    private byte[] value;
    private String text;
    
	public ResponseParser(byte[] data ) {
		HeaderValidator.checkHeader(data, FieldTags.ResponsePrimitive);        
		PayloadStore parts = TlvCodec.parseTlv(data);        
		tag = parts.readByte(FieldTags.StatusTag);  
		value = parts.getPayload(FieldTags.ValueTag);
		// The value is exposed only as hex text.
		text = ByteCodec.toHex(value);
	}

	public Byte getTag() {	
		return tag;
	}   
	
	public String getText() {
    	return text;
    }
}
