/*
 * Shows short toasts from any thread by posting them to a handler bound to the main looper.
 */
package com.elvavan.cnmeach.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static Handler handler = new Handler(Looper.getMainLooper());
    public static void showToast(final Context context, final String text) {
        // Posting even from the main thread defers the toast until the current message has
        // finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
            }
        });

    }
    public static void showToast(final Context context, final int text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The string resource is resolved when the runnable runs on the main thread, not
                // when showToast is called.
                Toast.makeText(context,context.getResources().getString(text),Toast.LENGTH_SHORT).show();
            }
        });

    }
}
