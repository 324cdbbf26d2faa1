/*
 * Makes a view fall from a given vertical offset to 800 pixels while it fades in, showing it when
 * the run starts and removing it from layout when the run ends. prepare attaches the visibility
 * listener and both animators to the same agent. reset leaves the view transparent for the next
 * run.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class GuideRibbonFallAnimator extends BaseViewAnimator {

    /**
     * Starting translationY in pixels, fixed at construction.
     */
    private int startY = 0;

    public GuideRibbonFallAnimator(int startY) {
        this.startY = startY;
    }

    @Override
    public void prepare(final View target) {
        int top = target.getTop();
        int height = target.getHeight();
        // Each call to prepare registers another listener on the agent.
        getAnimatorAgent().addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE hides the ribbon and frees its layout space once the fall ends.
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The fall ends 800 pixels below the laid-out place whatever startY is, so a startY of
        // -200 gives a 1000-pixel drop.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                ObjectAnimator.ofFloat(target, "translationY", startY, 800));

    }

    @Override
    public void reset(View target) {
        super.reset(target);
        // Alpha 0 after the base reset matches the fade's start value, so no opaque frame shows
        // before the run.
        ViewHelper.setAlpha(target, 0f);
    }
}
