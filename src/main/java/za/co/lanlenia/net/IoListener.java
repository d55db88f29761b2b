package za.co.lanlenia.net;

public interface IoListener {

	/**
	 * Called on the task's own thread once its work is done; thrown is null when it succeeded.
	 */
	public void onPacketReceived(IoTask task, Throwable thrown);
}
