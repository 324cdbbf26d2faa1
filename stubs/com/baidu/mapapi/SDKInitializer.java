/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry here serves: the application
 * context that bitmap descriptors and the geocoder work with. A map view or location client records
 * it when it is made, so the app needs no set-up call of its own.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static volatile Context context;

    private SDKInitializer() {
    }

    public static void initialize(Context appContext) {
        if (context == null && appContext != null) {
            context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        }
    }

    public static Context getContext() {
        return context;
    }
}
