/*
 * Fades the pet in with alpha keyframes 0, 0, 1: hidden for the first half, then rising to full;
 * at 500 ms that is 250 ms hidden, 250 ms fading.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class OrgMasterPetAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 0, 1)
        );
    }

    @Override
    public void reset(View target) {
        super.reset(target);
    }
}
