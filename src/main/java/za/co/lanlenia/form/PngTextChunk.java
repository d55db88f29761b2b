/*
 * Value object for one named PNG chunk entry: type 0 holds text with null bytes, type 1 holds raw
 * bytes with null text, so callers pick the getter by getType.
 */
package za.co.lanlenia.form;

public class PngTextChunk {

	private String name;
	private String text;
	private byte[] bytes;
	private int type  = 0;
	
	
	
	public PngTextChunk(String name,String text){
		type = 0;
		this.name = name; 
		this.text = text; 
	}
	
	public PngTextChunk(String name,byte[] bytes){
		type =1;
		this.name = name; 
		this.bytes = bytes; 
	}

	
	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public byte[] getBytes() {
		return bytes;
	}
	
	public int getType() {
		return type;
	}
}
