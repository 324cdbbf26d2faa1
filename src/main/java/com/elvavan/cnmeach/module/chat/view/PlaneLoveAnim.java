/*
 * Scales a view from 0.175 to 1.3 on both axes together, pivoting on its bottom centre so it grows
 * upward from its base.
 */
package com.elvavan.cnmeach.module.chat.view;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class PlaneLoveAnim extends BaseViewAnimator {
  @Override
  protected void prepare(View target) {
    ViewHelper.setPivotY(target, target.getHeight());
    ViewHelper.setPivotX(target, target.getWidth()/2);
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target,"scaleX",0.175f,1.3f),
        ObjectAnimator.ofFloat(target,"scaleY",0.175f,1.3f));
  }
  
  @Override
  public void reset(View target) {
    super.reset(target);
    ViewHelper.setPivotY(target, target.getHeight());
  }
}
