/*
 * Rotates a view either once from a start angle to an end angle or back and forth around its
 * pivot; the constructor chosen fixes the mode.
 */
package com.elvavan.cnmeach.module.miyou;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class YaoYiYaoRotate extends BaseViewAnimator {
    private float amplitude;
    private float startAngle;
    private boolean oneWay;


    /**
     * Swing mode: amplitude is the peak angle in degrees on each side.
     */
    public YaoYiYaoRotate(float amplitude) {
        this.amplitude = amplitude;

    }

    /**
     * One-way mode: turns from degree to amplitude, so (0, 90) gives a quarter turn clockwise.
     */
    public YaoYiYaoRotate(float degree,float amplitude) {
        this.amplitude = amplitude;
        this.startAngle = degree;
        this.oneWay = true;
    }
    @Override
    protected void prepare(View target) {
        if(oneWay) {
            getAnimatorAgent().play(
                    ObjectAnimator.ofFloat(target, "rotation", startAngle, amplitude)
            );
        }else{
            // With amplitude 15 the angle goes 15, -15, 15, -15, 0, so the view jumps to a tilt
            // and ends upright.
            getAnimatorAgent().playSequentially(
                    ObjectAnimator.ofFloat(target, "rotation", amplitude,-amplitude,amplitude,-amplitude,0)
            );
        }
    }

    @Override
    public void reset(View target) {
        // Both pivot coordinates use the measured width, which puts the pivot at the centre only
        // for a square view; an unmeasured view pivots on its top-left corner.
        ViewHelper.setPivotX(target, target.getMeasuredWidth() / 2.0f);
        ViewHelper.setPivotY(target, target.getMeasuredWidth() / 2.0f);
    }

}
