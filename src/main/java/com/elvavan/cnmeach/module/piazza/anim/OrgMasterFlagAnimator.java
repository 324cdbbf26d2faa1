/*
 * Entrance animator for the flag: the view moves in from 40 dp to the right and 80 dp below its
 * laid-out spot while alpha is held at 1, so it stays fully visible during the slide. reset sets
 * alpha to 0 after the base reset.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.DisplayMetricsUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class OrgMasterFlagAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        int disx = DisplayMetricsUtil.dp2px(target.getContext(), 40f);
        int disy = DisplayMetricsUtil.dp2px(target.getContext(), 80f);
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", disx, 0),
                ObjectAnimator.ofFloat(target, "translationY", disy, 0),
                ObjectAnimator.ofFloat(target, "alpha", 1, 1)
                );
    }

    @Override
    public void reset(View target) {
        super.reset(target);
        ViewHelper.setAlpha(target, 0);
    }
}
