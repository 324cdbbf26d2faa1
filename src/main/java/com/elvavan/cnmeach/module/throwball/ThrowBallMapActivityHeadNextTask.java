/*
 * Ends one pass of the head loop. It stops the bubble's timer, hides the bubble, advances
 * pageIndex by one, and posts the next-ball runnable, which is the loop task, to start the next
 * pass.
 */
package com.elvavan.cnmeach.module.throwball;

import android.view.View;

class ThrowBallMapActivityHeadNextTask implements Runnable {
    final ThrowBallMapActivityHeadAnimEndCallback headAnimEnd;

    ThrowBallMapActivityHeadNextTask(ThrowBallMapActivityHeadAnimEndCallback headAnimEnd) {
        this.headAnimEnd = headAnimEnd;
    }

    @Override
    public void run() {
        this.headAnimEnd.headAnimTask.loopTask.activity.headBubble.stopTimer();
        this.headAnimEnd.headAnimTask.loopTask.activity.headBubble.setVisibility(View.INVISIBLE);
        this.headAnimEnd.headAnimTask.loopTask.activity.pageIndex = (1 + this.headAnimEnd.headAnimTask.loopTask.activity.pageIndex);
        this.headAnimEnd.headAnimTask.loopTask.activity.ballListText.post(this.headAnimEnd.headAnimTask.nextBallRunnable);
    }
}
