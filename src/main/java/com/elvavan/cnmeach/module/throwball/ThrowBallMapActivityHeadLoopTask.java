/*
 * Loops over the ball list, one ball per pass, using the activity's pageIndex as the cursor. For
 * type 0 it loads the current ball's avatars and posts the head animation. That chain increments
 * pageIndex and posts this task again.
 */
package com.elvavan.cnmeach.module.throwball;

import android.view.View;

import java.util.ArrayList;

class ThrowBallMapActivityHeadLoopTask implements Runnable {
    final ThrowBallMapActivity activity;
    final ArrayList balls;

    ThrowBallMapActivityHeadLoopTask(ThrowBallMapActivity activity, ArrayList<Ball> balls) {
        this.activity = activity;
        this.balls = balls;
    }

    @Override
    public void run() {
        // A null or empty list, or a cursor past the end, hides the heads and ends the loop.
        if (this.balls == null || this.balls.size() == 0 || this.activity.pageIndex >= this.balls.size() ) {
            this.activity.hideHeadView();
        } else if (this.activity.type == 1 || this.activity.type == 2) {
            this.activity.hideHeadView();
            this.activity.ballListText.post(this);
        } else {
            this.activity.headAvatarRight.setVisibility(View.VISIBLE);
            this.activity.headAvatarLeft.setVisibility(View.VISIBLE);
            Ball ball = (Ball) this.balls.get(this.activity.pageIndex);
            // The right avatar shows the thrower and the left one the receiver.
            this.activity.headAvatarRight.loadImageByFileId(ball.throw_avatar);
            this.activity.headAvatarLeft.loadImageByFileId(ball.receive_avatar);
            this.activity.ballListText.post(new ThrowBallMapActivityHeadAnimTask(this, this));
        }
    }
}
