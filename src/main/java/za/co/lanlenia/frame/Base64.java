/*
 * Decodes standard Base64 text into bytes, four characters giving three bytes, with one or two
 * trailing '=' shrinking the output.
 */
package za.co.lanlenia.frame;

public class Base64 {
//Custom base64 decoding class
	static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static byte[] alphabetTable = new byte[64];
	
	static {
		for(int x=0;x<64;x++){
			alphabetTable[x] = (byte) alphabet.charAt(x);
		}
	}

	public static byte[] decode(String encoded) {

		
		int padding = 0;
		if (encoded.endsWith("=")) {
			padding++;
		}
		
		if (encoded.endsWith("==")) {
			padding++;
		}
		
		// For "TWE=", (4+3)/4*3 is 3, and one pad removes a byte, leaving 2 output bytes.
		byte[] out = new byte[(encoded.length() + 3) / 4 * 3 - padding];

		try {

			int current = 0;
			int len = 0;

			for (int i = 0; i < encoded.length(); i++) {

				char c = encoded.charAt(i);
				int x = alphabet.indexOf(c);

				// Decoding stops at the first character outside the alphabet, which includes '='
				// and whitespace; any bytes not yet written stay zero.
				if (x == -1) {
					break;
				}

				// Each character's six bits are split across the current and next output byte
				// according to its position in the group of four.
				switch (i % 4) {

				case 0:
					out[len] = (byte) (x << 2);
					break;

				case 1:
					out[len++] = (byte) (out[current] | (x >> 4) & 0x3);
					out[len] = (byte) ((x << 4));
					break;

				case 2:
					out[len++] = (byte) (out[current] | (x >> 2) & 0xf);
					out[len] = (byte) (x << 6);
					break;

				case 3:
					out[len++] = (byte) (out[current] | (x & 0x3f));
					break;

				default:
					throw new Exception("Decoding Invalid Base64");
				}

				current = len;
			}
		} catch (ArrayIndexOutOfBoundsException x) {
			// Decoding stops at the end of the output buffer
		} catch(Exception e1){
			
		}

		return out;

	}
}
