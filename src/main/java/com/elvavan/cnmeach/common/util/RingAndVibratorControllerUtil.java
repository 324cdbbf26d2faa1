package com.elvavan.cnmeach.common.util;

import android.content.Context;

import com.elvavan.cnmeach.common.util.android.RingAndVibratorController;
import com.elvavan.cnmeach.common.util.android.SystemNotificationEnvConfig;

/**
 * Rings and vibrates for a call as the user's sound settings allow.
 */
public class RingAndVibratorControllerUtil {
	private static RingAndVibratorControllerUtil instance;
	private final Context context;

	private RingAndVibratorControllerUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized RingAndVibratorControllerUtil getInstance(Context context) {
		if (instance == null) {
			instance = new RingAndVibratorControllerUtil(context);
		}
		return instance;
	}

	private RingAndVibratorController controller() {
		return RingAndVibratorController.getInstance(context);
	}

	/** Plays the raw sound once. */
	public void playRingAndVibrate(int rawId) {
		playRingAndVibrate(rawId, false);
	}

	/** Plays the raw sound, over and over while looped, until stopPlayRing. */
	public void playRingAndVibrate(int rawId, boolean looped) {
		controller().playRingAndVibrate(SystemNotificationEnvConfig.getInstance().getCurSystemNoticeState(), rawId,
				looped);
	}

	public void stopPlayRing() {
		controller().stopPlayRing();
	}
}
