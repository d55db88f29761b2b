/*
 * Growable byte array used to assemble and slice frames; each append copies into a new, larger
 * array, and length always equals the array length. The byte[] constructor and toBytes both copy,
 * so callers never share the held array.
 */
package za.co.lanlenia.frame;

public class ByteSequence {
	
	private int length = 0;
	private byte[] data;
	
	public ByteSequence(byte d){
		data  = new byte[1];
		data[0] = d;
		length = 1;
	}
	
	public ByteSequence(byte[] d){
		data = TlvCodec.copyOf(d);		
		length = data.length;
	}
	
	public ByteSequence(){
		data  = new byte[0];
		length = 0;
	}
	
	
	
	public byte byteAt(int index){
		return data[index];
	}
	
	
	/**
	 * Each call reallocates, so building n bytes one at a time costs O(n²) copying.
	 */
	public void  append(byte b){	 		
		int newLength = data.length+1;
		byte[] result = new byte[newLength];		 
		System.arraycopy(data, 0, result, 0 , data.length);		 
		result[length] = b;		 
		length = newLength;
		data = result;		
	}
	
	public void  append(short s){		  
		append(ByteCodec.toBytes(s));
	}
	
	public void  append(byte[] d){		
		int newLength = data.length+d.length;
		byte[] result = new byte[newLength];		 
		System.arraycopy(data, 0, result, 0 , data.length);
		System.arraycopy(d, 0, result, data.length , d.length);		  
		length = newLength;
		data = result;		
	}
	
	/**
	 * Equal only if the sizes match and every byte matches.
	 */
	public boolean sameAs(ByteSequence s){
		int size = s.size();
		if(size != length){
			return false;
		}
		
		for(int x=0;x<length;x++){
			if(data[x] != s.byteAt(x)){
				return false;
			}					
		}
		
		return true;
	}
	
	public byte[]  toBytes(){			
		return TlvCodec.copyOf(data);  
	}
	
	/**
	 * No bounds check: ranges past the end throw ArrayIndexOutOfBoundsException.
	 */
	public byte[] copyRange(int start,int len){
		byte[] result = new byte[len];		
		
		for(int x = start;x<(start+len);x++){
			result[x-start] = data[x];
		}
		
		return result;		
	}
	
	public int size(){
	  return length;
	}
	
	/**
	 * Two hex digits per byte with no separator, e.g. 0x0A, 0xFF gives "0aff".
	 */
	public String toHex(){
		StringBuffer b  = new StringBuffer();
		for(int x=0;x<length;x++){			
			String temp = Integer.toHexString(0x000000FF & data[x]);			 
			if(temp.length() == 1){
				b.append("0");
			}
			b.append(temp);
		}
		return b.toString();
	}
	
	@Override
	public String toString(){
		  StringBuffer b  = new StringBuffer();
		  for(int x=0;x<length;x++){
			  b.append(Integer.toHexString(0x000000FF & data[x]));			  	
			  if(x < length-1){
				  b.append(",");
			  }
		  }
		  
		  return b.toString();
	  }
}
