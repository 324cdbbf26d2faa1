/*
 * An eagerly created singleton that names the current process. It looks for this process's pid in
 * ActivityManager's list of running app processes and returns "" when no entry matches.
 */
package com.elvavan.cnmeach.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.elvavan.cnmeach.App;

import java.util.List;

public class GetCurProcessName {

    private GetCurProcessName(){}

    public static GetCurProcessName instance = new GetCurProcessName();

    public static GetCurProcessName getInstance(){
        return instance;
    }

    public String getCurProcess(){
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) App.ctx.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appInfo : appList) {
            if (appInfo.pid == pid) {
                return appInfo.processName;
            }
        }
        return "";
    }
}
