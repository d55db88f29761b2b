/*
 * Parses a flat byte container into a text header, a list of attachment blobs and a signature.
 * Each record is a 4-byte tag, a 4-byte size decoded by ByteCodec.toInt, then that many value
 * bytes; the constructor walks the records in order and fills the fields the getters return.
 */
package za.co.lanlenia.form;

import java.util.ArrayList;
import java.util.List;

import za.co.lanlenia.frame.ByteCodec;

public class BefDocument {
	
	private List attachments = new ArrayList();
	private String header;
	private byte[] signature;
	
	
	public BefDocument(byte[] bytes) {
		
		try {
			ByteStore ct = new ByteStore(bytes);
			
			int processed = 0;
			final int total = ct.size();
				
			while (processed < total) {

				// At least the 8-byte tag-and-size prefix must remain, otherwise the whole parse
				// fails.
				if (processed + 8> total) {
					throw new Exception("Invalid byte array");
				}

				byte[] tag = ct.copyRange(processed, 4);
				
				
				final int size = ByteCodec.toInt(ct.copyRange(processed+4, 4));

				// The value may not run past the end; e.g. with total 20 and processed 0, size may
				// be at most 12, after which processed becomes 20 and the loop ends.
				if (size > total - processed - 8) {
					throw new Exception("Invalid byte array");
				}

			
				byte[] value = ct.copyRange(processed + 8, size);
				
			
				
				// Tags match case-insensitively; a repeated befh or befs keeps the last one, befc
				// values are added in order, and unknown tags are skipped.
				if((new String(tag,"UTF-8")).equalsIgnoreCase("befh")){					
					header = new String(value,"UTF-8");
				}
				
				if((new String(tag,"UTF-8")).equalsIgnoreCase("befc")){
					attachments.add(value);
				}
				
				if((new String(tag,"UTF-8")).equalsIgnoreCase("befs")){
					signature = value.clone();
				}
				
				processed =  processed +8 +  size;

			}
		}catch(Throwable x){			
			// Passes any failure, including checked exceptions such as
			// UnsupportedEncodingException, out of the constructor unchanged without a throws
			// clause.
			throw BefDocument.<RuntimeException>rethrow(x);
		}

		
	}
	
	public String getHeader(){
		return header;
	}

	public List getAttachments() {
		return attachments;
	}

	public byte[] getSignature() {
		return signature == null ? null : signature.clone();
	}
	
	// Rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
