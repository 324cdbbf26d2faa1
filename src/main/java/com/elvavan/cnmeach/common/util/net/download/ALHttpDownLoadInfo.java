/*
 * Shared download constants: a 30-second timeout given in milliseconds, and an error-code enum for
 * no storage, full storage, no connection, timeout and unknown failures.
 */
package com.elvavan.cnmeach.common.util.net.download;

public class ALHttpDownLoadInfo {
	
	public final static int TIME_OUT = 30*1000;		//下载超时时间30s
	
	public enum HttpDownloadErrorCode{
		AL_HTTP_DOWNLOAD_TYPE_ERROR_NONE,								//正常
		AL_HTTP_DOWNLOAD_TYPE_ERROR_NO_EXTENAL_STORAGE,					//没有可用SD卡
		AL_HTTP_DOWNLOAD_TYPE_ERROR_EXTENAL_STORAGE_OUT_OF_RANGE,		//空间不足
		AL_HTTP_DOWNLOAD_TYPE_ERROR_NO_INTENET_CONNECTION,				//断网
		AL_HTTP_DOWNLOAD_TYPE_ERROR_TIME_OUT,							//超时
		AL_HTTP_DOWNLOAD_TYPE_ERROR_UNKONW								//未知
	}
	

}
