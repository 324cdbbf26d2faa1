/*
 * Sets up a flip-in entrance for a view using the base animator's shared agent, and prepare only
 * registers the animators.
 */
package com.elvavan.cnmeach.common.view;

import android.view.View;

import com.elvavan.cnmeach.common.view.animate_kiss.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * A flip-in animation around the Y axis with fade-in.
 */
public class FlipGrabAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View target) {
    // rotationY swings from 90 to -15 to 15 and settles at 0, while alpha rises in quarter steps
    // to fully opaque.
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "rotationY", 90f, -15f, 15f, 0f),
        ObjectAnimator.ofFloat(target, "alpha", 0.25f, 0.5f, 0.75f, 1.0f)
    );
  }
}
