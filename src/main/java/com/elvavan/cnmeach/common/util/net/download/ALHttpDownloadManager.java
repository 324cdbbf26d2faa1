/*
 * Static entry points that build an ALHttpDownloadTask from a URL, save location, file name and
 * listener, and start it. The overloads differ in whether they set a file id or a token, in how
 * they start the task, and in whether they return it.
 */
package com.elvavan.cnmeach.common.util.net.download;

import android.content.Context;

import com.elvavan.cnmeach.common.util.image.AsyncTask;

/*
 * 下载管理器
 */
public class ALHttpDownloadManager {
	
	/**
	 * 启动一个带文件id的下载任务
	 * @param context 应用的上下文
	 * @param path 		url路径
	 * @param location	本地的保存路径
	 * @param fileName 	文件名
	 * @param downloadListener 下载回调监听
	 * @param fileId 文件id
	 * */
	
	public static void startDownload(Context context, String path, String location, String fileName, ALHttpDownloadListener downloadListener, String fileId){
		ALHttpDownloadTask task = new ALHttpDownloadTask(context, path, location, fileName, downloadListener);
		// The file id is set before execute so it is in place when the task runs.
		task.setFileId(fileId);
		task.execute();
	}
	
	public static ALHttpDownloadTask startDownload(Context context, String path, String location, String fileName, ALHttpDownloadListener downloadListener){
		ALHttpDownloadTask task = new ALHttpDownloadTask(context, path, location, fileName, downloadListener);
		// Runs on the shared thread pool so downloads proceed in parallel. Any exception thrown
		// while starting is discarded, and the task is returned anyway.
		try {
			//默认使用并行下载通道
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
		} catch (Exception e) {
		}
		
		return task;
	}
	
	/**
	 * Here the token comes before fileName, unlike in the other overloads.
	 */
	public static ALHttpDownloadTask startDownload(Context context, String path, String location, String appToken, String fileName, ALHttpDownloadListener downloadListener){
		ALHttpDownloadTask task = new ALHttpDownloadTask(context, path, location, fileName, downloadListener);
		task.setToken(appToken);
		task.execute();
		return task;
	}
	
}
