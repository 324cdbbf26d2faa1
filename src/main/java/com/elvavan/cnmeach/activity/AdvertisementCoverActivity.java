/*
 * Shows a full-screen cover image taken from App.coverBitmap, with a skip button. When a nonzero
 * "left_time" extra is given, it starts a countdown runnable one second later. Both the skip
 * button and jumpToNextScreen route to the next activity based on global App flags and then
 * finish. On destroy it recycles the cover bitmap held here and the one held by App.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.activity.UpgradeDataActivity;
import com.elvavan.cnmeach.newpack.util.ParseUtil;

public class AdvertisementCoverActivity extends BaseActivity implements View.OnClickListener {
    private final int delayMillis = 1000;
    private Bitmap coverBitmap;
    private ImageView coverImage;
    private Runnable autoSkipRunnable = new CoverCountdownRunnable(this);
    /**
     * Parsed from the "left_time" string extra, with 0 as the fallback; 0 means no countdown is
     * scheduled.
     */
    int leftTime;

    /**
     * Posts the countdown runnable once after 1000 ms on the main handler, only while leftTime is
     * nonzero.
     */
    private void scheduleAutoSkip() {
        if (this.leftTime != 0) {
            this.mainHandler.postDelayed(this.autoSkipRunnable, 1000);
        }
    }

    /**
     * Checks in order: data upgrade first, then an account requirement, then whether a current
     * account exists. With an account, the guide opens only when checkGuide and showGuide are both
     * true; otherwise MainActivity opens with "first" set to true. With no account, the account
     * screen opens.
     */
    final void jumpToNextScreen() {
        Intent intent = new Intent();
        if (App.needUpgradeData) {
            intent.setClass(this, UpgradeDataActivity.class);
        } else if (App.needAccount) {
            intent.setClass(this, GetAccountActivity.class);
        } else if (App.accountManager.getCurrentAccount() != null) {
            if (!App.checkGuide) {
                intent.setClass(this, MainActivity.class);
                intent.putExtra("first", true);
            } else if (App.showGuide) {
                intent.setClass(this, GuideActivity.class);
            } else {
                intent.setClass(this, MainActivity.class);
                intent.putExtra("first", true);
            }
        } else {
            intent.setClass(this, GetAccountActivity.class);
        }
        launchActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Removing the pending runnable keeps a countdown step from running after the screen has
        // started finishing.
        this.mainHandler.removeCallbacks(this.autoSkipRunnable);
    }

    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case 2131165335:
                jumpToNextScreen();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(2130903052);
        this.leftTime = ParseUtil.parseInt(getIntent().getStringExtra("left_time"), 0);
        getIntent().getStringExtra("photos");
        this.coverBitmap = App.coverBitmap;
        this.coverImage = (ImageView) findViewById(2131165333);
        if (this.coverBitmap != null) {
            this.coverImage.setBackgroundDrawable(new BitmapDrawable(this.coverBitmap));
        }
        setClickListener(2131165335, this);
        scheduleAutoSkip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The local field and App.coverBitmap usually hold the same bitmap. The isRecycled checks
        // stop the second block from recycling it twice, and both references are cleared.
        if (!(this.coverBitmap == null || this.coverBitmap.isRecycled())) {
            this.coverBitmap.recycle();
            this.coverBitmap = null;
        }
        if (!(App.coverBitmap == null || App.coverBitmap.isRecycled())) {
            App.coverBitmap.recycle();
            App.coverBitmap = null;
        }
    }
}
