/*
 * Slides a view in horizontally from the left, starting as far out as the parent's right edge and
 * stopping 30 pixels right of its laid-out place.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ChatLeftInPlazaAnimDanche extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {

        // The translationY animator runs from 0 to 0, which pins the vertical offset at zero
        // during the slide.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", -((View) target.getParent()).getRight(), 30),
                ObjectAnimator.ofFloat(target, "translationY", 0, 0));
    }
}
