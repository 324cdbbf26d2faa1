/*
 * Slides a view in along x only, starting as far left as its parent's right edge, for example -720
 * for a 720-pixel edge, and ending in place.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class DancheInPlazaAnim extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {

        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", -((View) target.getParent()).getRight(), 0));

    }
}
