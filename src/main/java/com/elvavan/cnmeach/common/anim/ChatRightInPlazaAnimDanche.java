/*
 * Slides a view in horizontally from the parent's right edge and stops 30 pixels left of its
 * laid-out place.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ChatRightInPlazaAnimDanche extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {

        // Holding translationY at 0 keeps the view on its own row for the whole slide.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", ((View) target.getParent()).getRight(), -30),
                ObjectAnimator.ofFloat(target, "translationY", 0, 0));

    }
}
