package com.elvavan.cnmeach.module.browser;

import android.content.Context;

/**
 * Object the live page's script sees as "openApp" (DmLiveWebViewActivity). The screen only creates
 * it; the members the page calls are not named anywhere in the app.
 */
public class JsChargeInterface {

    private final Context mContext;

    public JsChargeInterface(Context context) {
        mContext = context;
    }
}
