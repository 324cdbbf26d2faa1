/*
 * Plays the 600 ms head-throw animation on both avatars at the same time. Only the left one
 * carries an end callback, so the chain continues once rather than twice.
 */
package com.elvavan.cnmeach.module.throwball;

import com.elvavan.cnmeach.common.anim.ThrowHeadAnim;
import com.daimajia.androidanimations.library.FastAnimation;

class ThrowBallMapActivityHeadAnimTask implements Runnable {
    final ThrowBallMapActivityHeadLoopTask loopTask;
    /**
     * This runnable is posted after the bubble step to handle the next ball; the loop task passes
     * itself here.
     */
    final Runnable nextBallRunnable;

    ThrowBallMapActivityHeadAnimTask(ThrowBallMapActivityHeadLoopTask loopTask, Runnable nextBallRunnable) {
        this.loopTask = loopTask;
        this.nextBallRunnable = nextBallRunnable;
    }

    @Override
    public void run() {
        FastAnimation.with(new ThrowHeadAnim(true)).duration(600L).onEnd(new ThrowBallMapActivityHeadAnimEndCallback(this)).playOn(this.loopTask.activity.headAvatarLeft);
        FastAnimation.with(new ThrowHeadAnim(false)).duration(600L).playOn(this.loopTask.activity.headAvatarRight);
    }
}
