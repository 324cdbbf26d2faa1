/*
 * Installs a process-wide handler for uncaught exceptions that shows a toast, gathers the app
 * version and device build fields into deviceInfo, and then ends the process. init must run first:
 * it stores the context and remembers the previous default handler, which is used only when the
 * throwable is null. getInstance returns the single instance created when the class loads.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvavan.cnmeach.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	private Thread.UncaughtExceptionHandler defaultHandler;

	private static CrashHandler instance = new CrashHandler();
	private Context appContext;

	private final String uploadUrl = "https://upload.example/feedback/uploadlog";

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return instance;
	}

	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private String userTag = "";
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/**
	 * 收集设备参数信息
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			// A null versionName is stored as the text "null"; a missing package leaves both
			// version keys out.
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

		// Reads each field declared on Build by reflection as a static value; a field whose read
		// or toString fails is skipped silently.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {

			}
		}
	}

	public void init(Context ctx, String extraUserTags) {
		appContext = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// An empty or null tag leaves userTag as the empty string.
		if (!TextUtils.isEmpty(extraUserTags))
			userTag = extraUserTags;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleCrash returns true for any non-null throwable, so the process is normally killed
		// here rather than passed on.
		if (!handleCrash(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {

			try {
				// The pause gives the toast thread a second to show its message before the process
				// is killed.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private boolean handleCrash(Throwable ex) {
		if (ex == null)
			return false;
		// A toast needs a Looper, so a new thread prepares one and loops to display the message.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(appContext, appContext.getString(R.string.strglobalterminal), Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		// Only gathers data into deviceInfo; nothing here sends or writes it.
		collectDeviceInfo(appContext);

		return true;
	}
}
