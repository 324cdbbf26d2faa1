package com.elvavan.cnmeach.module.animation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;

/**
 * Shows the gift view and, when possible, sets the local gift bitmap as its background. The dialog
 * action runs when its animation ends.
 */
class AnimationActivity$11 extends AnimationEndListener
{
    AnimationActivity activity;

    @Override
    public void onAnimationEnd(Animation animation)
    {
        this.activity.currentAnimation = AnimationUtils.loadAnimation(this.activity, 2130772195);
        this.activity.findViewById(2131296604).setBackgroundResource(2131231173);
        this.activity.findViewById(2131298309).setVisibility(0);
        // With an empty file id, or no local file, the view keeps the background resource set
        // above.
        if (this.activity.dialogParam.getGift().getFileId().length() > 0)
        {
            String localFile = App.getLocalFileByFileId(App.GIFTS_PATH, this.activity.dialogParam.getGift().getFileId());
            if (localFile != null)
            {
                Bitmap bitmap = BitmapUtil.decodeFile(localFile,1);
                this.activity.findViewById(2131298309).setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
        this.activity.currentAnimation.setAnimationListener(new AnimationEndListener()
            {
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    AnimationActivity$11.this.activity.finishWithDialogAction();
                }
            });
        this.activity.findViewById(2131298309).startAnimation(this.activity.currentAnimation);
        // Sends what 0 after 500 ms, so right_point fades out while the gift animation is still
        // running.
        this.activity.animHandler.sendEmptyMessageDelayed(0, 500L);
    }
}
