/*
 * Slides a view in diagonally from the upper left of its parent, stopping 30 pixels to the right
 * of its laid-out place.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ChatLeftInPlazaAnim extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {

        // The parent's right edge sets both start offsets, so an edge of 720 starts the view at
        // (-720, -470).
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", -((View) target.getParent()).getRight(), 30),
                ObjectAnimator.ofFloat(target, "translationY", -((View) target.getParent()).getRight() + 250, 0));
    }
}
