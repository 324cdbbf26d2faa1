/*
 * Tilts a view from -2 to 2 degrees of rotation, with an accelerating interpolator requested on
 * the shared agent; reset only defers to the base class.
 */
package com.elvavan.cnmeach.common.anim;

import android.annotation.TargetApi;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class GuideMirrorAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().setInterpolator(new AccelerateInterpolator());
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotation", -2, 2));
    }

    @Override
	@TargetApi(11)
    public void reset(View target) {
        super.reset(target);
    }
}
