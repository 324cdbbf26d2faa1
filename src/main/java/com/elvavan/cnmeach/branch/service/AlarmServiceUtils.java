package com.elvavan.cnmeach.branch.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service again and again by the system's alarm, and stops doing so (written from its
 * caller, branch.push.ALPushReceiver, which polls the app's service while local push is on). The
 * service is started with the given action; the same class and action find the alarm again.
 */
public class AlarmServiceUtils {

    /** From now on, the service is started every intervalMillis, the first time one interval from now. */
    public static void startPollingService(Context context, int intervalMillis, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long first = SystemClock.elapsedRealtime() + intervalMillis;
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, first, intervalMillis, pollingIntent(context, cls, action));
    }

    /** The alarm that startPollingService set for this service and action is cancelled. */
    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pollingIntent(context, cls, action));
    }

    private static PendingIntent pollingIntent(Context context, Class<?> cls, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
