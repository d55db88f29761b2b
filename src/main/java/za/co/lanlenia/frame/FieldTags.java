/*
 * Single-byte tag values held as boxed Byte constants, so they can key PayloadStore's HashMap
 * directly. Values above 0x7F, such as 0x80, become negative bytes.
 */
package za.co.lanlenia.frame;

public class FieldTags {

	public static final Byte ApplicationContext = (byte) 0x60;
	public static final Byte AltResponsePrimitive = (byte) 0x01;
	public static final Byte ResponsePrimitive = (byte) 0x02;
	public static final Byte RequestPrimitive = (byte) 0x03;
	public static final Byte TrailerPrimitive = (byte) 0x04;
	public static final Byte StatusTag = (byte) 0x80;
	public static final Byte ValueTag = (byte) 0x81;
	public static final Byte InitValueTag = (byte) 0x87;
	public static final Byte TimeTag = (byte) 0x88;
}
