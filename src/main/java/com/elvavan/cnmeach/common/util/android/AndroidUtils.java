package com.elvavan.cnmeach.common.util.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Network state, the store page of the app, mail and the phone's gallery.
 */
public class AndroidUtils {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Opens the app's page in the phone's app store. */
	public static void rateApplication(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app store on this phone
		}
	}

	/** Opens the mail app on a new mail with subject and body to the address to (each may be null). */
	public static void sendEmail(Context context, String subject, String body, String to) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (body != null) {
			intent.putExtra(Intent.EXTRA_TEXT, body);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no mail app on this phone
		}
	}

	/** Puts the picture at path into the phone's gallery under name. */
	public static void AddPicToGallery(Context context, String path, String name) {
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(), path, name, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}
}
