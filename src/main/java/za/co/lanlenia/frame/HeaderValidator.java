/*
 * Rejects a frame unless its first byte is the application context tag and its second equals the
 * expected primitive, throwing UnsupportedOperationException otherwise.
 */
package za.co.lanlenia.frame;

public class HeaderValidator {

	public static void checkHeader(byte[] data, Byte primitive) {
		  
		if(data[0] != FieldTags.ApplicationContext.byteValue() ){  
			throw new UnsupportedOperationException("Bad application context");
		}
     
		if(data[1] != primitive.byteValue() ){  
			throw new UnsupportedOperationException("Bad primitive");
		}  
	}
}
