package com.elvavan.cnmeach.module;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.bun.miitmdid.R;

/**
 * Alternates flip_right and flip_left on animatedView, counting a cycle when the left flip starts.
 * Once three cycles have ended, it posts message 1 instead of another flip.
 */
class DialogOperationActivity$1 extends AnimationEndListener {
    DialogOperationActivity activity;

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.animationCycles == 3) {
            activity.handler.sendEmptyMessage(1);
            return;
        }
        Animation a;
        if (activity.animationFlip) {
            activity.animationFlip = false;
            a = AnimationUtils.loadAnimation(activity, R.anim.flip_right);
        } else {
            activity.animationFlip = true;
            a = AnimationUtils.loadAnimation(activity, R.anim.flip_left);
            activity.animationCycles += 1;
        }
        a.setAnimationListener(activity.animationListener);
        activity.animatedView.startAnimation(a);
    }
}
