/*
 * Slides a view out toward the lower right in one of two modes, chosen by the constructor's second
 * argument. Mode 0 uses the view's own right edge. Any other mode scales design sizes of 750 by
 * 1134 by a ratio from the constructor and animates from wherever the view currently sits.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.elvavan.cnmeach.App;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class OutPlazaAnim extends BaseViewAnimator {

    /**
     * Holds ratio2pc itself, so any nonzero value selects the ratio branch; the default
     * constructor leaves it at 0.
     */
    private int mode;
    int minSize;
    float ratio;

    @Override
    protected void prepare(View target) {
        if(mode == 0) {
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "translationX", 0, target.getRight()),
                    ObjectAnimator.ofFloat(target, "translationY", -250, target.getRight()/2));
        } else {
            // Single-value animators start from the current translation, so this branch carries on
            // from wherever the previous animation left the view.
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "translationX", ratio * 750),
                    ObjectAnimator.ofFloat(target, "translationY", ratio * 1134 - App.dip2px(350)));

        }

    }

    @Override
    public void reset(View target) {
        if(mode == 0) {
            // Only mode 0 restores a start offset, matching the -250 start value in prepare; other
            // modes leave the view's transforms as they are.
            ViewHelper.setTranslationY(target, -250);
        }
    }

    public OutPlazaAnim(int ratio2mobile, int ratio2pc) {
        this.mode = ratio2pc;
        minSize = 0;
        // The smaller argument wins: (375, 600) gives a ratio of 375/750 = 0.5, so the view
        // travels to x 375 and y 567 minus 350 dp; on a tie ratio2pc/1134 is used.
        if (ratio2pc > ratio2mobile){
            minSize = ratio2mobile;
            ratio = (float)ratio2mobile / 750;
        } else{
            minSize = ratio2pc;
            ratio =  (float)ratio2pc / 1134;
        }

    }

    public OutPlazaAnim() {
    }
}
