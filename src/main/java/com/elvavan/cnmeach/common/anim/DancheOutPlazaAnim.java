/*
 * Slides a view out along x only, from its laid-out place to an offset equal to its parent's right
 * edge, for example 720 pixels.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class DancheOutPlazaAnim extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {

        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0, ((View) target.getParent()).getRight()));

    }
}
