/*
 * Stand-in for the UnionPay payment plugin (com.unionpay), which no registry here serves. A payment
 * stand-in answers unpaid: no payment plugin is installed on this device, so no payment starts.
 */
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {
    /** The plugin is missing: the caller offers to install it. */
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    /** Nothing can be installed here. */
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
