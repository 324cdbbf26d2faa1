/*
 * Mirror of the left-side entry: the view comes in from the upper right of its parent and stops 30
 * pixels left of its laid-out place.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ChatRightInPlazaAnim extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        // Start x is the parent's right edge and start y is that edge negated plus 250, so an edge
        // of 720 gives (720, -470).
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", ((View) target.getParent()).getRight(), -30),
                ObjectAnimator.ofFloat(target, "translationY", -((View) target.getParent()).getRight() + 250, 0));

    }
}
