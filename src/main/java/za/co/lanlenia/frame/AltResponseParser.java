/*
 * Decodes a frame whose two leading bytes are the application context and the alternate response
 * primitive, reading the status byte and value payload from its one-byte-length fields.
 */
package za.co.lanlenia.frame;

public class AltResponseParser {

	private Byte tag;
    private byte[] value;
    private String text;
    
	
	
public AltResponseParser(byte[] data)
{
    HeaderValidator.checkHeader(data, FieldTags.AltResponsePrimitive);        
    PayloadStore parts = TlvCodec.parseTlv(data);        
    this.tag = parts.readByte(FieldTags.StatusTag);  
    this.value = parts.getPayload(FieldTags.ValueTag);
    
    // The payload is kept only as hex text for getText.
    text = ByteCodec.toHex(value);
}
	


public Byte getTag() {
	
	return this.tag;
	
}

public String getText() {
	return text;
}
}
