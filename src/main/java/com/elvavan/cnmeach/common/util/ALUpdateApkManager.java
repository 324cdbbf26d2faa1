/*
 * Downloads an APK through the HTTP client and mirrors it in one status-bar notification that ends
 * as a tap-to-install prompt. startDownloadApk stores the context in the static appContext, which
 * createNotification, updateNotification and showDownloadError read for their strings, so it has
 * to run before them. Its listener sets App.isDownloadingApk true in onStart and false on finish,
 * error or cancel. It creates the notification in onStart and refreshes it from onProgress through
 * a Handler. Every state reuses the same notification object and fixed id, so each notify replaces
 * the previous one.
 */
package com.elvavan.cnmeach.common.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.common.util.notification.ALNotification;
import com.elvavan.cnmeach.common.util.notification.ALNotificationManager;
import com.talrera.common.R;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;

public class ALUpdateApkManager {
	/**
	 * Set on every startDownloadApk call and read by all the static helpers, so a later download
	 * replaces the context used for earlier ones.
	 */
	static Context appContext;

	// 创建的下载监听不会被注册
	static {
		// Follows the same flow as the listener in startDownloadApk for ALHttpDownloadListener
		// callbacks: it flags the download, builds the notification, updates on a percent change,
		// and finishes or reports an error.
		new ALHttpDownloadListener() {
			ALNotification notification = null;
			int progress = 0;

			@Override
			public void onPreDownload(String fileName) {
				App.isDownloadingApk = true;
				notification = ALUpdateApkManager.createNotification(appContext, fileName);
			}

			@Override
			public void onUpdateProcess(final ALHttpDownloadTask task) {
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						if (progress != task.getDownloadPercent()) {
							progress = task.getDownloadPercent();
							ALUpdateApkManager.updateNotification(appContext, notification, task.getDownloadPercent(), task.getFilePath(), task.getFileName());
						}
					}
				});
			}

			@Override
			public void onDownloadFinish(ALHttpDownloadTask task) {
				App.isDownloadingApk = false;
				ALNotificationManager.cancelNotification(appContext, notification);
				ALUpdateApkManager.updateNotification(appContext, notification, 100, task.getFilePath(), task.getFileName());
			}

			@Override
			public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode,
					String errorMsg, ALHttpDownloadTask task) {
				App.isDownloadingApk = false;
				ALUpdateApkManager.showDownloadError(appContext, notification, errorCode, errorMsg);
			}
		};
	}

	public static void startDownloadApk(Context ctx, String url,
                                        final String saveFilePath, final String fileName) {
		appContext = ctx;
		TalreraHttp.createHttp().download(url, saveFilePath, fileName, true, false, new CommonDownloadListener() {
            private ALNotification notification = null;
            private int             progress     = 0;

            @Override
            public void onCancel() {
                super.onCancel();
                App.isDownloadingApk = false;
            }

            @Override
            public void onDownloadError(Exception e) {
                App.isDownloadingApk = false;
                // Any exception is reported with the no-connection code, and fileName is passed as
                // the message, so it fills the error format strings in showDownloadError.
                showDownloadError(appContext, notification, ALHttpDownloadTask.ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_NO_INTENET_CONNECTION, fileName);
            }

            @Override
            public void onFinish(String path) {
                App.isDownloadingApk = false;
                // The progress notification is cancelled and then reposted under the same id by
                // updateNotification at 100, which adds the finished title and the install intent
                // for path.
                ALNotificationManager.cancelNotification(appContext, notification);
                updateNotification(appContext, notification, 100, path, fileName);
            }

            @Override
            public void onProgress(final int percent, long fileSize) {
                super.onProgress(percent, fileSize);
                // new Handler() binds to the looper of the thread running onProgress. The posted
                // check skips unchanged percents, so the notification is rebuilt only when the
                // value moves.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != percent) {
                            progress = percent;
                            // The path stays empty here because the install intent is only built
                            // at 100, where onFinish passes the real path.
                            updateNotification(appContext, notification, percent, "", fileName);
                        }
                    }
                });
            }

            @Override
            public void onStart(boolean isFail, long fileSize, TalreraHeaders headers, long skipByte) {
                super.onStart(isFail, fileSize, headers, skipByte);
                App.isDownloadingApk = true;
                // Created on start, so the later progress, finish and error callbacks have an
                // object to update.
                notification = createNotification(appContext, fileName);
            }
        });
	}

	static ALNotification createNotification(Context ctx, String fileName) {
		ALNotification notification = new ALNotification(ctx,
				ALNotification.ALNotificationType.AL_NOTIFICATION_TYPE_PROGRESS, String
						.format(appContext.getString(2131625926),
								fileName));
		// Falls back to a fixed literal title when no file name is known yet; the constructor
		// already received the formatted title.
		if (!TextUtils.isEmpty(fileName)) {
			notification.setContentTitle(String.format(
					appContext.getString(2131625926), fileName));
		} else {
			notification.setContentTitle("\u6b63\u5728\u83b7\u53d6\u6587\u4ef6\u540d");
		}
		notification.setContentText(appContext
				.getString(2131625933) + " 0%");
		notification.setSmallIcon(com.elvavan.cnmeach.R.drawable.ic_launcher);
		notification.setId(-2073947336);
		notification.setContentIntent(ALNotification.backToApp(ctx));
		notification.setProgress(100, 0, false);
		// Posts the 0% state under the fixed id that later updates and the error view reuse.
		ALNotificationManager.getAndroidNotificationManager(ctx).notify(
				notification.getId(), notification.build());
		return notification;
	}

	/**
	 * 显示下载出错的Notification
	 *
	 * @param ctx
	 * @param notification
	 * @param errorCode
	 * @param errorMsg
	 */
	static void showDownloadError(Context ctx, ALNotification notification,
                                  ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode, String errorMsg) {
		// Turns the progress notification into a normal one. The literal title set first is
		// overwritten in the switch, which picks the storage-out-of-range format for that code and
		// the generic format for every other code, both filled with errorMsg.
		ALNotificationManager.cancelNotification(appContext, notification);
		notification.setType(ALNotification.ALNotificationType.AL_NOTIFICATION_TYPE_NORMAL);
		notification.setTicker(String.format(
				appContext.getString(2131625930), errorMsg));
		notification.setContentTitle("\u4e0b\u8f7d\u5931\u8d25");
		switch (errorCode) {
		case AL_HTTP_DOWNLOAD_TYPE_ERROR_EXTENAL_STORAGE_OUT_OF_RANGE:
			notification.setContentTitle(String.format(
					appContext.getString(2131625932),
					errorMsg));
			break;
		default:
			notification.setContentTitle(String.format(
					appContext.getString(2131625931),
					errorMsg));
			break;
		}
		ALNotificationManager.getAndroidNotificationManager(ctx).notify(
				notification.getId(), notification.build());
	}

	/**
	 * 更新安装Apk 的通知
	 *
	 * @param ctx
	 * @param notification
	 * @param progress
	 * @param path
	 * @param fileName
	 */
	static void updateNotification(Context ctx, ALNotification notification,
                                   int progress, String path, String fileName) {
		// Rebuilds the title and text on every call; for example, progress 42 gives the progress
		// label plus " 42%". At 100 the title and ticker switch to the finished format. When
		// AndroidUtils.installApk returns an intent for path, tapping the notification opens it
		// through a PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras of a matching
		// existing one.
		notification.setProgress(100, progress, false);
		notification.setContentTitle(String.format(
				appContext.getString(2131625928), fileName));
		notification.setContentText(appContext
				.getString(2131625933)
				+ " "
				+ progress
				+ "%");
		if (progress == 100) {
			notification.setContentTitle(String.format(
					appContext.getString(2131625929), fileName));
			notification.setTicker(String.format(
					appContext.getString(2131625929), fileName));
			Intent installIntent = AndroidUtils.installApk(ctx, path);
			if (installIntent != null) {
				PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
						installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setContentIntent(pendingIntent);
			}
		}
		ALNotificationManager.getAndroidNotificationManager(ctx).notify(
				notification.getId(), notification.build());
	}
}
