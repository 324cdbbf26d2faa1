/*
 * Receives activity lifecycle callbacks and keeps in activity the BaseActivity most recently
 * created or resumed. The other callbacks do nothing.
 */
package com.elvavan.cnmeach.common.util;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.image.ActivityManager;

public class NoticeItemShowController implements ActivityManager.ActivityLifeCycleListener {
    private final String tag = "NoticeItemShowController";
    /**
     * Because resume also sets it, returning to an earlier activity points it back at that
     * activity.
     */
    private BaseActivity activity;

    @Override
    public void onActivityCreate(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityStart(BaseActivity activity) {

    }

    @Override
    public void onActivityResume(BaseActivity activity) {
        this.activity = activity;


    }

    @Override
    public void onActivityPause(BaseActivity activity) {

    }

    @Override
    public void onActivityStop(BaseActivity activity) {
    }

    @Override
    public void onActivityDestroy(BaseActivity activity) {
    }

    @Override
    public void onActivityFinish(BaseActivity activity) {
    }
}
