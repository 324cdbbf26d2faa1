/*
 * Lifts a view by 120 pixels while enlarging it to 1.1 times, then holds that pose; reset skips a
 * null view.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class GuidePersonThrowAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().setInterpolator(new AccelerateInterpolator());
        // Three evenly spaced keyframes fit the rise and growth into the first half of the
        // duration, and the repeated last value holds the pose for the second half.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", 0, -120, -120),
                ObjectAnimator.ofFloat(target, "scaleX", 1, (float)1.1, (float)1.1),
                ObjectAnimator.ofFloat(target, "scaleY", 1, (float)1.1, (float)1.1));
    }

    @Override
    public void reset(View target) {
        // Returns early so a null view never reaches the base reset.
        if(target==null) return;
        super.reset(target);
    }
}
