package com.elvavan.cnmeach.module.throwball;

import android.view.View;

import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

class ThrowBallMapActivityHeadAnimEndCallback implements FastAnimation.AnimatorCallback {
    final ThrowBallMapActivityHeadAnimTask parent;

    ThrowBallMapActivityHeadAnimEndCallback(ThrowBallMapActivityHeadAnimTask parent) {
        this.parent = parent;
    }

    @Override
    public void call(Animator animator) {
        // The bubble becomes visible only for type 0, but its animation starts regardless of type.
        if (this.parent.parent.host.type == 0) {
            this.parent.parent.host.headBubble.setVisibility(View.VISIBLE);
        }
        this.parent.parent.host.headBubble.startAnimationFormThrowBall();
        // Gives the bubble 1200 ms before stepping on to the next ball.
        this.parent.parent.host.ballListText.postDelayed(new ThrowBallMapActivityHeadNextTask(this), 1200);
    }
}
