/*
 * Posts and removes ALNotification objects through the system NotificationManager, keyed by each
 * object's id.
 */
package com.elvavan.cnmeach.common.util.notification;

import android.app.NotificationManager;
import android.content.Context;

public class ALNotificationManager {

    public static void cancelNotification(Context context,
                                          ALNotification notification) {
        // getId() is 0 unless setId was called, so this cancels whatever is posted under that id.
        getAndroidNotificationManager(context).cancel(notification.getId());
    }

    public static NotificationManager getAndroidNotificationManager(
            Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void showNotification(Context context,
                                        ALNotification notification) {
        NotificationManager nm = getAndroidNotificationManager(context);
        // build() runs on every show, so any setter calls since the last show take effect, and a
        // repeated id replaces the earlier notification.
        nm.notify(notification.getId(), notification.build());
    }
}
