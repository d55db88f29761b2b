package za.co.lanlenia.frame;

import java.io.IOException;

public class HeaderBytes {
	
	public static Byte firstByte(byte[]data) throws IOException{
		Byte result = null;
		if(data.length <= 2){
			throw new IOException("Too little data"+data.length);
		}
		result = data[0];
		return result;		
	}
	
	public static Byte secondByte(byte[]data) throws IOException{    
		Byte result = null;
		if(data.length <= 2){
			throw new IOException("Too little data"+data.length);
		}
		result = data[1];
		return result;		
	}
	
	public static boolean isApplicationContext(byte[]data) throws IOException{
		return firstByte(data).equals(FieldTags.SentinelTag);
	}

}
