/*
 * Starts TalreraService once the device finishes booting. Connectivity-change broadcasts are
 * matched but do nothing, and a null intent is ignored.
 */
package com.elvavan.cnmeach.branch.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import net.calnovan.TalreraService;

public class ALConnectionReceiver extends BroadcastReceiver {

    private void startPushService(Context context) {
        // An explicit intent naming TalreraService, so startService has no other target.
        Intent intent = new Intent(context, TalreraService.class);
        context.startService(intent);
    }

    private void handleIntent (Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            startPushService(context);
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // connectivity changes are ignored
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }
}
