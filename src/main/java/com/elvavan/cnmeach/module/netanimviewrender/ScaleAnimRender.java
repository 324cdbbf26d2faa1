/*
 * Scale-up animation for a target view, with two modes chosen by whether a non-zero height was
 * given.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ScaleAnimRender extends BaseViewAnimator {
    private int width;
    private int height;

    public ScaleAnimRender(){

    }
    public ScaleAnimRender(int width,int height){
        this.width=width;
        this.height=height;
    }

    /**
     * Height 0: scales 0.475→1 while sliding in from the parent's right-edge offset. Otherwise:
     * scales up by 0.475 to the design-size ratio; width 1080 gives 0.965→1.44 on X.
     */
    @Override protected void prepare(View target) {
        if(height==0){
            getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0.475f, 1f),
                    ObjectAnimator.ofFloat(target, "scaleY", 0.475f, 1f),
                    ObjectAnimator.ofFloat(target, "translationX", -((View)target.getParent()).getRight(), 0),
                    ObjectAnimator.ofFloat(target, "translationY", -((View)target.getParent()).getRight() + 250, -250)
            );
        }else {
            getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleX", width / 750f - 0.475f, width / 750f),
                    ObjectAnimator.ofFloat(target, "scaleY", height / 1134f - 0.475f, height / 1134f)
            );
        }
    }
}
