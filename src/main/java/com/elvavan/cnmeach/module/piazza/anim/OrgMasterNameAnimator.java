/*
 * Entrance animator used for both text containers: each rises from 80 dp below its position while
 * fading from 0 to full opacity, horizontal translation kept at zero. reset leaves the target at
 * alpha 0 after the base reset.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.DisplayMetricsUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class OrgMasterNameAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        int dis = DisplayMetricsUtil.dp2px(target.getContext(), 80f);
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0, 0),
                ObjectAnimator.ofFloat(target, "translationY", dis, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1)
        );
    }

    @Override
    public void reset(View target) {
        super.reset(target);
        ViewHelper.setAlpha(target, 0);
    }
}
