package com.elvavan.cnmeach.common.util.weixin;

import android.content.Context;

/**
 * WeChat payment for the Google Play build of the app: the same order flow and callbacks as
 * WeixinUtil.
 */
public class GoogleWeixinUtil extends WeixinUtil {

	public GoogleWeixinUtil(Context context) {
		super(context);
	}
}
