/*
 * One timed registration that AlarmManager checks on each tick. It fires when the time since
 * startTime exceeds time, and isCompile then stops it from firing again.
 */
package com.elvavan.cnmeach.common.base;

public class Listen {
	public Class check;
	/**
	 * Set to true by AlarmManager once the event is posted; nothing here resets it.
	 */
	public boolean isCompile = false;
	public boolean isOnlyNewUserReceive;
	/** 是否使用在线总时长 */
	public boolean isUseOnlineTotalTime;
	/** 多少毫秒后监听 */
	public int time = 0;
	/** 开始时间 */
	public Long startTime = System.currentTimeMillis();
	public String notify = "";

	public Listen() {

	}

	public Class getCheck() {
		return check;
	}

	public String getNotify() {
		return notify;
	}

	public int getTime() {
		return time;
	}

	public void setCheck(Class check) {
		this.check = check;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public void setTime(int time) {
		this.time = time;
	}

}
