/*
 * Sends a byte array as one datagram through the given UdpSocket.
 */
package za.co.lanlenia.net;

import java.io.IOException;

public class PacketSender {

	public static void send(UdpSocket socket, byte[] data) throws IOException {
		socket.send(data);
	}
}
