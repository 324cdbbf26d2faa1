/*
 * Shakes a view vertically by running translationY through the given offsets as keyframes under an
 * accelerating interpolator, in place of the parent's fade and slide.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class ShakeTranslationAndAlphaAnimator extends TranslationAndAlphaAnimator{
    private float[] translationOffsets;
    
    public ShakeTranslationAndAlphaAnimator(float... offsets) {
        translationOffsets = offsets;
    }
    
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().setInterpolator(new AccelerateInterpolator());
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationY",translationOffsets));
    }
    
    @Override
    public void reset(View target) {
        // The parent reset sets alpha to 0, so it is set back to 1 afterwards; this prepare has no
        // fade-in and would otherwise leave the view invisible.
        super.reset(target);
        ViewHelper.setAlpha(target, 1f);
    }
}
