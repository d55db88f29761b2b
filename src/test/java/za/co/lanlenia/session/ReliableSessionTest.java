/*
 * Tests ReliableSession's retransmission and acknowledgement against a plain DatagramSocket on
 * loopback that plays the peer. The test itself is the SessionListener, and it counts deliveries
 * and give-ups with latches. The cases cover resending and then giving up, giving up when sends
 * are refused, a stale acknowledgement, and a repeated data packet followed by one whose sequence
 * has wrapped.
 */
package za.co.lanlenia.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.PortUnreachableException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import za.co.lanlenia.frame.LengthMessage;

public class ReliableSessionTest implements SessionListener {

	/**
	 * Port 0 lets the system choose a free port on the loopback address.
	 */
	private final DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress());
	/**
	 * onData's list is read on the test thread after a latch wait, so a concurrent list is used.
	 */
	private final List<byte[]> delivered = new CopyOnWriteArrayList<byte[]>();
	private final CountDownLatch deliveredTwice = new CountDownLatch(2);
	private final CountDownLatch gaveUp = new CountDownLatch(1);
	private final ReliableSession session = new ReliableSession(this);

	public ReliableSessionTest() throws Exception {
		// With a 5-second timeout, receive() fails instead of hanging when the session sends
		// nothing.
		peer.setSoTimeout(5000);
	}

	@After
	public void close() {
		peer.close();
	}

	@Override
	public void onData(byte[] data) {
		delivered.add(data);
		deliveredTwice.countDown();
	}

	@Override
	public void onGiveUp() {
		gaveUp.countDown();
	}

	private DatagramPacket receive() throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[512], 512);
		peer.receive(packet);
		return packet;
	}

	private static byte[] bytes(DatagramPacket packet) {
		return Arrays.copyOf(packet.getData(), packet.getLength());
	}

	@Test
	public void resendsAnUnacknowledgedPacketThreeTimesThenGivesUp() throws Exception {
		session.connect("127.0.0.1", peer.getLocalPort());
		session.send(new byte[] { 42 });

		// The first send has type 1 and sequence 1; each of the three resends has type 3 and the
		// same sequence.
		assertArrayEquals(PacketBuilder.buildData((byte) 1, (short) 1, new byte[] { 42 }), bytes(receive()));
		for (int n = 0; n < 3; n++) {
			assertArrayEquals(PacketBuilder.buildData((byte) 3, (short) 1, new byte[] { 42 }), bytes(receive()));
		}
		// After the third resend the session sends this message and calls onGiveUp.
		assertArrayEquals(new LengthMessage(11508).getEncoded(), bytes(receive()));
		assertTrue(gaveUp.await(1, TimeUnit.SECONDS));
	}

	@Test
	public void givesUpEvenWhenTheGiveUpMessageIsRefused() throws Exception {
		int closedPort = peer.getLocalPort();
		// Closing the peer leaves its port with no listener, so sends from the connected session
		// are refused.
		peer.close();
		session.connect("127.0.0.1", closedPort);

		// a closed port refuses every second send; the sixth, the give-up message, is refused
		for (int n = 0; n < 6; n++) {
			try {
				if (n < 2) {
					session.send(new byte[] { 42 });
				} else {
					session.retry();
				}
				// Sends and retries alternate between success and refusal: n = 0, 2 and 4 succeed,
				// and n = 1, 3 and 5 throw PortUnreachableException.
				assertEquals(0, n % 2);
			} catch (PortUnreachableException refused) {
				assertEquals(1, n % 2);
			}
			// The pause gives each refusal time to come back before the next send.
			Thread.sleep(100);
		}
		assertTrue(gaveUp.await(1, TimeUnit.SECONDS));
	}

	@Test
	public void aStaleAcknowledgementLeavesTheOutstandingPacketToBeResent() throws Exception {
		session.connect("127.0.0.1", peer.getLocalPort());
		// requestRead starts the session listening, so the peer's replies reach it.
		session.requestRead();
		session.send(new byte[] { 42 });
		DatagramPacket first = receive();

		// An acknowledgement of sequence 0 does not match the outstanding sequence 1, so the
		// packet is still resent with type 3.
		byte[] stale = PacketBuilder.buildControl((byte) 2, (short) 0);
		peer.send(new DatagramPacket(stale, stale.length, first.getSocketAddress()));

		assertArrayEquals(PacketBuilder.buildData((byte) 3, (short) 1, new byte[] { 42 }), bytes(receive()));
		session.close();
	}

	@Test
	public void acknowledgesARepeatedDataPacketButDeliversItOnce() throws Exception {
		session.connect("127.0.0.1", peer.getLocalPort());
		session.requestRead();
		session.send(new byte[] { 42 });
		DatagramPacket first = receive();

		byte[] ack = PacketBuilder.buildControl((byte) 2, (short) 1);
		// The data packet at Short.MAX_VALUE is sent twice, then the one at Short.MIN_VALUE, the
		// next sequence after wrapping.
		byte[] data = PacketBuilder.buildData((byte) 1, Short.MAX_VALUE, new byte[] { 7 });
		byte[] wrapped = PacketBuilder.buildData((byte) 1, Short.MIN_VALUE, new byte[] { 8 });
		for (byte[] reply : new byte[][] { ack, data, data, wrapped }) {
			peer.send(new DatagramPacket(reply, reply.length, first.getSocketAddress()));
		}

		byte[] ackOfData = PacketBuilder.buildControl((byte) 2, Short.MAX_VALUE);
		// Each copy of the repeated packet is acknowledged.
		assertArrayEquals(ackOfData, bytes(receive()));
		assertArrayEquals(ackOfData, bytes(receive()));
		assertArrayEquals(PacketBuilder.buildControl((byte) 2, Short.MIN_VALUE), bytes(receive()));
		// the ACK goes out before the packet is handed on
		deliveredTwice.await(5, TimeUnit.SECONDS);
		// There are exactly two deliveries, because the repeat is dropped and the wrapped sequence
		// counts as new.
		assertEquals(2, delivered.size());
		assertArrayEquals(new byte[] { 7 }, delivered.get(0));
		assertArrayEquals(new byte[] { 8 }, delivered.get(1));
		session.close();
	}
}
