package com.elvavan.cnmeach.module.throwball;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.elvavan.cnmeach.common.util.ALlog;

class ThrowBallMapActivityBallPlaceTask implements Runnable {
    final ThrowBallMapActivityBallLandingTask parent;

    ThrowBallMapActivityBallPlaceTask(ThrowBallMapActivityBallLandingTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Stops and clears the landing frame animation, then hides the view.
        AnimationDrawable animation = (AnimationDrawable) this.parent.parent.parent.host.animImage.getBackground();
        if (animation != null) {
            animation.stop();
        }
        this.parent.parent.parent.host.animImage.setBackgroundResource(0);
        this.parent.parent.parent.host.animImage.setVisibility(View.INVISIBLE);
        // Type 0 places the new ball using the default head bitmap. Other types re-place
        // currentBall.
        if (this.parent.parent.parent.val$type == 0) {
            this.parent.parent.parent.host.drawBallMarker(this.parent.parent.parent.host.defaultHeadBitmap, this.parent.parent.parent.host.newBall, true);
        } else {
            this.parent.parent.parent.host.addBallMarker(this.parent.parent.parent.host.currentBall);
            ALlog.e("testzz 抛球后" + this.parent.parent.parent.host.currentBall.lat + "," + this.parent.parent.parent.host.currentBall.lng);
        }
        // Gestures and isAnim are released only after the ball has been placed.
        this.parent.parent.parent.host.gestureLayout.setDisable(false);
        this.parent.parent.parent.host.isAnim = false;
    }
}
