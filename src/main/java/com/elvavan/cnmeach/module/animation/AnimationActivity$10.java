package com.elvavan.cnmeach.module.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;

/**
 * When this animation ends, one view is hidden and another gets a new background. A second
 * animation on that view then returns the gift result when it ends.
 */
class AnimationActivity$10 extends AnimationEndListener
{
    AnimationActivity activity;

    @Override
    public void onAnimationEnd(Animation animation)
    {
        this.activity.findViewById(2131298309).setVisibility(8);
        this.activity.findViewById(2131296604).setBackgroundResource(2131231174);
        // Replaces currentAnimation, so the activity keeps a reference only to the newest
        // animation.
        this.activity.currentAnimation = AnimationUtils.loadAnimation(this.activity, 2130772221);
        this.activity.currentAnimation.setAnimationListener(new AnimationEndListener()
            {
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    AnimationActivity$10.this.activity.returnGiftResult();
                }
            });
        this.activity.findViewById(2131296604).startAnimation(this.activity.currentAnimation);
    }
}
