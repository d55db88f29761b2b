/*
 * Blocks in work() until the socket receives a datagram; getData then returns the bytes the socket
 * kept from that receive.
 */
package za.co.lanlenia.net;

import java.io.IOException;

public class ReadTask extends IoTask {

	private UdpSocket socket;

	public ReadTask(UdpSocket s) {
		socket = s;
	}

	@Override
	protected void work() throws IOException {
		socket.receive();
	}

	public byte[] getData() {
		return socket.getData();
	}
}
