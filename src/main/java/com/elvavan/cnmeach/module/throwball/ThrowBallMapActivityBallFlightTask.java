package com.elvavan.cnmeach.module.throwball;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.elvavan.cnmeach.common.anim.ThrowBall;
import com.daimajia.androidanimations.library.FastAnimation;

class ThrowBallMapActivityBallFlightTask implements Runnable {
    final ThrowBallMapActivity host;
    final double val$lat;
    final double val$lng;
    final LatLng val$target;
    final int val$type;

    ThrowBallMapActivityBallFlightTask(ThrowBallMapActivity host, double d, double d2, LatLng target, int i) {
        this.host = host;
        this.val$lat = d;
        this.val$lng = d2;
        this.val$target = target;
        this.val$type = i;
    }

    @Override
    public void run() {
        float y;
        // Both points are screen pixels from the current map projection, so the flight matches the
        // map as it is now shown.
        Point startPoint = this.host.baiduMap.getProjection().toScreenLocation(new LatLng(this.val$lat, this.val$lng));
        Point endPoint = this.host.baiduMap.getProjection().toScreenLocation(this.val$target);
        this.host.animImage.setVisibility(View.VISIBLE);
        float x;
        // Type 0 aims at the target shifted by offSetX/offSetY. Other types land exactly on the
        // target point.
        if (this.val$type == 0) {
            x = (float) (endPoint.x + this.host.offSetX);
            y = (float) (endPoint.y + this.host.offSetY);
        } else {
            x = (float) endPoint.x;
            y = (float) endPoint.y;
        }
        // Flies for 800 ms. The end callback then starts the landing animation.
        FastAnimation.with(new ThrowBall(startPoint.x, startPoint.y, x, y)).duration(800).onEnd(new ThrowBallMapActivityBallFlightEndCallback(this)).playOn(this.host.animImage);
    }
}
