package com.elvavan.cnmeach.module.throwball;

import android.view.View;

class ThrowBallMapActivityHeadNextTask implements Runnable {
    final ThrowBallMapActivityHeadAnimEndCallback parent;

    ThrowBallMapActivityHeadNextTask(ThrowBallMapActivityHeadAnimEndCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.parent.parent.host.headBubble.stopTimer();
        this.parent.parent.parent.host.headBubble.setVisibility(View.INVISIBLE);
        // Moves to the next ball and re-posts the outer loop, which stops once pageIndex reaches
        // the list size.
        this.parent.parent.parent.host.pageIndex = (1 + this.parent.parent.parent.host.pageIndex);
        this.parent.parent.parent.host.ballListText.post(this.parent.parent.val$runnable);
    }
}
