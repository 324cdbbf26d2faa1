package com.elvavan.cnmeach.module.throwball;

import android.view.View;

import java.util.ArrayList;

class ThrowBallMapActivityHeadLoopTask implements Runnable {
    final ThrowBallMapActivity host;
    final ArrayList val$balls;

    ThrowBallMapActivityHeadLoopTask(ThrowBallMapActivity host, ArrayList<Ball> balls) {
        this.host = host;
        this.val$balls = balls;
    }

    @Override
    public void run() {
        // Stops when there is nothing to show: a null list, an empty list, or every ball already
        // shown.
        if (this.val$balls == null || this.val$balls.size() == 0 || this.host.pageIndex >= this.val$balls.size() ) {
            this.host.hideHeadView();
        } else if (this.host.type == 1 || this.host.type == 2) {
            this.host.hideHeadView();
            this.host.ballListText.post(this);
        } else {
            this.host.headAvatarRight.setVisibility(View.VISIBLE);
            this.host.headAvatarLeft.setVisibility(View.VISIBLE);
            Ball ball = (Ball) this.val$balls.get(this.host.pageIndex);
            this.host.headAvatarRight.loadImageByFileId(ball.throw_avatar);
            this.host.headAvatarLeft.loadImageByFileId(ball.receive_avatar);
            // Passes itself as the runnable, so the end of the chain can re-post this loop for the
            // next ball.
            this.host.ballListText.post(new ThrowBallMapActivityHeadAnimTask(this, this));
        }
    }
}
