/*
 * Runs the task with its params on AsyncTask.THREAD_POOL_EXECUTOR through executeOnExecutor,
 * targeting API level 11.
 */
package com.elvavan.cnmeach.common.view.cacheimage;

import android.annotation.TargetApi;

import com.elvavan.cnmeach.common.util.image.AsyncTask;

@TargetApi(11)
public class SDK11 {
	public static <P> void executeOnThreadPool(AsyncTask<P, ?, ?> task, P...params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params); 
	}
}
