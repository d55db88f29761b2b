package za.co.lanlenia.net;

import java.io.IOException;

/**
 * One piece of blocking I/O run on a thread of its own for each start.
 */
public abstract class IoTask implements Runnable {

	private IoListener listener;

	protected abstract void work() throws IOException;

	public void start(IoListener l) {
		listener = l;
		new Thread(this).start();
	}

	@Override
	public void run() {
		Throwable thrown = null;
		try {
			work();
		} catch (IOException ex) {
			thrown = ex;
		}
		listener.onPacketReceived(this, thrown);
	}
}
