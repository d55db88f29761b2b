package za.co.lanlenia.frame;

public class FieldTags {

	public static final Byte SentinelTag = (byte) 0x60;
	public static final Byte VersionIndex = (byte) 0x01;
	public static final Byte FlagIndex = (byte) 0x02;
	public static final Byte CountIndex = (byte) 0x03;
	public static final Byte TrailerTag = (byte) 0x04;
	public static final Byte StatusTag = (byte) 0x80;
	public static final Byte FieldIndexV = (byte) 0x81;
	public static final Byte ShortTag7 = (byte) 0x87;
	public static final Byte ShortTag8 = (byte) 0x88;
}
