/*
 * Runs when the ball's flight animation ends. It swaps the image for a background resource,
 * vibrates, and posts the landing step with the image's earlier size.
 */
package com.elvavan.cnmeach.module.throwball;

import com.elvavan.cnmeach.common.util.android.RingAndVibratorController;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

class ThrowBallMapActivityBallFlightEndCallback implements FastAnimation.AnimatorCallback {
    final ThrowBallMapActivityBallFlightTask flightTask;

    ThrowBallMapActivityBallFlightEndCallback(ThrowBallMapActivityBallFlightTask flightTask) {
        this.flightTask = flightTask;
    }

    @Override
    public void call(Animator animator) {
        // The size is read before the image is cleared, so the landing step can re-centre on the
        // old dimensions.
        int height = this.flightTask.activity.animImage.getMeasuredHeight();
        int width = this.flightTask.activity.animImage.getMeasuredWidth();
        this.flightTask.activity.animImage.setImageResource(0);
        this.flightTask.activity.animImage.setBackgroundResource(2131235672);
        RingAndVibratorController.getInstance(this.flightTask.activity).playVibrate();
        this.flightTask.activity.animImage.post(new ThrowBallMapActivityBallLandingTask(this, width, height));
    }
}
