package za.co.lanlenia.frame;

public class LengthMessage {

	private byte[] encoded;

	// The session's closing frame, carrying the code it ends with
	public LengthMessage(int code) {
		ByteSequence temp = new ByteSequence(TlvCodec.buildPair(FieldTags.ApplicationContext, FieldTags.TrailerPrimitive));
		temp.append(TlvCodec.buildLongTlv(FieldTags.InitValueTag, (short) 2, ByteCodec.toBytes((short) code)));
		encoded = temp.toBytes();
	}

	public byte[] getEncoded() {
		return TlvCodec.copyOf(encoded);
	}
}
