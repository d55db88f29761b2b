package za.co.lanlenia.frame;

public class HeaderValidator {

	public static void checkHeader(byte[] data, Byte fieldIndex) {
		  
		if(data[0] != FieldTags.SentinelTag.byteValue() ){  
			throw new UnsupportedOperationException("Bad application context");
		}
     
		if(data[1] != fieldIndex.byteValue() ){  
			throw new UnsupportedOperationException("Bad primitive");
		}  
	}
}
