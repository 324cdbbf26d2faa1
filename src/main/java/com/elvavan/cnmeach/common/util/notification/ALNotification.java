/*
 * Wraps a NotificationCompat.Builder so callers set notification fields on one object and then
 * turn it into a platform Notification with build(). Most setters pass straight to the builder.
 * Text, title and progress are also kept in fields, because build() reuses them to fill a
 * hand-made progress view when AndroidVersionCheckUtils.hasJellyBean() returns false. The id,
 * showing flag and type are plain state read by ALNotificationManager and by callers; the builder
 * never sees them. Setters must run before build(), since build() takes a snapshot of the builder.
 */
package com.elvavan.cnmeach.common.util.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.elvavan.cnmeach.common.util.AndroidVersionCheckUtils;

import net.calnovan.TalreraService;

public class ALNotification {

    private Context context;
    private int notificationId;
    /**
     * Changed only through setShowing; no method here updates it when the notification is posted
     * or cancelled.
     */
    private boolean showing;
    private ALNotificationType type;

    // 内部变量
    private CharSequence contentText;
    /**
     * Copy of the last title given to setContentTitle, kept for the hand-made progress view in
     * build().
     */
    private CharSequence contentTitle;
    /**
     * progressMax and progress hold the last setProgress arguments for that same view, and both
     * stay 0 until setProgress is called.
     */
    private int progressMax;
    private int progress;

    private NotificationCompat.Builder builder;

    /**
     * Holds the most recent result of build(); each call replaces it.
     */
    private Notification notification;

    /**
     * Creates the builder and sets the ticker text at once. The type decides later, in build(),
     * whether the hand-made progress view is attached.
     */
    public ALNotification(Context context, ALNotificationType type, CharSequence tickerText) {
        super();

        this.context = context;
        this.type = type;

        // API 26 and later need a channel id on every notification, so there the builder is tied
        // to the "update" channel; older releases use the constructor without one.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new NotificationCompat.Builder(context, "update");
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        setTicker(tickerText);
    }

    public Notification build() {
        notification = builder.build();

        // Only progress-type notifications get extra handling; normal ones are returned as the
        // builder made them.
        if (type == ALNotificationType.AL_NOTIFICATION_TYPE_PROGRESS) {
            if (!AndroidVersionCheckUtils.hasJellyBean()) {

                // 手动绑定View
                notification.contentView = new RemoteViews(
                        context.getPackageName(), 2131428169);
                // The hand-made view is filled from the stored max, value, text and title. The
                // last argument is false, so the bar is drawn as determinate.
                notification.contentView.setProgressBar(2131300888,
                        progressMax, progress, false);
                notification.contentView.setTextViewText(2131297142,
                        contentText);
                notification.contentView.setTextViewText(2131297143,
                        contentTitle);
            }
        }

        return notification;
    }

    /**
     * Returns a PendingIntent that opens the Intent supplied by TalreraService.getLastActivity().
     * With request code 0 and FLAG_UPDATE_CURRENT, a later call updates the extras of a matching
     * pending intent instead of making a new one.
     */
    public static PendingIntent backToApp(Context context) {
        Class<?> cls = context.getClass();
        Intent noticationIntent = new Intent(context, cls);
        noticationIntent.setAction("android.intent.action.MAIN");
        noticationIntent.addCategory("android.intent.category.LAUNCHER");
        return PendingIntent.getActivity(context, 0, TalreraService.getLastActivity(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public int getId() {
        return notificationId;
    }

    public ALNotificationType getType() {
        return type;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
    }

    public void setBigContentView(RemoteViews contentView) {
    }

    public void setContent(RemoteViews contentView) {
        builder.setContent(contentView);
    }

    public void setContentInfo(CharSequence contentInfo) {
        builder.setContentInfo(contentInfo);
    }

    public void setContentIntent(PendingIntent contentIntent) {
        builder.setContentIntent(contentIntent);
    }

    /**
     * The text is stored as well as forwarded, because the hand-made progress view cannot read it
     * back from the builder.
     */
    public void setContentText(CharSequence contentText) {
        builder.setContentText(contentText);
        this.contentText = contentText;
    }

    public void setContentTitle(CharSequence contentTitle) {
        builder.setContentTitle(contentTitle);
        this.contentTitle = contentTitle;
    }

    public void setId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setLargeIcon(Bitmap icon) {
        builder.setLargeIcon(icon);
    }

    public void setLights(int argb, int onMs, int offMs) {
        builder.setLights(argb, onMs, offMs);
    }

    public void setNumber(int number) {
        builder.setNumber(number);
    }

    public void setOngoing(boolean ongoing) {
        builder.setOngoing(ongoing);
    }

    public void setOnlyAlertOnce(boolean onlyAlertOnce) {
        builder.setOnlyAlertOnce(onlyAlertOnce);
    }

    /**
     * max and progress are kept for build(), while indeterminate goes only to the builder.
     */
    public void setProgress(int max, int progress, boolean indeterminate) {
        progressMax = max;
        this.progress = progress;

        builder.setProgress(max, progress, indeterminate);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
    }

    public void setSmallIcon(int icon, int level) {
        builder.setSmallIcon(icon, level);
    }

    public void setSound(Uri sound) {
        builder.setSound(sound);
    }

    public void setSound(Uri sound, int streamType) {
        builder.setSound(sound, streamType);
    }

    public void setSubText(CharSequence text) {
        builder.setSubText(text);
    }

    public void setTicker(CharSequence tickerText) {
        builder.setTicker(tickerText);
    }

    public void setTicker(CharSequence tickerText, RemoteViews views) {
        builder.setTicker(tickerText, views);
    }

    /**
     * A type change takes effect only if it is made before build() is called.
     */
    public void setType(ALNotificationType type) {
        this.type = type;
    }

    public void setVibrate(long[] pattern) {
        builder.setVibrate(pattern);
    }

    public void setWhen(long when) {
        builder.setWhen(when);
    }


    public enum ALNotificationType {

        // normal text notification.(标题,内容)
        AL_NOTIFICATION_TYPE_NORMAL,

        // notification with a progress bar.(进度条,标题,内容)
        AL_NOTIFICATION_TYPE_PROGRESS,

    }

}
