/*
 * Runs a single static 60-second countdown that ticks once a second. If it expires while not
 * stopped, it zeroes TEMP_TATOLCOUNT, clears App.isLoginPlaza and calls sendPlazaLogout on
 * TalreraService.instance with "1". startTimer stops any previous timer first.
 */
package com.elvavan.cnmeach.common.util;

import android.os.CountDownTimer;

import com.elvavan.cnmeach.App;

import net.calnovan.TalreraService;

public class PlazaOrgLogoutTimer extends CountDownTimer {

	private static long countdownSeconds = 60;
	public static long TEMP_TATOLCOUNT = 0;
	public static int TOME_AMOUNT = 1000;
	private static PlazaOrgLogoutTimer runningTimer = null;
	private static boolean stopped = true;

	public PlazaOrgLogoutTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public static void startTimer() {

		stopTimer();
		TEMP_TATOLCOUNT = countdownSeconds;
		runningTimer = new PlazaOrgLogoutTimer(countdownSeconds * 1000,
				TOME_AMOUNT);
		stopped = false;
		runningTimer.start();
	}

	public static void stopTimer() {
		if (runningTimer != null) {
			stopped = true;
			runningTimer.cancel();
			TEMP_TATOLCOUNT = 0;
			runningTimer = null;
		}
	}

	@Override
	public void onFinish() {

		// stopped is static and false only from startTimer until stopTimer, which sets it before
		// cancelling.
		if (!stopped) {
			TEMP_TATOLCOUNT = 0;
			App.isLoginPlaza = false;
			TalreraService.instance.sendPlazaLogout("1");
		}
		runningTimer = null;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		TEMP_TATOLCOUNT--;
	}
}
