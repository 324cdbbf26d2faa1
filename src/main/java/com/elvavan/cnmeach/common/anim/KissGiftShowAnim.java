/*
 * Plays two rotate-and-scale phases one after the other, each with its own rotation range and
 * scale keyframes. The constructor stores the values, and prepare builds one inner set per phase
 * and chains them on the agent. Both axes share each keyframe array, so the view always scales
 * evenly.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class KissGiftShowAnim extends BaseViewAnimator {

    /**
     * Rotation range in degrees for the first phase; the fields starting with next hold the second
     * phase's range.
     */
    private float rotationStart;
    private float rotationEnd;
    private float nextRotationStart;
    private float nextRotationEnd;
    /**
     * Scale keyframes are kept by reference, so the caller's changes made before prepare take
     * effect; a single value makes the animator start from the view's current scale.
     */
    private float[] scales;
    private float[] nextScales;


    public KissGiftShowAnim(float rotationStart, float rotationEnd, float nextRotationStart, float nextRotationEnd, float[] scales, float[] nextScales) {
        this.rotationStart = rotationStart;
        this.rotationEnd = rotationEnd;
        this.nextRotationStart = nextRotationStart;
        this.nextRotationEnd = nextRotationEnd;
        this.scales = scales;
        this.nextScales = nextScales;
    }

    @Override
    protected void prepare(View target) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "rotation", rotationStart, rotationEnd),
                ObjectAnimator.ofFloat(target, "scaleX", scales),
                ObjectAnimator.ofFloat(target, "scaleY", scales));

        AnimatorSet animatorSetNext = new AnimatorSet();
        animatorSetNext.playTogether(ObjectAnimator.ofFloat(target, "rotation", nextRotationStart, nextRotationEnd),
                ObjectAnimator.ofFloat(target, "scaleX", nextScales),
                ObjectAnimator.ofFloat(target, "scaleY", nextScales));

        // The second phase starts only when the first ends, so scales {0, 1.2, 1} followed by {1,
        // 1.1, 1} pop the view in and then pulse it.
        getAnimatorAgent().playSequentially(animatorSet, animatorSetNext);
    }
}
