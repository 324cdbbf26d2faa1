/*
 * Pops a view into place: it fades in, grows from a tenth of its size, and slides from the offset
 * (startX, startY) to its laid-out position.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class GuideSkillUpAnimator extends BaseViewAnimator {

    /**
     * Start offsets in pixels, relative to the laid-out place and set once in the constructor.
     */
    private int startX = 0;
    private int startY = 0;

    public GuideSkillUpAnimator(int startX, int startY) {
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void prepare(View target) {
        // All five properties share one duration, so the view reaches full size just as it
        // arrives.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 1f),
                ObjectAnimator.ofFloat(target, "translationX", startX, 0),
                ObjectAnimator.ofFloat(target, "translationY", startY, 0));
    }

    @Override
    public void reset(View target) {
        super.reset(target);
        // Setting alpha to the fade's start value keeps the view hidden until the animation plays.
        ViewHelper.setAlpha(target, 0f);
    }
}
