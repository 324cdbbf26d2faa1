/*
 * Entrance animator for the avatar: it slides the view up from 50 dp below its place while fading
 * from half to full opacity, with horizontal translation held at zero. reset sets alpha to 0 after
 * the base reset.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.DisplayMetricsUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class OrgMasterAvatarAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        int dis = DisplayMetricsUtil.dp2px(target.getContext(), 50f);
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0, 0),
                ObjectAnimator.ofFloat(target, "translationY", dis, 0),
                ObjectAnimator.ofFloat(target, "alpha",0.5f, 1)
        );
    }

    @Override
    public void reset(View target) {
        super.reset(target);
        ViewHelper.setAlpha(target, 0);
    }
}
