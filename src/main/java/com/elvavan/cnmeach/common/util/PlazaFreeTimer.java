/*
 * Counts down the remaining free plaza time and, if it expires while not stopped, calls
 * sendStopPlazaFree on TalreraService.instance. The duration either comes from the caller as
 * seconds, in which case the end time is also saved through AccountManager, or is recomputed from
 * that saved end time.
 */
package com.elvavan.cnmeach.common.util;

import android.os.CountDownTimer;

import com.elvavan.cnmeach.module.account.AccountManager;

import net.calnovan.TalreraService;

public class PlazaFreeTimer extends CountDownTimer {
	public static long TEMP_TATOLCOUNT = 0;
	public static int TOME_AMOUNT = 1000;
	public static long preEndtime = 0l;
	private static boolean stopped = true;
	private static PlazaFreeTimer runningTimer = null;

	public PlazaFreeTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public static void startTimer(long endTime) {
		if (endTime <= 0) { // 未传入时长，按保存的结束时间计算剩余秒数
			endTime = (AccountManager.getPlazaFreeTime() - System
					.currentTimeMillis()) / 1000;
		} else { // 传入的是剩余秒数，记录结束时间
			long endMillis = System.currentTimeMillis() + endTime * 1000;
			// preEndtime is held only in memory and starts at 0. A start whose end is not later
			// than it is ignored. For example, 300 s granted at T and then 200 s at T+10 s ends at
			// T+210 s, which is before T+300 s, so the running countdown is kept.
			if (endMillis <= preEndtime) {
				return;
			}
			preEndtime = endMillis;
			AccountManager.savePlazaFreeTime(endMillis);
		}

		// A saved end time already in the past leaves nothing to count, so only the stop runs.
		if (endTime <= 0) {
			stopTimer();
			return;
		}
		stopTimer();
		TEMP_TATOLCOUNT = endTime;
		runningTimer = new PlazaFreeTimer(endTime * 1000, TOME_AMOUNT);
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
		if (!stopped) {
			TEMP_TATOLCOUNT = 0;
			TalreraService.instance.sendStopPlazaFree();

		}
		runningTimer = null;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		TEMP_TATOLCOUNT--;
	}

}
