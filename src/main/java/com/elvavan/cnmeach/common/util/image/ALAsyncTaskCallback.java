package com.elvavan.cnmeach.common.util.image;

/**
 * The value returned by onTaskStart is handed to onTaskFinish; the return values of onTaskFinish
 * and onTaskCancel are ignored.
 */
public interface ALAsyncTaskCallback {

	/**
	 * 异步任务开始事件
	 * 
	 * @param param
	 */
	public Object onTaskStart(Object param);

	/**
	 * 异步任务结束事件
	 * 
	 * @param obj
	 */
	public Object onTaskFinish(Object obj);

	/**
	 * 异步任务取消事件
	 */
	public Object onTaskCancel();
}
