/*
 * Slides a view off to the right and downward; its reset puts the vertical offset back to zero.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.elvavan.cnmeach.App;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class BigOutPlazaAnim extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        // Moves right by the view's own right edge and down by half of it plus 40 dp, so a right
        // edge of 600 gives 600 across and 300 plus 40 dp down.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0, target.getRight()),
                ObjectAnimator.ofFloat(target, "translationY", App.dip2px(0), target.getRight()/2 + App.dip2px(40)));

    }

    @Override
    public void reset(View target) {
        super.reset(target);
        // Sets translationY explicitly after the base reset so the next run starts from a zero
        // offset.
        ViewHelper.setTranslationY(target, App.dip2px(0));
    }
}
