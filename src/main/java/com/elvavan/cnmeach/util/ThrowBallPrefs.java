package com.elvavan.cnmeach.util;

import com.elvavan.cnmeach.App;

/**
 * The flower ball's settings kept in the app's preferences (written from its callers,
 * newpack.activity.NewThrowBallIndexActivity1 and ThrowBallReceiver): how long a thrown ball
 * waits to be caught, in seconds, and the balls whose thrower was answered.
 */
public class ThrowBallPrefs {

	private static final String KEEP_SECONDS = "throw_ball_keep_seconds";
	private static final String ANSWERED = "throw_ball_answered_";

	/** An hour until a keep time is saved. */
	public static final int DEFAULT_KEEP_SECONDS = 3600;

	public static void saveKeepSeconds(int seconds) {
		App.settings.edit().putInt(KEEP_SECONDS, seconds).apply();
	}

	public static int getKeepSeconds() {
		return App.settings.getInt(KEEP_SECONDS, DEFAULT_KEEP_SECONDS);
	}

	public static void saveAnswered(String ballId, boolean answered) {
		App.settings.edit().putBoolean(ANSWERED + ballId, answered).apply();
	}
}
