/*
 * Re-centres the animation image after its landing background is applied and starts that
 * background's frame animation. It then posts the marker-placing step after 700 ms.
 */
package com.elvavan.cnmeach.module.throwball;

import android.graphics.drawable.AnimationDrawable;

class ThrowBallMapActivityBallLandingTask implements Runnable {
    final ThrowBallMapActivityBallFlightEndCallback flightEnd;
    final int width;
    final int height;

    ThrowBallMapActivityBallLandingTask(ThrowBallMapActivityBallFlightEndCallback flightEnd, int width, int height) {
        this.flightEnd = flightEnd;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // The image shifts by half the size difference, so its centre stays in place. For example,
        // a 40 px ball replaced by an 80 px image moves by −40+20 = −20 px. Integer halves round
        // down.
        this.flightEnd.flightTask.activity.animImage.setTranslationX((this.flightEnd.flightTask.activity.animImage.getTranslationX() - ((float) (this.flightEnd.flightTask.activity.animImage.getMeasuredWidth() / 2))) + ((float) (this.width / 2)));
        this.flightEnd.flightTask.activity.animImage.setTranslationY((this.flightEnd.flightTask.activity.animImage.getTranslationY() - ((float) (this.flightEnd.flightTask.activity.animImage.getMeasuredHeight() / 2))) + ((float) (this.height / 2)));
        ((AnimationDrawable) this.flightEnd.flightTask.activity.animImage.getBackground()).start();
        this.flightEnd.flightTask.activity.animImage.postDelayed(new ThrowBallMapActivityBallPlaceTask(this), 700);
    }
}
