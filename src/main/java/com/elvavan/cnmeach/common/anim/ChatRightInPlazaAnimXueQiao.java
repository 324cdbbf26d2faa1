/*
 * Slides a view in from the right while moving it down by its parent's measured height less its
 * own measured height.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ChatRightInPlazaAnimXueQiao extends BaseViewAnimator { @Override
protected void prepare(View target) {

    // Measured sizes are read, so both views must already be measured; a 400-pixel parent and a
    // 100-pixel view give a 300-pixel drop.
    getAnimatorAgent().playTogether(
            ObjectAnimator.ofFloat(target, "translationX", ((View) target.getParent()).getRight(), -30),
            ObjectAnimator.ofFloat(target, "translationY", 0, ((View) target.getParent()).getMeasuredHeight() - target.getMeasuredHeight() ));

}}
