/*
 * Lazily created singleton that owns a Handler and a task that requests a random visit. When it
 * runs, the task broadcasts a send-message request for a type 9 message to "waiter.mk" with the
 * waiter type "randomvisit". stopMatch cancels any pending runs of that task on the handler.
 */
package net.calnovan;

import android.content.Intent;
import android.os.Handler;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;

import java.util.Random;

import net.dalrira.Message;

public class MatchManager {

    private static MatchManager instance;

    /**
     * new Handler() binds to the Looper of the constructing thread. The first getMatchManager call
     * must therefore come from a thread that has a Looper.
     */
    private Handler handler = new Handler();

    public MatchManager() {
    }

    public static MatchManager getMatchManager() {
        if (null == instance) {
            instance = new MatchManager();
        }

        return instance;
    }

    private Runnable randomVisitTask = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.setTo("waiter.mk");
            message.setType(9);
            message.setWaiter_msg_type("randomvisit");

            Intent intent = new Intent(Events.ACTION_REQUEST_SEND_MESSAGE);
            intent.putExtra("msg", message);
            App.ctx.sendBroadcast(intent);
        }
    };


    private Random random = new Random();

    private Runnable LoopTask = new Runnable() {

        @Override
        public void run() {

        }
    };

    /**
     * This removes only queued runs of randomVisitTask. A run that is already executing is not
     * stopped.
     */
    public synchronized void stopMatch() {
        handler.removeCallbacks(randomVisitTask);
    }
}
