/*
 * Shrinks a view from full size to nothing by scaling X and Y together from 1 to 0, leaving it
 * invisible at zero scale.
 */
package com.elvavan.cnmeach.module.miyou;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class YYCardSecondAnim extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0)
        );
    }
}
