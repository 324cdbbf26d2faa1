/*
 * Builds one animator set that plays three property animations on the target at once: alpha from
 * fully transparent to opaque, and translationY and translationX toward the stored offsets.
 * BaseViewAnimator calls prepare with the view; the agent it returns runs the set.
 */
package com.daimajia.androidanimations.library.custom;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Fades the target in while moving it to the given Y and X translations.
 */

public class TranslationAndScaleAnimator extends BaseViewAnimator {
    /**
     * Target translations, in pixels, that the view ends at; they are fixed at construction.
     */
    private float offsetY;
    private float offsetX;

    public TranslationAndScaleAnimator(float offsetY, float offsetX) {
        this.offsetY = offsetY;
        this.offsetX = offsetX;
    }

    @Override
    protected void prepare(View target) {
        // With one value each, the translation animators start from the view's current
        // translation, so an already-offset view moves only the remaining distance.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                ObjectAnimator.ofFloat(target, "translationY", offsetY),
                ObjectAnimator.ofFloat(target, "translationX", offsetX)
        );
    }
}
