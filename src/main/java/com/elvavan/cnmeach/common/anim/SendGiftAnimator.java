/*
 * Flies a view between two absolute positions while it swells to five times its size and then
 * shrinks to nothing.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class SendGiftAnimator extends BaseViewAnimator {

    /**
     * Absolute x and y values in the parent's coordinates for the start and end points, set in the
     * constructor.
     */
    float startX = 0f;
    float startY = 0f;
    float endX = 0f;
    float endY = 0f;


    public SendGiftAnimator(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    protected void prepare(View target) {

        // Three evenly spaced keyframes put the scale peak of 5 at the halfway point and reach 0
        // at the end, so the view vanishes as it arrives.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1F, 5f, 0f),
                ObjectAnimator.ofFloat(target, "scaleY", 1F, 5f, 0f),
                ObjectAnimator.ofFloat(target, "x", startX, endX),
                ObjectAnimator.ofFloat(target, "y", startY, endY));
    }

}
