/*
 * Builds outgoing frames by appending a 0x01 marker, a type byte, the sequence and, for data
 * frames, the payload. ReliableSession uses type 0x02 for acks, 0x01 for first sends and 0x03 for
 * resends.
 */
package za.co.lanlenia.session;

import za.co.lanlenia.frame.ByteSequence;

public class PacketBuilder {

    public static byte[] buildControl(byte type, short sequence) {
        ByteSequence bs = new ByteSequence((byte) 0x01);
        bs.append(type);
        bs.append(sequence);
        return bs.toBytes();
    }

    public static byte[] buildData(byte type, short sequence, byte[] data) {
        ByteSequence bs = new ByteSequence((byte) 0x01);
        bs.append(type);
        bs.append(sequence);
        bs.append(data);
        return bs.toBytes();
    }

}
