/*
 * Registers the app's notification channels, then builds and posts notifications through them.
 * Constructing an instance on Android 8.0 (API 26) or newer creates the low-importance "default"
 * and "update" channels, so that should happen before notifications are posted on those ids. The
 * NotificationManager is fetched lazily and cached for later calls.
 */
package com.elvavan.cnmeach.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

public class NotificationHelper extends ContextWrapper {

    /**
     * Channel ids handed to the Notification.Builder constructor, which tags each notification
     * with the channel it belongs to.
     */
    public static final String PRIMARY_CHANNEL = "default";
    public static final String UPDATE_CHANNEL = "update";
    public static final String SERVICE_CHANNEL = "service";

	private NotificationManager notificationManager;

	public NotificationHelper(Context context){
		super(context);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, "消息通知", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(notificationChannel);

            NotificationChannel channel = new NotificationChannel(UPDATE_CHANNEL, "更新通知", NotificationManager.IMPORTANCE_LOW);
            channel.setLightColor(Color.GREEN);
            // The update channel hides its content on the lock screen, while the default channel
            // shows it in full.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getNotificationManager().createNotificationChannel(channel);
        }
	}

	/**
	 * Looks up the system service on first use and keeps it, so the constructor and notify share
	 * one manager.
	 */
	private NotificationManager getNotificationManager(){
		if(notificationManager==null){
			notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}

	/**
	 * The contentTitle argument becomes the body text, while title becomes the heading.
	 */
	public Notification.Builder getNotification(Context context, String channelId, int smallIconId, long when, String title, String contentTitle, boolean autoCancel) {
		return new Notification.Builder(context,channelId)
				.setSmallIcon(smallIconId)
				.setWhen(when)
				.setContentTitle(title)
				.setContentText(contentTitle)
				.setAutoCancel(autoCancel);
	}

	public void notify(int id,Notification notification){
		getNotificationManager().notify(id, notification);
	}

	/**
	 * Bare builder for callers that set every field themselves.
	 */
	public Notification.Builder getNotification(Context context, String channelId){
		return new Notification.Builder(context,channelId);
	}
}
