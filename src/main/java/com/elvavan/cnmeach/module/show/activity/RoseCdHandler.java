/*
 * Runs a once-per-second countdown on an Android Handler and reports each remaining second to one
 * registered callback. When the count runs out it reports a time-out and, if App allows sending,
 * sends a set IQ request built by ALXmlCreator. stop resets the count, and start calls stop first,
 * so each run begins from FLOWER_CD_TIME.
 */
package com.elvavan.cnmeach.module.show.activity;

import android.os.Handler;

import com.elvavan.cnmeach.App;

import net.calnovan.ALXmlCreator;

/**
 * CD倒计时组件
 */
public class RoseCdHandler {
    /**
     * The Handler made in the constructor posts to the looper of the thread that creates the
     * instance; for the shared instance that is the first caller of getDefault.
     */
    private static RoseCdHandler instance;

    private Handler handler;

    public boolean isCountDownStart;

    /**
     * 10分钟cd计时
     */
    public final int FLOWER_CD_TIME = 600;

    private int remainingTime = FLOWER_CD_TIME;

    /**
     * cd倒计时的回调函数
     */
    public interface CdTimerCallback {
        // 开始计时
        void onTimeStart();

        // cd时间改变
        void onTimeChanged(int cdTime);

        // 停计时
        void onTimeStop();

        // cd时间到，计时结束
        void onTimeOut();
    }

    /**
     * Holds one listener at a time; assigning a new one replaces the previous one.
     */
    public CdTimerCallback callback;

    public static RoseCdHandler getDefault() {
        if (instance == null) {
            instance = new RoseCdHandler();
        }
        return instance;
    }

    public RoseCdHandler() {
        handler = new Handler();
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 600: ticks report 600, 599 … 0, each followed by a repost one second
            // later. The tick that finds -1 reports onTimeOut instead and does not repost, about
            // 601 seconds after start.
            if (remainingTime >= 0) {
                int tt = 1000;
                handler.postDelayed(this, tt);
                if (callback != null) {
                    callback.onTimeChanged(remainingTime);
                }
            } else {
                isCountDownStart = false;
                if (callback != null) {
                    callback.onTimeOut();
                }

                if (App.isSendDataEnable()) {
                    ALXmlCreator.sendXmppRequest(ALXmlCreator.createSetIqXml(null, "showinfo",
                            "jabber:moblove:showinfo:freeflower:add"));
                }
            }
            // Runs on every tick, including the time-out tick, so after a time-out getNowTime
            // returns -2 until stop resets it.
            remainingTime--;
        }

    };

    /**
     * 当前剩余的cd秒数，停止计时后重置为FLOWER_CD_TIME
     */
    public int getNowTime() {
        return remainingTime;
    }

    public synchronized void start() {
        if (isCountDownStart) {
            return;
        }
        // Clears any pending tick and resets the count, so the callback sees onTimeStop before
        // onTimeStart.
        stop();
        handler.post(tickRunnable);
        if (callback != null) {
            callback.onTimeStart();
        }
        isCountDownStart = true;
    }

    public synchronized void stop() {
        handler.removeCallbacks(tickRunnable);
        remainingTime = FLOWER_CD_TIME;
        if (callback != null) {
            callback.onTimeStop();
        }
        isCountDownStart = false;
    }
}
