/*
 * Appends log lines to a per-account file and starts their upload. writeLog stamps each message
 * with the current time and sends it in an intent; onHandleIntent then appends it, prefixed with
 * the app version, to a file named from the username and App.appStartTime inside a per-user
 * directory. uploadLog hands that directory and the same file name to UploadService. On API 26 and
 * above both are started as foreground services, so onCreate posts a notification through its own
 * channel.
 */
package com.elvavan.cnmeach.common.util;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An {@link IntentService} that appends log lines to a per-account log file
 * on its own handler thread.
 */
public class LogService extends IntentService {
    public static final String LOG = "l_o_g";
    public static final String LOG_OPER_SERVICE = "log_oper";
    public static final String LOG_FILE = "log_";
    /**
     * SimpleDateFormat is not thread-safe, so formatNow locks on this shared instance; the
     * trailing space in the pattern separates the stamp from the message.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss:SSS ");

    private static String formatNow() {
        synchronized (dateFormat) {
            return dateFormat.format(new Date());
        }
    }

    public LogService() {
        super(LOG_OPER_SERVICE);
    }

    public LogService(String name) {
        super(name);
    }

    /**
     * Does nothing for a null context; App.myAccount must be set, since its username builds both
     * the upload key and the directory path.
     */
    public static void uploadLog(Context context) {
        System.out.println("--uploadLog---" + context);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("key", "Android_" + App.myAccount.getUsername() + "_" + App.appStartTime + ".txt");
        intent.setData(Uri.fromFile(new File(context.getDir(LOG, Context.MODE_PRIVATE), LOG_FILE + App.myAccount.getUsername())));
        // Both branches start the service the same way; they differ only in whether a failed start
        // prints its stack trace.
        if (AppUtils.isOPPO()) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (Exception e) {
            }

        } else {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Drops the call when log, context or App.myAccount is null; any other object is logged
     * through toString. The timestamp is taken here, so it records when the line was logged rather
     * than when the worker thread writes it.
     */
    public static void writeLog(Context context, Object log) {

        if (log == null) {
            return;
        }
        if (context == null) {
            return;
        }
        String log2 = null;

        if (log instanceof String) {
            log2 = (String) log;
        } else {
            log2 = log.toString();
        }

        if (App.myAccount == null) {
            return;
        }
        if (AppUtils.isOPPO()) {
            try {
                Intent intent = new Intent(context, LogService.class);
                intent.putExtra(LOG, formatNow() + log2 + "\n");
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (Exception e) {
            }
        } else {
            Intent intent = new Intent(context, LogService.class);
            intent.putExtra(LOG, formatNow() + log2 + "\n");
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Logger.d("----LogService---startForeground--");
                // sdk大于26的时候,必须使用NotificationChannel
                String CHANNEL_ONE_ID = "2";
                String CHANNEL_ONE_NAME = "LogService";
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_NONE);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).build();
                // A service started through startForegroundService must call startForeground
                // promptly, or the system treats it as failing.
                startForeground(1, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * IntentService delivers intents one at a time on a single worker thread, so appends from many
     * writeLog calls never interleave.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        String log = intent.getStringExtra(LOG);
        if (TextUtils.isEmpty(log)) {
            return;
        }

        File file = null;
        if (App.myAccount == null) {
            // 创建对面日志文件失败
            Logger.d("帐号不存在,创建对面日志文件失败");
            return;
        }
        try {
            // Despite its name, file is the per-user directory log_<username> under the
            // app-private l_o_g dir; the log text itself goes into a file inside it.
            file = new File(this.getDir(LOG, Context.MODE_PRIVATE), LOG_FILE + App.myAccount.getUsername());
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            // Checked again because mkdirs can fail without throwing; without the directory there
            // is nowhere to append.
            if (!file.isDirectory()) {
                // 创建对面日志文件失败
                Logger.d("创建对面日志文件失败");
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String filename = null;
        try {
            filename = "Android_" + App.myAccount.getUsername() + "_" + App.appStartTime + ".txt";
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each line reads version##timestamp message, ending with the newline writeLog added.
            String log2 = App.curVersion + "##" + log;
            File sdfile = new File(file, filename);
            if (!sdfile.isFile()) {
                sdfile.createNewFile();
            }
            // Opened in append mode so earlier lines of this run's file are kept; the writer and
            // stream are closed on every pass.
            FileOutputStream stream = new FileOutputStream(sdfile, true);
            try {
                OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");
                writer.write(log2);
                writer.flush();
                writer.close();
            } finally {
                stream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
