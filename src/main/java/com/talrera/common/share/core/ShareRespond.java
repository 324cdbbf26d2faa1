package com.talrera.common.share.core;

/**
 * The outcome of a share, posted on the default EventBus: code 1 shared, 2 cancelled by the user,
 * other values failed (msg tells why).
 */
public class ShareRespond {

	public static final int CODE_SUCCESS = 1;
	public static final int CODE_CANCEL = 2;
	public static final int CODE_FAIL = 3;

	public int code;
	public String msg;
	public ShareManager.SharePlatform sharePlatform;

	@Override
	public String toString() {
		return "ShareRespond{code=" + code + ", msg=" + msg + ", sharePlatform=" + sharePlatform + "}";
	}
}
