/*
 * Slides a view into place from the upper left in one of two forms, chosen by whether a height was
 * given. With no height, the view also grows from 0.475 scale and its offsets come from its
 * parent's right edge. With a size, the offsets come from that width and height.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.elvavan.cnmeach.App;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class InPlazaAnim extends BaseViewAnimator {


    /**
     * Pixel size passed to the two-argument constructor; both stay 0 with the default constructor.
     */
    private int width;

    private int height;

    @Override
    protected void prepare(View target) {
        // A zero height, from either constructor, selects the branch based on the parent.
        if(height == 0) {
            float scale = 0.475f;
            // Ends 250 pixels above the laid-out place; a 720-pixel parent edge starts the view at
            // (-720, -470).
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", scale, 1),
                    ObjectAnimator.ofFloat(target, "scaleY", scale, 1),
                    ObjectAnimator.ofFloat(target, "translationX", -((View) target.getParent()).getRight(), 0),
                    ObjectAnimator.ofFloat(target, "translationY", -((View) target.getParent()).getRight() + 250, -250));
        } else {
            float scaleX = width / 750f;
            float scaleY = height / 1134f;
            float scale = Math.max(scaleX, scaleY);

            // Starts one width to the left and one height less 450 dp above, so width 750 and
            // height 1134 start at x -750 and y -1134 plus 450 dp.
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "translationX", -width, 0),
                    ObjectAnimator.ofFloat(target, "translationY", -height + App.dip2px(450), 0));


        }
    }

    public InPlazaAnim() {
    }

    public InPlazaAnim(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
