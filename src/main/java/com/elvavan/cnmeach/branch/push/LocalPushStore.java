package com.elvavan.cnmeach.branch.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the local push receiver (ALPushReceiver) keeps between its broadcasts, in the app's
 * preferences (written from that receiver, its one caller): the first launch, the day count
 * saved with it, the first day's two reminders, the launch day of the last reminder and the
 * first successful sync.
 */
public class LocalPushStore {
    private static final LocalPushStore instance = new LocalPushStore();

    private SharedPreferences preferences;

    public static LocalPushStore getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("local_push", Context.MODE_PRIVATE);
    }

    public long getFirstLaunchTime() {
        return preferences.getLong("first_launch_time", 0);
    }

    public void setFirstLaunchTime(long time) {
        preferences.edit().putLong("first_launch_time", time).commit();
    }

    public boolean isFirstLaunchSaved() {
        return preferences.getBoolean("first_launch_saved", false);
    }

    public void setFirstLaunchSaved(boolean saved) {
        preferences.edit().putBoolean("first_launch_saved", saved).commit();
    }

    public void setLaunchDays(long days) {
        preferences.edit().putLong("launch_days", days).commit();
    }

    public boolean isOneHourReminderShown() {
        return preferences.getBoolean("one_hour_reminder", false);
    }

    public void setOneHourReminderShown(boolean shown) {
        preferences.edit().putBoolean("one_hour_reminder", shown).commit();
    }

    public boolean isTwoHourReminderShown() {
        return preferences.getBoolean("two_hour_reminder", false);
    }

    public void setTwoHourReminderShown(boolean shown) {
        preferences.edit().putBoolean("two_hour_reminder", shown).commit();
    }

    /**
     * Marks the launch day as the one of the last reminder; answers whether it already was, that is
     * whether that day had its reminder.
     */
    public boolean markNotifyDay(long launchDays) {
        boolean marked = preferences.getLong("notify_day", -1) == launchDays;
        preferences.edit().putLong("notify_day", launchDays).commit();
        return marked;
    }

    /** When the first successful sync was, 0 before it. */
    public long getSyncTime() {
        return preferences.getLong("sync_time", 0);
    }

    /** A successful sync on the given launch day; the first one keeps its time. */
    public void setSynced(boolean synced, long launchDays) {
        SharedPreferences.Editor editor = preferences.edit().putBoolean("synced", synced).putLong("sync_days", launchDays);
        if (synced && getSyncTime() == 0) {
            editor.putLong("sync_time", System.currentTimeMillis());
        }
        editor.commit();
    }
}
