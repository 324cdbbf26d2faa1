package com.elvavan.cnmeach.common.util.net.download;

/*
 * 下载的监听器
 */
public interface ALHttpDownloadListener {

	/*
	 * 下载前
	 */
	public void onPreDownload(String path);
	
	/*
	 * 更新进度
	 */
	public void onUpdateProcess(ALHttpDownloadTask task);
	
	/*
	 * 下载完成回调
	 */
	public void onDownloadFinish(ALHttpDownloadTask task);
	/*
	 * 下载失败回调
	 */
	public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode, String message, ALHttpDownloadTask task);
}
