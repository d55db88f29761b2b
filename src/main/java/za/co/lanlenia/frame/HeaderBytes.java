/*
 * Reads the first two bytes of a frame and tests whether it starts with the application context
 * tag.
 */
package za.co.lanlenia.frame;

import java.io.IOException;

public class HeaderBytes {
	
	public static Byte firstByte(byte[]data) throws IOException{
		// Arrays of two bytes or fewer are rejected even when only the first byte is wanted.
		if(data.length <= 2){
			throw new IOException("Too little data"+data.length);
		}
		return data[0];
	}
	
	public static Byte secondByte(byte[]data) throws IOException{    
		if(data.length <= 2){
			throw new IOException("Too little data"+data.length);
		}
		return data[1];
	}
	
	public static boolean isApplicationContext(byte[]data) throws IOException{
		return firstByte(data).equals(FieldTags.ApplicationContext);
	}

}
