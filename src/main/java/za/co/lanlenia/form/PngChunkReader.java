/*
 * Reads a PNG stream chunk by chunk and collects its named text and binary entries. readChunks
 * checks the PNG file signature, then loops over length, type, payload and CRC fields; tEXt chunks
 * become text PngTextChunk objects and bbIn chunks become binary ones, each split at its first
 * zero byte into name and value. Other chunk types are read past and dropped.
 */
package za.co.lanlenia.form;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PngChunkReader {

	/**
	 * Returns the position of the first match, or -1 if the byte is absent.
	 */
	private static int indexOfByte(byte[] data,byte b){
		int result = -1;		
		for(int x=0;x<data.length;x++){
			if(data[x]==b){
				result = x;
				break;
			}
		}
		
		return result;
	}

	private static byte[] readPayload(DataInputStream ds, int length) throws IOException {
		byte[] buffer = new byte[8192];
		// Initial capacity is capped at the buffer size so a large declared length does not
		// allocate up front.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
		int remaining = length;
		while (remaining > 0) {
			int n = ds.read(buffer, 0, Math.min(buffer.length, remaining));
			// At end of stream the bytes read so far are returned, shorter than length.
			if (n < 0) {
				break;
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
	public static List readChunks(InputStream is) throws IOException {
		ArrayList result = new ArrayList();

		DataInputStream ds = new DataInputStream(is);

		byte[] startBytes = new byte[8];
		byte[] compareBytes = new byte[] { (byte) 0x89, (byte) 0x50,
				(byte) 0x4E, (byte) 0x47, (byte) 0x0D, (byte) 0x0A,
				(byte) 0x1A, (byte) 0x0A };

		int bytesRead = ds.read(startBytes, 0, startBytes.length);

		// Null, not an empty list, marks a stream that is not PNG; an empty list means no matching
		// chunks were found.
		if (bytesRead != compareBytes.length || !Arrays.equals(startBytes, compareBytes)) {
			return null;
		}

		byte[] lengthBytes = new byte[4];

		// The loop ends once a full 4-byte length can no longer be read.
		while (ds.read(lengthBytes, 0, lengthBytes.length) == lengthBytes.length) {

			
			byte[] typeBytes = new byte[4];
			byte[] crcBytes = new byte[4];
			int payloadLength = 0;

			int count = 0;

			if (ds.read(typeBytes, 0, typeBytes.length) != typeBytes.length) {
				continue;
			}

			// ByteBuffer reads big-endian, matching PNG chunk lengths; a negative value stops
			// parsing and returns the chunks found so far.
			payloadLength = ByteBuffer.wrap(lengthBytes).getInt();

			if (payloadLength < 0) {
				break;
			}
			
			String chunkType = new String(typeBytes, "ISO-8859-1");
			byte[] payloadBytes = new byte[0];

			if (payloadLength != 0) {
				payloadBytes = readPayload(ds, payloadLength);
				count = payloadBytes.length;
			}

			// Only complete, non-empty payloads are parsed
			if (payloadLength != 0 && count == payloadLength
					&& indexOfByte(payloadBytes,(byte)0) >= 0) {

				if(chunkType.contentEquals("tEXt")){
					// For an 8-byte payload "Title\0Hi", separator is 5, the name gets 5 bytes and
					// the text 8-5-1 = 2 bytes.
					int separator = indexOfByte(payloadBytes,(byte)0);
					byte[] nameBytes = new byte[separator];
					byte[] textBytes = new byte[payloadBytes.length-separator-1];
					System.arraycopy(payloadBytes, 0, nameBytes,0 ,separator);
					String namedata = new String(nameBytes,"UTF-8");
					System.arraycopy(payloadBytes, separator+1, textBytes,0,payloadBytes.length-separator-1 );
					String textdata = new String( textBytes, "UTF-8");
					result.add(new PngTextChunk(namedata, textdata));
				}
				
				if(chunkType.contentEquals("bbIn")){
					int separator = indexOfByte(payloadBytes,(byte)0);
					byte[] nameBytes = new byte[separator];
					byte[] binaryBytes = new byte[payloadBytes.length-separator-1];
					System.arraycopy(payloadBytes, 0, nameBytes,0 ,separator);
					String namedata = new String(nameBytes,"UTF-8");
					System.arraycopy(payloadBytes, separator+1, binaryBytes,0,payloadBytes.length-separator-1 );
					
					result.add(new PngTextChunk(namedata, binaryBytes));
				}
			}
			
			// The CRC is consumed to reach the next chunk but never checked.
			ds.read(crcBytes, 0, crcBytes.length);
		}

		return result;
	}

}
