/*
 * Wraps a DatagramSocket connected to the one peer named at construction. Sends go to that peer,
 * and each receive replaces the stored copy of the latest datagram.
 */
package za.co.lanlenia.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * A datagram socket bound to one peer that keeps the last datagram it received.
 */
public class UdpSocket {

	private DatagramSocket socket;
	private byte[] data;

	public UdpSocket(String host, int port) throws SocketException, UnknownHostException {
		socket = new DatagramSocket();
		socket.connect(InetAddress.getByName(host), port);
	}

	void send(byte[] bytes) throws IOException {
		socket.send(new DatagramPacket(bytes, bytes.length));
	}

	void receive() throws IOException {
		// 65507 bytes is the largest UDP payload over IPv4, so no datagram is cut short.
		DatagramPacket packet = new DatagramPacket(new byte[65507], 65507);
		socket.receive(packet);
		// The copy is trimmed to the received length; getData returns null until the first
		// receive.
		data = Arrays.copyOf(packet.getData(), packet.getLength());
	}

	public byte[] getData() {
		return data;
	}

	public void close() {
		socket.close();
	}
}
