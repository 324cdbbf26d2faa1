/*
 * Pops a view in: it grows evenly from 0.475 scale past full size to 1.3, then settles back at 1,
 * all within one duration.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ScaleAnim extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.475F, 1.3f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0.475F, 1.3f, 1));
    }

}
