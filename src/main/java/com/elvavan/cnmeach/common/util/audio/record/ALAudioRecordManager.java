/*
 * Builds record tasks from an optional config and keeps the user's recording details in the app's
 * shared settings: the path, the length in seconds and an upload-pending flag. Each setter writes
 * with commit(), so the value is on disk before the call returns.
 */
package com.elvavan.cnmeach.common.util.audio.record;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;

public class ALAudioRecordManager {

	public static ALAudioRecordTask createAudioRecordTask(
			BaseActivity activity, ALAudioRecordConfig config) {
		ALAudioRecordTask retVal;
		// Only non-empty strings are applied, so the window keeps its own texts for blanks. A null
		// config gives a task with no callback and auto-process left on.
		if (config != null) {
			retVal = new ALAudioRecordTask(activity, config.getCallback());
			if (!TextUtils.isEmpty(config.getInfo())) {
				retVal.setSecondInfo(config.getInfo());
			}
			if (!TextUtils.isEmpty(config.getNegativeButtonName())) {
				retVal.setNegativeButtonName(config.getNegativeButtonName());
			}
			if (!TextUtils.isEmpty(config.getPostiveButtonName())) {
				retVal.setPostiveButtonName(config.getPostiveButtonName());
			}
			retVal.setAutoProccess(config.isAutoProccess());
		} else {
			retVal = new ALAudioRecordTask(activity, null);
		}
		return retVal;
	}

	public static int getAudioLen() {
		return App.settings.getInt("myAudio_len", 0);
	}

	/**
	 * Here a recording "exists" when the stored path is non-empty; the file itself is not checked.
	 */
	public static boolean isLocalAudioExsit() {
		String path = App.settings.getString("myAudioPath", "");
		return !TextUtils.isEmpty(path);
	}

	/**
	 * True means a save happened while sending data was disabled, as set by
	 * ALAudioRecordTask.saveRecording.
	 */
	public static boolean isUploadAudioFailed() {
		boolean field = App.settings.getBoolean("myAudio_upload_state", false);
		return field;
	}

	public static String loadAudioPath() {
		return App.settings.getString("myAudioPath", "");
	}

	public static void saveAudioPath(String path) {
		App.settings.edit().putString("myAudioPath", path).commit();
	}

	public static void setAudioLen(int len) {
		App.settings.edit().putInt("myAudio_len", len).commit();
	}

	public static void setUploadAudioState(boolean state) {
		App.settings.edit().putBoolean("myAudio_upload_state", state).commit();
	}
}
