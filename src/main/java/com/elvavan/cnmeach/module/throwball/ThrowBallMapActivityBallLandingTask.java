package com.elvavan.cnmeach.module.throwball;

import android.graphics.drawable.AnimationDrawable;

class ThrowBallMapActivityBallLandingTask implements Runnable {
    final ThrowBallMapActivityBallFlightEndCallback parent;
    final int val$width;
    final int val$height;

    ThrowBallMapActivityBallLandingTask(ThrowBallMapActivityBallFlightEndCallback parent, int i, int i2) {
        this.parent = parent;
        this.val$width = i;
        this.val$height = i2;
    }

    @Override
    public void run() {
        // Re-centres the view on the landing point, using the size measured before the background
        // swap against the new size. For example, width 100 becoming 60 shifts X by -30 + 50 =
        // +20.
        this.parent.parent.host.animImage.setTranslationX((this.parent.parent.host.animImage.getTranslationX() - ((float) (this.parent.parent.host.animImage.getMeasuredWidth() / 2))) + ((float) (this.val$width / 2)));
        this.parent.parent.host.animImage.setTranslationY((this.parent.parent.host.animImage.getTranslationY() - ((float) (this.parent.parent.host.animImage.getMeasuredHeight() / 2))) + ((float) (this.val$height / 2)));
        ((AnimationDrawable) this.parent.parent.host.animImage.getBackground()).start();
        // After 700 ms the follow-up stops the animation and places the ball.
        this.parent.parent.host.animImage.postDelayed(new ThrowBallMapActivityBallPlaceTask(this), 700);
    }
}
