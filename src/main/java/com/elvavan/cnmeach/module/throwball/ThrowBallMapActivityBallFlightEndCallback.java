package com.elvavan.cnmeach.module.throwball;

import com.elvavan.cnmeach.common.util.android.RingAndVibratorController;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

class ThrowBallMapActivityBallFlightEndCallback implements FastAnimation.AnimatorCallback {
    final ThrowBallMapActivityBallFlightTask parent;

    ThrowBallMapActivityBallFlightEndCallback(ThrowBallMapActivityBallFlightTask parent) {
        this.parent = parent;
    }

    @Override
    public void call(Animator animator) {
        // Sizes are read before the image is replaced by the animated background, so re-centring
        // can use the pre-swap size.
        int height = this.parent.host.animImage.getMeasuredHeight();
        int width = this.parent.host.animImage.getMeasuredWidth();
        this.parent.host.animImage.setImageResource(0);
        this.parent.host.animImage.setBackgroundResource(2131235672);
        RingAndVibratorController.getInstance(this.parent.host).playVibrate();
        // Posted so the new background has been laid out and measured before re-centring.
        this.parent.host.animImage.post(new ThrowBallMapActivityBallLandingTask(this, width, height));
    }
}
