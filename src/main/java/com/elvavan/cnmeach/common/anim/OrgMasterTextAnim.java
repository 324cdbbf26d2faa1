/*
 * Shrinks a view from 1.5 times to normal size while holding it opaque; reset hides it between
 * runs.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class OrgMasterTextAnim extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Alpha held from 1 to 1 makes the view fully visible for the whole run, even though reset
        // left it at 0.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1.5f, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 1.5f, 1),
                ObjectAnimator.ofFloat(target, "alpha", 1, 1));
    }

    @Override
    public void reset(View target) {
        super.reset(target);
        ViewHelper.setAlpha(target, 0f);
    }
}
