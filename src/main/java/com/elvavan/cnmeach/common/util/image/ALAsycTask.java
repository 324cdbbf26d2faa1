/*
 * Adapter that routes task work to an ALAsyncTaskCallback. doInBackground hands the first
 * parameter to onTaskStart and returns its result. onPostExecute then passes that result to
 * onTaskFinish, and onCancelled calls onTaskCancel.
 */
package com.elvavan.cnmeach.common.util.image;

public class ALAsycTask extends AsyncTask<Object, Object, Object> {

	private ALAsyncTaskCallback callback;

	/**
	 * The field is assigned before the check, but a null callback still aborts construction with
	 * IllegalArgumentException.
	 */
	public ALAsycTask(ALAsyncTaskCallback callback) {
		this.callback = callback;
		if (callback == null) {
			throw new IllegalArgumentException("异步任务回调函数不能为空");
		}
	}

	/* 在后台执行异步任务 */
	@Override
	protected Object doInBackground(Object... params) {
		// Only params[0] is used, so extra arguments are ignored and a call with no arguments
		// throws ArrayIndexOutOfBoundsException.
		Object param = params[0];
		// 调用任务开始回调函数
		return callback.onTaskStart(param);
	}

	/* 后台异步任务完成 */
	@Override
	protected void onPostExecute(Object ret) {
		super.onPostExecute(ret);
		// 调用任务完成回调函数
		callback.onTaskFinish(ret);
	}

	/* 取消后台异步任务 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// 调用任务取消回调函数
		callback.onTaskCancel();
	}

	/* 后台异步任务之前 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
