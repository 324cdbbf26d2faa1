/*
 * When an animation on an image ends, fades that image from opaque to transparent over two seconds
 * after a random delay, then hides it and increments the activity's shared animationCounter. Only
 * the completion that brings the count to exactly 8 finishes the activity. The imageView, random
 * and activity fields must all be set before the listener is attached.
 */
package com.elvavan.cnmeach.module.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;

import java.util.Random;

class NewAnimationActivityFadeOutListener extends AnimationEndListener
{
    ImageView imageView;
    Random random;
    NewAnimationActivity activity;

    @Override
    public void onAnimationEnd(Animation animation)
    {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(2000L);
        fadeOut.setAnimationListener(new AnimationEndListener()
            {
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    NewAnimationActivityFadeOutListener.this.imageView.setVisibility(View.GONE);
                    NewAnimationActivityFadeOutListener.this.activity.animationCounter = (NewAnimationActivityFadeOutListener.this.activity.animationCounter + 1);
                    // Exact equality means that any completions after the eighth do not call
                    // finish again.
                    if (NewAnimationActivityFadeOutListener.this.activity.animationCounter == 8)
                    {
                        NewAnimationActivityFadeOutListener.this.activity.finish();
                    }
                }
            });
        // nextInt(2) gives 0 or 1, so the offset is 1000 or 2000 ms.
        fadeOut.setStartOffset(1000 * (this.random.nextInt(2) + 1));
        this.imageView.startAnimation(fadeOut);
    }
}
