package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * The skill animation shown beside a plaza item's right avatar: it plays its frames, if it has
 * any, and pulses until cleared with clearAnimation().
 */
public class AnimOgle extends ImageView {

    public AnimOgle(Context context) {
        super(context);
    }

    public AnimOgle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) getDrawable()).start();
        }
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        startAnimation(pulse);
    }
}
