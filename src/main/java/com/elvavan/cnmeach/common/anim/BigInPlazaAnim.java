/*
 * Slides a view in from the upper left of its parent while it grows from 0.475 scale to full size,
 * ending at its laid-out place.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.elvavan.cnmeach.App;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class BigInPlazaAnim extends BaseViewAnimator {
    /**
     * Final vertical offset in dp, converted to pixels in prepare; at 0 the view ends at its
     * laid-out top.
     */
    public static final int TO_POSITON = 0;

    @Override
    protected void prepare(View target) {

        float scale = 0.475f;

        // Both start offsets come from the parent's right edge, so the parent must be a View; a
        // 1080-pixel edge starts the view at x -1080 and y -830.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", scale, 1),
                ObjectAnimator.ofFloat(target, "scaleY", scale, 1),
                ObjectAnimator.ofFloat(target, "translationX", -((View) target.getParent()).getRight(), 0),
                ObjectAnimator.ofFloat(target, "translationY", -((View) target.getParent()).getRight() + 250, App.dip2px(TO_POSITON)));
    }
}
