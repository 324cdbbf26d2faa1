/*
 * A single Handler bound to the main looper carries work to the main thread. processNewEvent sends
 * it messages with a what code and an optional object, and the toast methods post Runnables to it.
 * The instance is created on first use, and getInstance is synchronized so concurrent first calls
 * still share one instance.
 */
package com.elvavan.cnmeach.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvavan.cnmeach.App;

public class EventHandler extends Handler {
    private static EventHandler instance;

    private EventHandler() {
        super(Looper.getMainLooper());
    }

    public synchronized static EventHandler getInstance() {
        if (null == instance)
            instance = new EventHandler();
        return instance;
    }

    public static void processNewEvent(int what) {
        // Message.obtain with this handler as target takes a pooled message, and sendMessage
        // queues it for the main thread.
        getInstance().sendMessage(Message.obtain(getInstance(), what, null));
    }

    public static void processNewEvent(int what, Object object) {
        getInstance().sendMessage(Message.obtain(getInstance(), what, object));
    }

    public static void showToast(final String msg) {
        getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Null or empty text shows no toast. App.ctx supplies the context, so no Activity
                // is needed.
                if (!TextUtils.isEmpty(msg))
                    Toast.makeText(App.ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToastWithOutUiThread(final String msg) {
        getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Posts a second time, so the toast is queued one more pass of the main queue
                // later.
                showToast(msg);
            }
        });
    }
}
