/*
 * Finishes a throw. It stops and clears the landing frame animation, hides the image, puts the
 * ball on the map, then re-enables gestures and clears the activity's isAnim flag.
 */
package com.elvavan.cnmeach.module.throwball;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.elvavan.cnmeach.common.util.ALlog;

class ThrowBallMapActivityBallPlaceTask implements Runnable {
    final ThrowBallMapActivityBallLandingTask landingTask;

    ThrowBallMapActivityBallPlaceTask(ThrowBallMapActivityBallLandingTask landingTask) {
        this.landingTask = landingTask;
    }

    @Override
    public void run() {
        AnimationDrawable animation = (AnimationDrawable) this.landingTask.flightEnd.flightTask.activity.animImage.getBackground();
        // The background may be null, so stop is only called when it exists.
        if (animation != null) {
            animation.stop();
        }
        this.landingTask.flightEnd.flightTask.activity.animImage.setBackgroundResource(0);
        this.landingTask.flightEnd.flightTask.activity.animImage.setVisibility(View.INVISIBLE);
        // Type 0 draws the newly thrown ball with the default head bitmap. Any other type adds a
        // marker for the activity's current ball and logs its coordinates.
        if (this.landingTask.flightEnd.flightTask.type == 0) {
            this.landingTask.flightEnd.flightTask.activity.drawBallMarker(this.landingTask.flightEnd.flightTask.activity.defaultHeadBitmap, this.landingTask.flightEnd.flightTask.activity.newBall, true);
        } else {
            this.landingTask.flightEnd.flightTask.activity.addBallMarker(this.landingTask.flightEnd.flightTask.activity.currentBall);
            ALlog.e("testzz 抛球后" + this.landingTask.flightEnd.flightTask.activity.currentBall.lat + "," + this.landingTask.flightEnd.flightTask.activity.currentBall.lng);
        }
        // Gestures and isAnim are restored only after the marker is on the map.
        this.landingTask.flightEnd.flightTask.activity.gestureLayout.setDisable(false);
        this.landingTask.flightEnd.flightTask.activity.isAnim = false;
    }
}
