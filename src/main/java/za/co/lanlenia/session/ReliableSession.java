/*
 * Adds acknowledgement and retransmission on top of a UDP socket. send gives each payload the next
 * sequence number, sends it as type 0x01 and arms a two-second timer. RetryTask resends the
 * payload as type 0x03 up to three times, then sends a LengthMessage, closes the session and calls
 * onGiveUp. onPacketReceived acks data frames, delivers only the next expected sequence, stops the
 * timer on a matching ack, then requests the next read. connect must run first, because it creates
 * the socket and the reader.
 */
package za.co.lanlenia.session;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Timer;

import za.co.lanlenia.frame.ByteSequence;
import za.co.lanlenia.frame.LengthMessage;
import za.co.lanlenia.net.IoListener;
import za.co.lanlenia.net.IoTask;
import za.co.lanlenia.net.PacketSender;
import za.co.lanlenia.net.ReadTask;
import za.co.lanlenia.net.UdpSocket;

public class ReliableSession implements IoListener {

    private UdpSocket socket;
    private ReadTask transport;
    /**
     * True while a read started by requestRead has not yet reported back; onPacketReceived clears
     * it.
     */
    private boolean awaitingAck = false;
    /**
     * Set false by close; onPacketReceived then ignores frames and stops requesting reads.
     */
    private boolean running = true;
    private Timer timer;

    private SessionListener listener;

    private byte[] lastPayload;
    /**
     * sequence is the number of the last payload sent; lastAckSequence is the last incoming
     * sequence accepted, with -1 before any.
     */
    private short sequence, lastAckSequence;
    private int retryCount;

    /**
     * The last datagram that failed to parse as a packet, kept so that an identical repeat is not
     * delivered twice.
     */
    private ByteSequence lastReceived = new ByteSequence();

    public ReliableSession(SessionListener sl) {
        listener = sl;
    }

    /**
     * Swallows every exception, including the NullPointerException thrown when no timer has been
     * created yet, as on the first connect.
     */
    final void cancelTimer() {
        try {
            timer.cancel();
        }catch(IllegalStateException ill_state_ex) {
            // Ignore.
        }catch(Exception ex) {
            // Ignore.
        }
    }

    /**
     * A new Timer is made each time because a cancelled Timer cannot schedule again; the task
     * fires once, 2000 ms later.
     */
    private void scheduleRetry() {
        try {
            cancelTimer();
            timer = new Timer();
            timer.schedule(new RetryTask(this), 2000);
        }catch(IllegalStateException ill_state_ex) {
            // Ignore.
        }catch(Exception ex) {
            // Ignore.
        }
    }

    public void connect(String host, int port) throws SocketException, UnknownHostException {
        retryCount = 0;
        sequence = 0;
        // -1 lets the first incoming data frame through whatever its sequence. Example: a first
        // frame numbered 7 is accepted; after that a 7 is re-acked only and an 8 is delivered.
        lastAckSequence = -0x01;
        cancelTimer();
        this.socket = new UdpSocket(host, port);
        this.transport = new ReadTask(this.socket);
    }

    @Override
    public void onPacketReceived(IoTask task, Throwable thrown) {
        // Matches a failure whose text starts with "java.net.PortUnreachableE", ignoring case,
        // over 25 characters. close clears running, so the rest of this call does nothing more.
        if(thrown != null && thrown instanceof java.io.IOException && thrown.toString().regionMatches(true, 0, "java.net.portunreachablee", 0, 25)) {
            this.close();
            listener.onGiveUp();
        }
        // Clears the outstanding-read flag so that requestRead can start another read once this
        // frame is handled.
        awaitingAck = false;

        if(!running) {
            // Do nothing.
        }else {
            byte[] data = ((ReadTask) task).getData();
            try {
                Packet p = new Packet(data);
                // A repeat of the last accepted data frame is acked again but not delivered a
                // second time.
                if(p.getType() == 0x01 && p.getSequence() == lastAckSequence) {
                    sendAck(lastAckSequence);
                }else if(p.getType() == 0x01 && (p.getSequence() == (short) (lastAckSequence + 1) || lastAckSequence == -0x01)) {
                    lastAckSequence = p.getSequence();
                    sendAck(lastAckSequence);
                    listener.onData(p.getPayload());
                }else if(p.getType() != 0x01) {
                    // Resent frames (type 0x03) follow the same accept and re-ack rules as first
                    // sends.
                    if(p.getType() == 0x03 && p.getSequence() == lastAckSequence) {
                        // Skip.
                        sendAck(lastAckSequence);
                    }else if(p.getType() == 0x03 && (p.getSequence() == (short) (lastAckSequence + 1) || lastAckSequence == -0x01)) {
                        // This is good.
                        // Send an ACK, then process.
                        lastAckSequence = p.getSequence();
                        sendAck(lastAckSequence);
                        listener.onData(p.getPayload());
                    }else if(p.getType() != 0x03) {
                        // Only an ack for the current send sequence stops the retry timer; acks
                        // for older sequences are ignored.
                        if(p.getType() == 0x02 && p.getSequence() == sequence) {
                            cancelTimer();
                        }else if(p.getType() == 0x04) {
                            cancelTimer();
                            lastAckSequence = p.getSequence();
                            sendAck(lastAckSequence);
                            listener.onData(p.getPayload());
                        }
                    }
                }
            }catch(Exception ex) {
                // Not a session packet: pass new raw data through once.
                ByteSequence d = new ByteSequence(data);
                // Any exception in the block above lands here, including an IOException from
                // sendAck, and the datagram is then handled as raw data. Only an exact repeat of
                // the previous raw datagram is dropped.
                if(!d.sameAs(lastReceived)) {
                    lastReceived = new ByteSequence(data);
                    listener.onData(data);
                }
            }

            // Starts the next read after every handled frame; this is skipped once running is
            // false.
            requestRead();
        }
    }

    /**
     * Acks are sent once and never retried.
     */
    public void sendAck(short seq) throws IOException {
        byte[] ack = PacketBuilder.buildControl((byte) 0x02, seq);
        PacketSender.send(socket, ack);
    }

    /**
     * The timer is armed before the frame goes out, so a retry stays pending even if this send
     * throws. sequence rises before use, so the first payload after connect carries 1.
     */
    public void send(byte[] payload) throws IOException {
        this.scheduleRetry();
        sequence++;
        this.lastPayload = payload;
        this.retryCount = 0x00;
        byte[] buff = PacketBuilder.buildData((byte) 0x01, sequence, payload);
        PacketSender.send(this.socket, buff);
    }

    public byte[] getResponse() {
        return this.socket.getData();
    }

    /**
     * Each timer firing with retryCount at 0, 1 or 2 sends one resend, and the firing at 3 gives
     * up. That makes four transmissions spaced two seconds apart.
     */
    public void retry () throws IOException {
        if(retryCount < 0x03) {
            scheduleRetry();
            retryCount++;
            byte[] payload = PacketBuilder.buildData((byte) 0x03, sequence, this.lastPayload);
            PacketSender.send(this.socket, payload);
        }else {
            // The finally block makes close and onGiveUp run even if sending this message throws.
            LengthMessage msg = new LengthMessage(11508);
            try {
                PacketSender.send(socket, msg.getEncoded());
            } finally {
                close();
                listener.onGiveUp();
            }
        }
    }

    /**
     * Allows at most one outstanding read; further calls do nothing until onPacketReceived clears
     * the flag.
     */
    public void requestRead() {
        if(!awaitingAck) {
            awaitingAck = true;
            this.transport.start(this);
        }
    }

    /**
     * Clears running first so that a read finishing afterwards is ignored, then stops any pending
     * retry and closes the socket.
     */
    public void close() {
        running = false;
        cancelTimer();
        this.socket.close();
    }
}
