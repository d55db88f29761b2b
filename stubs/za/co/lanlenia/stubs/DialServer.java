/*
 * Runs a UDP receive loop on its own thread from construction until stop closes the socket; run
 * sorts each datagram, answer builds the reply frame and send writes it to the peer. A resent
 * request is spotted when its sequence equals the last one stored for that peer address.
 */
package za.co.lanlenia.stubs;

import java.io.IOException;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import za.co.lanlenia.frame.ByteCodec;
import za.co.lanlenia.frame.ByteSequence;
import za.co.lanlenia.frame.FieldTags;
import za.co.lanlenia.frame.HeaderValidator;
import za.co.lanlenia.frame.TlvCodec;
import za.co.lanlenia.session.Packet;
import za.co.lanlenia.session.PacketBuilder;

/**
 * Stand-in for the dial server: UDP on port 7009, speaking the session packets of session/. It
 * acknowledges each data packet, answers a new dial request (not a resent one) with a response
 * frame that carries the dialled string back, and notes a session's closing frame.
 */
public class DialServer implements Runnable {

	public static final int PORT = 7009;

	private final DatagramSocket socket;
	private final PrintStream out;
	private final Map<SocketAddress, Short> lastSequence = new HashMap<SocketAddress, Short>();
	private short sequence;

	public DialServer(String host, PrintStream output) throws IOException {
		out = output;
		socket = new DatagramSocket(new InetSocketAddress(host, PORT));
		new Thread(this).start();
	}

	public void stop() {
		socket.close();
	}

	@Override
	public void run() {
		byte[] buffer = new byte[65507];
		while (!socket.isClosed()) {
			try {
				DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
				socket.receive(datagram);
				byte[] data = Arrays.copyOf(datagram.getData(), datagram.getLength());
				SocketAddress peer = datagram.getSocketAddress();

				if (data[0] != 0x01) {
					out.println("session closed by " + peer + ": " + ByteCodec.toHex(data));
					continue;
				}
				Packet packet = new Packet(data);
				if (packet.getType() != 0x01 && packet.getType() != 0x03) {
					continue;// acknowledgements of the answers
				}
				send(PacketBuilder.buildControl((byte) 0x02, packet.getSequence()), peer);
				if (!Short.valueOf(packet.getSequence()).equals(lastSequence.put(peer, packet.getSequence()))) {
					answer(packet.getPayload(), peer);
				}
			} catch (IOException | RuntimeException ex) {
				if (!socket.isClosed()) {
					out.println("dial server: " + ex);
				}
			}
		}
	}

	private void answer(byte[] request, SocketAddress peer) throws IOException {
		HeaderValidator.checkHeader(request, FieldTags.RequestPrimitive);
		byte[] dial = TlvCodec.parseTlv(request).getPayload(FieldTags.ValueTag);
		out.println("dial " + new String(dial, StandardCharsets.ISO_8859_1) + " from " + peer);

		ByteSequence frame = new ByteSequence(TlvCodec.buildPair(FieldTags.ApplicationContext, FieldTags.ResponsePrimitive));
		frame.append(TlvCodec.buildTlv(FieldTags.StatusTag, (byte) 1, new byte[] { 0 }));
		frame.append(TlvCodec.buildTlv(FieldTags.ValueTag, (byte) dial.length, dial));
		send(PacketBuilder.buildData((byte) 0x01, ++sequence, frame.toBytes()), peer);
	}

	private void send(byte[] data, SocketAddress peer) throws IOException {
		socket.send(new DatagramPacket(data, data.length, peer));
	}
}
