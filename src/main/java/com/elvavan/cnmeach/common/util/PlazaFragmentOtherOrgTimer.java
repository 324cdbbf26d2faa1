/*
 * Runs a single static 180-second countdown that ticks once a second. If it expires while not
 * stopped, it zeroes TEMP_TATOLCOUNT and calls sendPlazaExitSpecOrg on TalreraService.instance.
 * startTimer stops the previous timer first, so only one counts at a time.
 */
package com.elvavan.cnmeach.common.util;

import android.os.CountDownTimer;

import net.calnovan.TalreraService;

public class PlazaFragmentOtherOrgTimer extends CountDownTimer {

	private static long countdownSeconds = 3 * 60;
	public static long TEMP_TATOLCOUNT = 0;
	public static int TOME_AMOUNT = 1000;
	private static PlazaFragmentOtherOrgTimer runningTimer = null;
	private static boolean stopped=true; 
	public PlazaFragmentOtherOrgTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public static void startTimer() {
		stopTimer();
		TEMP_TATOLCOUNT = countdownSeconds;
		runningTimer = new PlazaFragmentOtherOrgTimer(countdownSeconds * 1000,
				TOME_AMOUNT);
		stopped=false;
		runningTimer.start();
	}

	public static void stopTimer() {
		if (runningTimer != null) {
			stopped=true;
			runningTimer.cancel();
			TEMP_TATOLCOUNT = 0;
			runningTimer = null;
		}
	}

	@Override
	public void onFinish() {
		if (!stopped) {
			TEMP_TATOLCOUNT = 0;
			TalreraService.instance.sendPlazaExitSpecOrg();
		}
		runningTimer = null;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Decrements once per tick from the 180 set in startTimer, which tracks the remaining
		// seconds approximately.
		TEMP_TATOLCOUNT--;
	}
}
