/*
 * Drives local reminder notifications from broadcasts. Each onReceive sets up LocalPushStore with
 * the context, then dispatches by action: minute ticks run checkReminder, and other actions record
 * the first launch time, record a sync, or start and stop a ten-minute polling alarm for
 * TalreraService. checkReminder counts whole days since the stored first launch. On day 0 it may
 * remind one or two hours after launch. On later days it schedules a single message during hour
 * 18, which a later tick shows. reminderSent, nextNotifyTime and pendingMessage carry state
 * between ticks only for as long as this receiver instance lives.
 */
package com.elvavan.cnmeach.branch.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.service.AlarmServiceUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.calnovan.TalreraService;
import net.dalrira.BroadcastActions;

public class ALPushReceiver extends BroadcastReceiver {
    private final int oneHourMillis = 60 * 60 * 1000;
    private boolean reminderSent = false;
    private final int oneDayMillis = 24 * 60 * 60 * 1000;
    private int status = 0;
    private long nextNotifyTime = -1;
    private String pendingMessage = null;
    private Intent lastIntent;
    private boolean notifiedToday = false;
    private boolean logEnabled = false;

    /**
     * Converts minutes to milliseconds in int, e.g. 30 becomes 1,800,000.
     */
    private int minutesToMillis(int minutes) {
        return minutes * 60 * 1000;
    }

    /**
     * Both times are cut to whole seconds and the difference is divided by 86,400, so this counts
     * full 24-hour periods, not calendar days: 47 hours gives 1.
     */
    private long daysSince(long time) {
        long now = System.currentTimeMillis() / 1000;
        long earlier = time / 1000;
        return (now - earlier) / (24 * 3600);
    }

    /**
     * The day count is taken from the stored time before any time is saved, and the store changes
     * only on the first call.
     */
    private void initLaunchTime() {
        long days = daysSince(LocalPushStore.getInstance().getFirstLaunchTime());
        if (!LocalPushStore.getInstance().isFirstLaunchSaved()) {
            LocalPushStore.getInstance().setFirstLaunchSaved(true);
            LocalPushStore.getInstance().setFirstLaunchTime(System.currentTimeMillis());
            LocalPushStore.getInstance().setLaunchDays(days);
        }
    }

    private void checkReminder(Context context, Intent intent) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        long now = System.currentTimeMillis();


        // Makes sure a first launch time exists so the day count has a base; on the very first
        // tick launchDays comes out 0.
        if (!LocalPushStore.getInstance().isFirstLaunchSaved()) {
            LocalPushStore.getInstance().setFirstLaunchSaved(true);
            LocalPushStore.getInstance().setFirstLaunchTime(System.currentTimeMillis());
        }
        long launchDays = daysSince(LocalPushStore.getInstance().getFirstLaunchTime());


        // ACTION_TIME_TICK arrives once a minute, so at 00:00 these flags reset and a new evening
        // message can be scheduled.
        if (hour == 0 && minute == 0) {
            reminderSent = false;
            notifiedToday = false;
        }

        // The first day is handled separately and returns before any random scheduling.
        if (launchDays == 0) {

            if (!LocalPushStore.getInstance().isTwoHourReminderShown()
                    && !LocalPushStore.getInstance().markNotifyDay(launchDays)) {
                // The two-hour check comes first. For a launch at 10:00, a tick at 11:05 shows the
                // one-hour reminder, and a tick at 12:00 or later shows the two-hour one.
                if (now >= LocalPushStore.getInstance().getFirstLaunchTime() + 1000 * 60 * 60 * 2) {
                    showNotification(context, context.getString(R.string.text_service_local_push_daily));
                    LocalPushStore.getInstance().setTwoHourReminderShown(true);
                } else if (now >= LocalPushStore.getInstance().getFirstLaunchTime() + 1000 * 60 * 60
                        && !LocalPushStore.getInstance().isOneHourReminderShown()) {
                    showNotification(context, context.getString(R.string.text_service_local_push_daily));
                    LocalPushStore.getInstance().setOneHourReminderShown(true);
                }
            }
            return;
        }


        // A random offset of 0 to 119 minutes.
        int randTime = new Random().nextInt(120);
        long randMillis;

        // schedule one reminder at a random minute after 18:00
        if (hour == 18 && reminderSent == false && !LocalPushStore.getInstance().markNotifyDay(launchDays)) {
            reminderSent = true;
            // Days 1 to 14: due within the random offset, e.g. a draw of 45 sets the time
            // 2,700,000 ms from now.
            if (launchDays >= 1 && launchDays <= 14) {
                pendingMessage = context.getString(R.string.text_service_local_push_three_days);
                randMillis = minutesToMillis(randTime);
                nextNotifyTime = System.currentTimeMillis() + randMillis;
            } else if (launchDays >= 15 && nextNotifyTime == -1) {
                pendingMessage = context.getString(R.string.text_service_local_push_week);
                randMillis = minutesToMillis(randTime);
                nextNotifyTime = System.currentTimeMillis() + randMillis + oneDayMillis * 3;
            }

            if (logEnabled) {
                new Date(nextNotifyTime).toLocaleString();
            }
        }

        // Fires once on the first tick at or after the due time, then clears the schedule.
        if (nextNotifyTime != -1) {
            if (now >= nextNotifyTime) {
                nextNotifyTime = -1;
                showNotification(context, pendingMessage);
            }
        }
    }

    private void showNotification(Context context, String message) {

        // Returns early while the app is in front. checkReminder has already cleared
        // nextNotifyTime by then, so that message is not tried again.
        if (isAppInForeground(context)) {
            return;
        }

        long launchDays = daysSince(LocalPushStore.getInstance().getFirstLaunchTime());

        LocalPushStore.getInstance().markNotifyDay(launchDays);


        Notification notification = new Notification(
                R.drawable.logo, message,
                System.currentTimeMillis());

        NotificationManager mManager;
        mManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // All of the app's notifications are cancelled and the new one uses a fixed id, so at most
        // one reminder is on screen at a time.
        mManager.cancelAll();
        PackageManager packageManager = context.getPackageManager();

        Intent intent = packageManager.getLaunchIntentForPackage(context
                .getPackageName());

        // Tapping the notification opens the app's launch activity; FLAG_UPDATE_CURRENT reuses the
        // pending intent for request code 1.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context,
                context.getString(R.string.app_name), message, pendingIntent);
        // Uses the default sound, vibration and lights.
        notification.defaults = Notification.DEFAULT_ALL;
        mManager.notify(471369, notification);
    }

    private void onSyncResult(Intent intent) {
        // A missing code extra defaults to 404, so only an explicit 0 counts as success.
        int responseCode = intent.getIntExtra("code", 404);
        if (responseCode == 0) {
            if (LocalPushStore.getInstance().getSyncTime() == 0) {
                // status becomes 2 only when the store has no sync time recorded yet.
                status = 2;
            }
            long networkDays = daysSince(LocalPushStore.getInstance().getFirstLaunchTime());
            LocalPushStore.getInstance().setSynced(true, networkDays);
        }
    }

    private boolean isAppInForeground(Context context) {
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at the most recent task only. It returns true if this package is its top activity.
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : appProcesses) {
            if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                isForeground = true;
                break;
            }
        }
        return isForeground;
    }

    private void onPushEnabled() {

    }

    private void onPushDisabled() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalPushStore.getInstance().init(context);
        if (intent != null) {
            String action = intent.getAction();
            // Set just before the action checks, so the stop branch below always sees a non-null
            // value.
            lastIntent = intent;
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                checkReminder(context, intent);
            } else if (action.equals(BroadcastActions.ACTION_INIT_LAUNCH_TIME)) {
                initLaunchTime();
            } else if (action.equals(BroadcastActions.ACTION_SYNC_RESULT)) {
                onSyncResult(intent);
            } else if (action.equals(BroadcastActions.ACTION_LOCAL_PUSH_START)) {
                App.localPushStopped = false;
                // Polls every 600,000 ms, which is ten minutes.
                AlarmServiceUtils.startPollingService(context, 60 * 10 * 1000, TalreraService.class, TalreraService.class.getName());
                onPushEnabled();
            } else if (action.equals(BroadcastActions.ACTION_LOCAL_PUSH_DISABLE)) {
                onPushDisabled();
            } else if (BroadcastActions.ACTION_LOCAL_PUSH_STOP.equals(action)) {
                if (lastIntent != null) {
                    App.localPushStopped = true;
                    AlarmServiceUtils.stopPollingService(context, TalreraService.class, TalreraService.class.getName());
                }
            }
        }
    }

}
