/*
 * Reads and writes a labelled binary record: a 4-byte length, the magic text jbiN, a
 * zero-terminated UTF-8 label, a data area of numbered sections (key/value entries, then a name)
 * and a CRC32. serialize builds that layout from what put and setName stored, and parse reads it
 * back into a new bundle, checking lengths and the checksum as it goes. The length counts the
 * label with its terminator plus the data area, and both sides feed the CRC the same bytes in the
 * same order.
 */
package za.co.lanlenia.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.CRC32;

public class LabelBundle {
		private String label;
		private String name;
		private Map entries;

		public LabelBundle(String label) {
			this.label = label;
			entries  = new HashMap();
		}
		
		// Reads a zero-terminated string
		private static String readString(ByteBuffer in) {
			ByteArrayOutputStream bl = new ByteArrayOutputStream();
			
			// If no zero byte remains, ByteBuffer.get throws BufferUnderflowException, which parse
			// passes on like any other failure.
			while(true) {
				byte read = in.get();

				if(read == 0x0) {
					return new String(bl.toByteArray(), Charset.forName("UTF-8"));
				}
				
				bl.write(read);
			}
		}
		
		public static LabelBundle create(String label) {
			return new LabelBundle(label);
		}
		
		public static LabelBundle parse(byte[] bytes) {
			try {
				ByteBuffer buffer = ByteBuffer.wrap(bytes);
				int totalLength = buffer.getInt();
				byte[] magic = new byte[4];
				buffer.get(magic, 0, 4);
				
				if(!new String(magic, "UTF-8").equalsIgnoreCase("jbiN")) {
					throw new Exception("Invalid label");
				}
				
				String label = readString(buffer);
				LabelBundle bundle = new LabelBundle(label);
				// totalLength covers the label, its terminator and the data: with label "ab" and
				// 20 data bytes the header holds 23, giving 23 - 2 - 1 = 20.
				int dataLength = totalLength - label.length() - 1;
				
				if(dataLength < 0 || dataLength > buffer.remaining()) {
					throw new Exception("Invalid label");
				}
				
				byte[] data = new byte[dataLength];
				buffer.get(data);
				ByteBuffer dbuff = ByteBuffer.wrap(data);
				
				int crc = buffer.getInt();
				
				// A stored CRC of zero skips the check; otherwise the sum over magic, label,
				// terminator and data must equal the signed int read.
				if(crc != 0x0) {
					CRC32 crc32 = new CRC32();
					crc32.reset();
					crc32.update(magic);
					crc32.update(label.getBytes());
					crc32.update(0x0);
					crc32.update(data);

					if((int)crc32.getValue() != crc) {
						throw new Exception("badcrc");
					}
				}
				
				// Sections: 1 = key/value entries, 2 = name
				while(dbuff.hasRemaining()) {
					int section = dbuff.getInt();
					
					if(section == 0x1) {
						int entrySize = dbuff.getInt();
						
						if(entrySize != 0) {
							while (entrySize > 0) {
								String key = readString(dbuff);
								int valueLength = dbuff.getInt();
								
								if(valueLength < 0 || valueLength > dbuff.remaining()) {
									throw new Exception("Invalid label");
								}
								
								byte[] value = new byte[valueLength];
								dbuff.get(value, 0, valueLength);
								bundle.put(key, value);
								// Each entry costs its value, the 4-byte length, the key bytes and
								// the terminator: key "k" with 3 value bytes subtracts 3 + 4 + 2 =
								// 9, and the loop stops once the count reaches zero or below.
								entrySize = ((entrySize - valueLength) - 4) - (key.getBytes("UTF-8").length + 1);
							}
						}
					} else if (section == 2) {
						int nameLength = dbuff.getInt();
						
						if(nameLength < 0 || nameLength > dbuff.remaining()) {
							throw new Exception("Invalid label");
						}
						
						byte[] raw = new byte[nameLength];
						dbuff.get(raw);
						// Decoded with the platform default charset, the same one serialize uses
						// through getBytes().
						String name = new String(raw);
						bundle.setName(name);
					}
				}

				return bundle;
			} catch (Throwable t) {
				// Any failure, checked or not, leaves parse as the original throwable, not
				// wrapped.
				throw sneakyThrow(t);
			}
		}
		
		private static byte[] encodeEntry(String key, byte[] value) {
			try {
				byte[] strEnc = encodeString(key);
				ByteBuffer buffer = ByteBuffer.allocate(strEnc.length + 4 + value.length);
				buffer.put(strEnc);
				buffer.putInt(value.length);
				buffer.put(value);
				return buffer.array();
			} catch (IOException ignored) {
			}
			
			return null;
		}
		
		private static byte[] encodeString(String str) throws IOException {
			byte[] strraw = str.getBytes("UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream(strraw.length + 1);
			out.write(strraw);
			out.write(0x0);
			return out.toByteArray();
		}
		
		private byte[] encodeEntries () throws IOException {
			if(entries.size() == 0) {
				return null;
			}
			
			byte component = 0x1;
			byte[] sectionId = new byte[4];
			// A 1 in the last of four zero bytes makes the big-endian int 1 that parse reads as
			// the entry section id.
			sectionId[(sectionId.length - 1)] = component;
			int length = 0;

			for (Iterator i = entries.entrySet().iterator(); i.hasNext();) {
				Entry current = (Entry) i.next();
				String key = (String) current.getKey();
				byte[] value = (byte[]) current.getValue();
				// Per entry: 4-byte value length, key terminator, key bytes and value, so one
				// entry "k" with 3 bytes adds 9.
				length = ((length + 4) + 1) + key.getBytes("UTF-8").length + value.length;
			}
			
			// The extra 8 bytes hold the section id and the size field; the size written below is
			// length minus those 8, the figure parse counts down.
			length += 8;
			ByteBuffer buffer = ByteBuffer.allocate(length);
			buffer.put(sectionId);
			buffer.putInt(length - sectionId.length - 4);

			for (Iterator i = entries.entrySet().iterator(); i.hasNext();) {
				Entry current = (Entry) i.next();
				buffer.put(encodeEntry((String) current.getKey(), (byte[]) current.getValue()));
			}
			
			return buffer.array();
		}
		
		public void put(String key, byte[] value) {
			entries.put(key, value);
		}
		
		public byte[] serialize() throws IOException {
			byte[] magic = "jbiN".getBytes();
			byte[] rawLabel = encodeString(label);
			byte[] rawEntries = new byte[0];
			int submode = 2;
			byte[] rawName;

			if (entries.size() != 0) {
				rawEntries = encodeEntries();
			}
			
			byte[] submark = new byte[4];
			submark[(submark.length - 1)] = (byte) submode;
			// name must be set before serialize, since getBytes on a null name throws
			// NullPointerException; the name section is written even when the name is empty.
			rawName = ByteConverter.intToBytes((name.getBytes()).length);
			byte[] payload = ByteBuffer.allocate((rawEntries.length + 8) + (name.getBytes()).length).put(rawEntries).put(submark).put(rawName).put(name.getBytes()).array();
			// Like the header parse reads, this counts rawLabel, terminator included, plus
			// payload.
			byte[] sz = ByteConverter.intToBytes((rawLabel.length + payload.length));
			CRC32 crc32 = new CRC32();
			crc32.reset();
			crc32.update(magic);
			crc32.update(rawLabel);
			crc32.update(payload);
			byte[] crc = ByteConverter.intToBytes((int) crc32.getValue());
			int size = (((sz.length + magic.length) + rawLabel.length) + payload.length) + crc.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream(size);
			out.write(sz);
			out.write(magic);
			out.write(rawLabel);
			out.write(payload);
			out.write(crc);
			return out.toByteArray();
		}
		
		public String getLabel() {
			return label;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		// Rethrows any throwable without declaring checked exceptions
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			// T is inferred as RuntimeException at the call site, so checked exceptions pass
			// without a throws clause; the method never returns, and the caller's throw only tells
			// the compiler the path ends.
			throw (T) thrown;
		}
	}
