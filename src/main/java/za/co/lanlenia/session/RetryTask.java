/*
 * Timer task that fires two seconds after a send or resend and calls the session's retry, which
 * either resends and re-arms the timer or gives up.
 */
package za.co.lanlenia.session;

import java.io.IOException;
import java.util.TimerTask;

class RetryTask extends TimerTask {

    final ReliableSession owner;

    RetryTask(ReliableSession rs) {
        owner = rs;
    }

    @Override
    public final void run() {
        owner.cancelTimer();
        try {
            // retry re-arms the timer before sending, so a swallowed IOException still leaves
            // another attempt pending while retries remain.
            owner.retry();
        }catch(IOException ex) {
            // Ignore.
        }
    }

}
