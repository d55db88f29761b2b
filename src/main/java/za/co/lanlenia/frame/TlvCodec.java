/*
 * Static helpers for the frame byte format: builders emit a two-byte header pair or
 * tag-length-value fields, and parsers skip the two header bytes and walk the fields into a
 * PayloadStore. parseTlv uses one-byte lengths, parseLongTlv two-byte lengths, and parseMixed
 * picks per tag. computeCheckDigits and buildTag derive a check code by bit interleaving.
 */
package za.co.lanlenia.frame;

public class TlvCodec {

	/**
	 * Turns a signed byte into 0..255, e.g. (byte)0xC8 becomes 200.
	 */
	public static int unsigned(byte data){
		return data & 0x00FF ;		 	
	}
	
	
	/**
	 * Counts zero bits over all bytes of value, then interleaves the first two value bytes with
	 * the first two bytes of that count through buildTag, giving 4 bytes or 8 hex digits. The
	 * value must encode to at least two bytes.
	 */
	public static String computeCheckDigits(String value){
		 

		 byte[] bytes = ByteCodec.toBytes(value);
		 		 
		 short check = 0;
		  
		 for(int x=0;x<bytes.length;x++){	
			 check += countZeroBits(bytes[x]);					 
		 }
		 
		 
		 byte[] chb = ByteCodec.toBytes(check);
		 
		 byte[] check1 = buildTag(bytes[0],chb[0]);
		 byte[] check2 = buildTag(bytes[1],chb[1]);
		 
		 ByteSequence cb = new ByteSequence(check1);	  
		 cb.append(check2);
		 
		 return cb.toHex();
		 
	 }
	
	
	
	/**
	 * Returns null if any field's length runs past the end of the data.
	 */
	public static PayloadStore parseTlv(byte[] data ){	    	
		PayloadStore result = new PayloadStore();	    	
		ByteSequence bs = new ByteSequence(data);	    		
		int size = bs.size();	    		
		
		int index = 2;  
		    		
		while(index < size){				
			Byte tag = bs.byteAt(index);				 
			// Example: header bytes, then tag 0x01, length 2, AA BB; at index 2 the check passes
			// since 2 <= 6-2-2, and index moves to 6, ending the loop.
			int length = unsigned(bs.byteAt(index+1)); 
			
			if(length > size - index - 2){
				result = null;
				break;
			}
		 
			byte[] fieldData = bs.copyRange(index+2, length); 	
			Chunk chunk = new Chunk(tag,length,fieldData);
			result.store(tag, chunk); 
			index = index +2 +  length ; 
										
		} 
		
		
		
		return result ;	  	
	}
	
	



	
	/**
	 * Mixes the even bits (mask 0x55) of one input with the odd bits (mask 0xAA) of the other;
	 * a=0x0F, b=0xF0 gives A5 5A.
	 */
	public static byte[] buildTag(int a,int b){
	  
	    byte high  = (byte) (a&0x55);                  
	    byte high1 = (byte) (b&0xAA);                 
	    byte low   = (byte) (b&0x55);                  
	    byte low1  = (byte) (a&0xAA); 
	    
	    byte[] result = new byte[2];
	    result[0] = (byte) (high | high1);
	    result[1] = (byte) (low | low1);	 
	   	 
	    
	    return result;	    	  
	 }

	public static byte[] buildPair(Byte tag1, Byte tag2) {	
		return new byte[]{tag1,tag2};
	}	
	
	public static byte[] buildTlv(Byte tag, Byte length, byte[] value) { 
		byte[] temp = buildPair(tag, length); 
		ByteSequence result = new ByteSequence(temp);
		result.append(value);
		return result.toBytes();
	}	
	
	/**
	 * The length is written as given and is not checked against value.
	 */
	public static byte[] buildLongTlv(Byte tag, short length, byte[] value) {
		byte[] b = ByteCodec.toBytes(length);		
		ByteSequence result = new ByteSequence(tag);
		result.append(b);
		result.append(value);  
		return result.toBytes();
	}	
	
	public static byte[] slice(byte[] data,int start,int len){
		ByteSequence result = new ByteSequence(data);
		return result.copyRange(start, len);
	}		

	
	 /**
	  * Appends tag, name length byte, name, value length byte and value to a copy of destination,
	  * leaving destination itself unchanged.
	  */
	 public static byte[] buildNamed(byte[] destination, Byte tag1, String name, String value) {
			
			// Truncating to 255 chars keeps the name length within one unsigned byte.
			if(name.length() > 255){
				name = name.substring(0,255);
			}
			
			byte[] tag = {tag1,(byte)name.length()};
			
			byte[] nameBytes = ByteCodec.toBytes(name);
			byte[] valueBytes = ByteCodec.toBytes(value);
			
			byte[] size = {(byte)valueBytes.length};
						 
			ByteSequence result = new ByteSequence(destination);  
			result.append(tag);
			result.append(nameBytes);
			result.append(size);
			result.append(valueBytes);
						
			return result.toBytes();
		}
		
	
	public static PayloadStore parseLongTlv(byte[] data ){	
		PayloadStore result = new PayloadStore();	    	
		ByteSequence ut = new ByteSequence(data);	
		int size = ut.size();		
		int index = 2; // skip the two header bytes 	
		byte[] fieldData;		
	   
		while(index < size){		
		
			Byte tag = ut.byteAt(index);			
			// Each field carries three bytes of overhead, hence the size - index - 3 bound.
			short length = ByteCodec.toShort(ut.copyRange(index+1, 2));			   	
			
			if(length > size - index - 3){
				result = null;
				break;
			}
			
			
			fieldData = ut.copyRange(index+3, length);  	
			Chunk chunk = new Chunk(tag,length,fieldData); 
			result.store(tag, chunk); 
			
			index = index + 3 + length; 			
		} 
		
				    		
		return result ;	 
	}
	
	public static PayloadStore parseMixed(byte[] data ){	
		PayloadStore result = new PayloadStore();	    	
		ByteSequence bs = new ByteSequence(data);	
		int size = bs.size();		
		int index = 2; // skip the two header bytes 	
		byte[] fieldData;  	
	   
		Byte tag = null;
		int length = 0;
		
		while(index < size){
			
		
			tag = bs.byteAt(index);			
			
			// Only the status tag uses a one-byte length; every other tag is read with a two-byte
			// length.
			if(tag.equals(FieldTags.StatusTag)){
				length = unsigned(bs.byteAt(index+1));	
			  
				
				
				if(length > size - index - 2){
					result = null;
					break;
				}
				
				fieldData = bs.copyRange(index+2, length);  	
				Chunk chunk = new Chunk(tag,length,fieldData); 
				result.store(tag, chunk); 
			
				index = index + 2 + length;
				
					
			}else{
		
				short slength = ByteCodec.toShort(bs.copyRange(index+1, 2));			   	
			
				
				if(slength > size - index - 3){
					result = null;
					break;
				}
				
				
				fieldData = bs.copyRange(index+3, slength);  	
				Chunk chunk = new Chunk(tag,slength,fieldData); 
				result.store(tag, chunk); 
			
				index = index + 3 + slength; 
		
			}
				
		} 
		
				    		
		return result ;	 
	}
 	
	
	private static short countZeroBits(byte num){ 
		int ones = countBits(num);
		return (short) (8 - ones);
	}

	private static short countBits(byte num) {
		 short bits = 0;
		 // Masking to 0..255 stops a negative byte from sign-extending; 0xF0 gives 4 ones, so
		 // countZeroBits returns 4.
		 for (int n = num & 0xFF; n > 0; n >>>= 1) {
		 if ((n & 1) == 1) {
		 bits++;
		 }
		 }
		 return bits;
	}

	/**
	 * A null argument throws NullPointerException.
	 */
	public static byte[] copyOf(byte[] from){
		  
		  byte[] result = new byte[from.length];		  
		  System.arraycopy(from, 0, result, 0, from.length);
		  	  
		  return result;		 
	 }
}
