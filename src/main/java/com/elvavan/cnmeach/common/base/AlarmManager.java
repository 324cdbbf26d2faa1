/*
 * Runs one-shot timed notifications. register adds a Listen with a delay and an event class, and
 * init stores the registration time and starts a LoopTimer. On each 60000 ms tick the runnable
 * posts a fresh instance of every due event class to the default EventBus. register, unRegister,
 * init, isNewUser, stop and the runnable all lock the instance's monitor, so a tick never sees the
 * list or registerTime change mid-scan. stop halts the timer and drops every registration; no tick
 * happens until init has created the timer.
 */
package com.elvavan.cnmeach.common.base;

import android.content.Context;

import com.elvavan.cnmeach.common.util.LoopTimer;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.Vector;

public class AlarmManager {
    /**
     * @see getInstance
     */
    private static AlarmManager instance = new AlarmManager();

    private AlarmManager() {
    }

    /**
     * @return 单例
     */
    public static AlarmManager getInstance() {
	return instance;
    }

    /**
     * 配置文件
     */
    private AlarmConfig config = new AlarmConfig();
    /**
     * 定时器
     */
    LoopTimer timer;
    /**
     * 注册时间
     */
    private String registerTime;

    /**
     * 保存注册时间并启动每分钟一次的定时检查
     * 
     * @param context
     * @param registerTime
     */
    public synchronized void init(Context context, String registerTime) {
	this.registerTime = registerTime;
	// each my-info answer brings the time again: the one timer restarts
	if (timer == null)
	    timer = new LoopTimer(runnable, 60000);
	timer.start();
    }

    /**
     * 是否新用户
     * 
     * @return
     */
    public synchronized boolean isNewUser() {
	try {
	    long curTime = System.currentTimeMillis();
	    // registerTime is in seconds, so "1000" gives 1000000 ms. A null or non-numeric value
	    // throws, the exception is printed, and the method returns false.
	    long crTime = Long.parseLong(registerTime) * 1000;
	    // 7*24*60*60*1000 = 604800000 ms, which still fits in an int, so a user counts as new for
	    // seven days after registration.
	    if (curTime - crTime < 7 * 24 * 60 * 60 * 1000) {
		return true;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return false;
    }

    /**
     * 添加配置
     */
    public synchronized Listen register(int time, Class cls, boolean isOnlyNewUserReceive, boolean isUseOnlineTotalTime) {
	Listen listen = new Listen();
	listen.setTime(time);
	listen.setCheck(cls);
	listen.isOnlyNewUserReceive = isOnlyNewUserReceive;
	listen.isUseOnlineTotalTime = isUseOnlineTotalTime;
	config.getListen().add(listen);
	Logger.w("注册：" + cls);
	return listen;
    }

    /**
     * 解除配置
     */
    public synchronized void unRegister(Listen listen) {
	if (listen == null) {
	    return;
	}
	Logger.w("取消注册：" + listen.getCheck());
	config.getListen().remove(listen);
    }

    /**
     * 定时处理
     */
    public Runnable runnable = new Runnable() {

	@Override
	public void run() {
	    synchronized (AlarmManager.this) {
		try {
		    // size is read once before the loop. Because register and unRegister lock the same
		    // monitor, the list cannot grow or shrink while the loop runs.
		    Vector<Listen> vector = config.listens;
		    int size = vector.size();
		    for (int i = 0; i < size; i++) {
			Listen listen = vector.get(i);
			// Skips entries whose elapsed time is not yet above time. With isUseOnlineTotalTime
			// the stored OnlineTotalTime value is added to now. For example, time 300000 with a
			// stored 200000 fires once more than 100000 ms have passed since the Listen was
			// created.
			if (!((listen.isUseOnlineTotalTime ? System.currentTimeMillis() + PreferenceUtils.getLongVal("OnlineTotalTime", 0L) : System.currentTimeMillis()) - listen.startTime > listen.time)) {
			    continue;
			}
			// 不是新用户不处理
			if (listen.isOnlyNewUserReceive && !isNewUser()) {
			    continue;
			}
			try {
			    // isCompile marks the entry as fired, so each Listen posts at most once even
			    // though it stays in the list.
			    if (!listen.isCompile) {
				listen.isCompile = true;
					Logger.w("通知：" + listen.check);
					 // newInstance needs an accessible no-argument constructor. If it fails, the
					 // exception is caught below and isCompile stays true, so the entry is not
					 // tried again.
					 EventBus.getDefault().post(listen.check.newInstance());
			    }
			} catch (Exception e) {
			    e.printStackTrace();
			}
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}
    };

    public void stop() {
	synchronized (AlarmManager.this) {
	    // Each step has its own try, so the list is still cleared when timer.stop throws, for
	    // example when init never created a timer.
	    try {
		timer.stop();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    try {
		config.getListen().clear();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

}
