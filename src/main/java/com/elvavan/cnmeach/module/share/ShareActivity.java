/*
 * Acts as a blank host activity that opens MyShareDialog from the launching intent's extras one
 * second after creation and closes when sharing ends. The share_from extra picks between two
 * parameter sets: 12 passes share_info and share_list, and any other value passes the image path,
 * user, task id and share URL. Dismissing the dialog finishes the activity unless the chosen
 * platform was QQ or Qzone. In that case the activity stays open until onActivityResult, which
 * finishes on any result. Enter and exit animations are suppressed by always passing zero
 * resources.
 */
package com.elvavan.cnmeach.module.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.share.MyShareDialog;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.R;
import com.talrera.common.share.core.ShareManager;

import net.dalrira.ShareInfo;

public class ShareActivity extends BaseActivity {
    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();
    }

    @Override
    public void onActivityFinished() {
        super.onActivityFinished();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Finishes on any request or result code. This is how the QQ and Qzone paths end, because
        // the dismiss listener leaves the activity open for them.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLastIntentData();
        setupView(null);

        // Shows the dialog one second after onCreate rather than during it. The runnable holds the
        // activity until it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showShareDialog();
            }
        }, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the requested animations and always passes 0, so transitions started through
        // this method run without animation.
        super.overridePendingTransition(0, 0);
    }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        App.registerActivity(this, ShareActivity.class.getSimpleName());
        setContentView(R.layout.activity_share);
    }

    private void showShareDialog() {
        // Defaults to -1 when share_from is absent, which takes the non-12 branch.
        int mSharefrom = getIntent().getIntExtra("share_from", -1);
        String mImagePath = getIntent().getStringExtra("image_path");
        User mUser = (User) getIntent().getSerializableExtra("user");
        String mImageTaskType = getIntent().getStringExtra("task_id");
        String mShareUrl = getIntent().getStringExtra("share_url");
        String mPlatforms = getIntent().getStringExtra("share_list");
        ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra("share_info");
        MyShareDialog shareDialog = new MyShareDialog(ShareActivity.this, 2131690018);
        if (mSharefrom == 12) {
            shareDialog.setShareParams(mSharefrom, shareInfo, mPlatforms);
        } else {
            shareDialog.setShareParams(mSharefrom, mImagePath, mUser, mImageTaskType, mShareUrl);
        }
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // QQ and Qzone shares come back through onActivityResult, which finishes the
                // activity instead.
                if (shareDialog.getmSharePlatform() != ShareManager.SharePlatform.qq && shareDialog.getmSharePlatform() != ShareManager.SharePlatform.qzone) {
                    finish();
                }
            }
        });
        // Guards the delayed show, which can run after the activity has begun finishing.
        if (!isFinishing()) {
            shareDialog.show();
        }
    }
}
