/*
 * Runs when the left avatar's head animation ends. For type 0 it shows the head bubble, starts the
 * bubble animation, and after 1200 ms posts the step that advances to the next ball.
 */
package com.elvavan.cnmeach.module.throwball;

import android.view.View;

import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

class ThrowBallMapActivityHeadAnimEndCallback implements FastAnimation.AnimatorCallback {
    final ThrowBallMapActivityHeadAnimTask headAnimTask;

    ThrowBallMapActivityHeadAnimEndCallback(ThrowBallMapActivityHeadAnimTask headAnimTask) {
        this.headAnimTask = headAnimTask;
    }

    @Override
    public void call(Animator animator) {
        if (this.headAnimTask.loopTask.activity.type == 0) {
            this.headAnimTask.loopTask.activity.headBubble.setVisibility(View.VISIBLE);
        }
        // The bubble animation starts for every type; only its visibility depends on type.
        this.headAnimTask.loopTask.activity.headBubble.startAnimationFormThrowBall();
        this.headAnimTask.loopTask.activity.ballListText.postDelayed(new ThrowBallMapActivityHeadNextTask(this), 1200);
    }
}
