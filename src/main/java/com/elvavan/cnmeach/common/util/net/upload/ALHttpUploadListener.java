/*
 * Callbacks an ALHttpUploadTask calls at start, on each progress update, on success, and on
 * failure with the error code it recorded.
 */
package com.elvavan.cnmeach.common.util.net.upload;

public interface ALHttpUploadListener {
	public void onUploadStart(final ALHttpUploadTask httpUploadTask);
	public void onUpdateProgress(final ALHttpUploadTask httpUploadTask);
	public void onUploadFinish(final ALHttpUploadTask httpUploadTask);
	public void onUploadFail(final ALHttpUploadTask httpUploadTask, ALHttpUploadTask.ALHttpUploadErrorCode errorCode);
}
