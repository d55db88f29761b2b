/*
 * Parses a received session datagram: byte 0 must be 0x01, byte 1 is the type, bytes 2–3 hold the
 * sequence, and the remaining bytes form the payload.
 */
package za.co.lanlenia.session;

import lombok.SneakyThrows;

import za.co.lanlenia.frame.ByteCodec;
import za.co.lanlenia.frame.TlvCodec;

public class Packet {

    private byte type;
    private short sequence;
    private byte payload[];

    @SneakyThrows
    public Packet(byte data[]) {
        // The checked Exception escapes undeclared through @SneakyThrows. ReliableSession catches
        // it and passes the datagram on as raw data.
        if(data[0] != 0x01)
            throw new Exception("Not Isack");

        type = data[1];
        sequence = ByteCodec.toShort(new byte[]{data[2], data[3]});
        payload = TlvCodec.slice(data, 4, data.length - 4);
    }

    public byte getType() {
        return type;
    }

    public short getSequence() {
        return sequence;
    }

    public byte[] getPayload() {
        return payload;
    }

}
