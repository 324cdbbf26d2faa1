/*
 * Starts the ball's throw across the map. It converts the start coordinate and the target to
 * screen points through the map projection, shows the animation image, and plays an 800 ms throw
 * from start to end. The flight-end callback then continues the landing sequence.
 */
package com.elvavan.cnmeach.module.throwball;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.elvavan.cnmeach.common.anim.ThrowBall;
import com.daimajia.androidanimations.library.FastAnimation;

class ThrowBallMapActivityBallFlightTask implements Runnable {
    final ThrowBallMapActivity activity;
    final double startLat;
    final double startLng;
    final LatLng target;
    final int type;

    ThrowBallMapActivityBallFlightTask(ThrowBallMapActivity activity, double startLat, double startLng, LatLng target, int type) {
        this.activity = activity;
        this.startLat = startLat;
        this.startLng = startLng;
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        float y;
        Point startPoint = this.activity.baiduMap.getProjection().toScreenLocation(new LatLng(this.startLat, this.startLng));
        Point endPoint = this.activity.baiduMap.getProjection().toScreenLocation(this.target);
        this.activity.animImage.setVisibility(View.VISIBLE);
        float x;
        // Type 0 shifts the end point by the activity's offsets: an end point of (300,500) with
        // offsets (10,-20) gives (310,480). Other types land on the projected point itself.
        if (this.type == 0) {
            x = (float) (endPoint.x + this.activity.offSetX);
            y = (float) (endPoint.y + this.activity.offSetY);
        } else {
            x = (float) endPoint.x;
            y = (float) endPoint.y;
        }
        FastAnimation.with(new ThrowBall(startPoint.x, startPoint.y, x, y)).duration(800).onEnd(new ThrowBallMapActivityBallFlightEndCallback(this)).playOn(this.activity.animImage);
    }
}
