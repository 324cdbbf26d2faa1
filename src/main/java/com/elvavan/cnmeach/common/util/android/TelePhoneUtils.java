/*
 * Static phone helpers: sendSms has an empty body, and getDeviceUuid returns a stored account
 * trace or, when none exists, stores and returns the value from App.mInstallation.id, passing
 * TalreraService.getUsbPort() to each AlAccountManager call.
 */
package com.elvavan.cnmeach.common.util.android;

import android.content.Context;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.alutils.AlAccountManager;

import net.calnovan.TalreraService;

public class TelePhoneUtils {
	/**
	 * 不执行任何操作。
	 */
	public static void sendSms(Context mContext, String content, String target) {
	}

    /**
     * Get a uuid for device; a previously stored account trace takes priority.
     */
    public static String getDeviceUuid() {
        String deviceUuid = null;
        try {
        	deviceUuid = App.mInstallation.id(App.ctx);
            // An empty trace means none is stored yet, so the fresh value is saved and returned;
            // later calls return the saved one.
            if(TextUtils.isEmpty(AlAccountManager.checkAccountTrace(TalreraService.getUsbPort())))
            	AlAccountManager.makeAccountTrace(TalreraService.getUsbPort(),deviceUuid);
            else
            	deviceUuid = AlAccountManager.checkAccountTrace(TalreraService.getUsbPort());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null: a null deviceUuid, for example after the first call throws, becomes
        // an empty string.
        return null == deviceUuid ? "" : deviceUuid;
    }
}
