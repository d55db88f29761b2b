/*
 * Builds form files byte by byte to test how BefDocument splits chunks and how PngChunkReader
 * parses them.
 */
package za.co.lanlenia.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;

public class FormFileTest {

	private static byte[] chunk(String tag, byte[] value) {
		// Lays out a four-byte tag, a four-byte big-endian length and then the value; for example,
		// befc with one byte takes 8 + 1 = 9 bytes.
		return ByteBuffer.allocate(8 + value.length).put(tag.getBytes()).putInt(value.length).put(value).array();
	}

	@Test
	public void befDocumentSplitsChunksAndRejectsABadSize() {
		byte[] header = chunk("befh", "{}".getBytes());
		byte[] page = chunk("befc", new byte[] { 7 });
		ByteBuffer both = ByteBuffer.allocate(header.length + page.length).put(header).put(page);

		BefDocument doc = new BefDocument(both.array());
		assertEquals("{}", doc.getHeader());
		assertEquals(1, doc.getAttachments().size());
		// Without a signature chunk, getSignature returns null.
		assertNull(doc.getSignature());

		// bad[7] is the low byte of the length field.
		byte[] bad = chunk("befc", new byte[4]);
		bad[7] = 100;// the size runs past the end
		try {
			new BefDocument(bad);
			fail();
		} catch (Exception expected) {
			assertEquals("Invalid byte array", expected.getMessage());
		}
	}

	@Test
	public void pngChunkReaderReadsTextAndPicturesAndRefusesOtherData() throws Exception {
		byte[] png = new byte[] { (byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A };
		ByteBuffer data = ByteBuffer.allocate(64).put(png);
		// Each chunk is a length, a four-byte type, the data and a four-byte CRC written as 0;
		// tEXt carries 7 data bytes, namely page, a NUL and {}.
		data.putInt(7).put("tEXtpage\0{}".getBytes()).putInt(0);
		// bbIn carries 5 bytes, namely pic, a NUL and the single picture byte 9.
		data.putInt(5).put("bbInpic\0".getBytes()).put((byte) 9).putInt(0);

		// Only the written prefix is passed, so the unused zero bytes of the buffer are not read
		// as chunks.
		List chunks = PngChunkReader.readChunks(new ByteArrayInputStream(data.array(), 0, data.position()));
		assertEquals(2, chunks.size());
		assertEquals("{}", ((PngTextChunk) chunks.get(0)).getText());
		assertEquals("pic", ((PngTextChunk) chunks.get(1)).getName());
		assertEquals(9, ((PngTextChunk) chunks.get(1)).getBytes()[0]);

		// A stream without the PNG signature yields null rather than an exception.
		assertNull(PngChunkReader.readChunks(new ByteArrayInputStream("GIF89a..".getBytes())));
	}
}
