/*
 * Runs one app-wide countdown in whole seconds and broadcasts it on EventBus. startTimer only
 * creates a timer when none is held, so repeated calls don't restart the count. The static
 * reference is cleared only by stopTimer, so once a countdown finishes, stopTimer must run before
 * another can start.
 */
package com.elvavan.cnmeach.common.util;

import android.os.CountDownTimer;

import com.elvavan.cnmeach.common.base.EventType;

import de.greenrobot.event.EventBus;

public class PaoMaCountDownTimer extends CountDownTimer {

    private static PaoMaCountDownTimer timer;

    public PaoMaCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

    }

    public static void startTimer(long delayTime) {
        if (timer == null) {
            timer = new PaoMaCountDownTimer(1000 * delayTime, 1000L);
            timer.start();
        }
    }

    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 4,999 ms left reports 4.
        int curCountTime = (int) (millisUntilFinished / 1000L);
        EventType.TimerOnTick timerOnTick = new EventType.TimerOnTick();
        timerOnTick.curCountTime = curCountTime;
        EventBus.getDefault().post(timerOnTick);
    }

    @Override
    public void onFinish() {
        EventBus.getDefault().post(new EventType.TimerOnFinish());
    }
}
