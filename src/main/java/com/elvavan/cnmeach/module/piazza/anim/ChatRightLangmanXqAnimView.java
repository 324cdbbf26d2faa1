/*
 * A right-side chat decoration that plays a frame animation together with a 2000 ms
 * ChatRightInPlazaAnimXueQiao property animation on the same image whenever it is shown. Setting
 * visibility to VISIBLE calls start(). start() inflates piazza_anim_langmanxq into this container,
 * starts the image's frame-by-frame background and then posts the property animation on that
 * image.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.ChatRightInPlazaAnimXueQiao;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class ChatRightLangmanXqAnimView extends RelativeLayout {
    public ChatRightLangmanXqAnimView(Context context) {
        super(context);
    }

    public ChatRightLangmanXqAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRightLangmanXqAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    // The callback is not used by this view.
    public void setAnimCallback(FastAnimation.AnimatorCallback animCallback) {
    }

    /**
     * Only VISIBLE triggers start(); any other value just changes visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            start();
        }
    }

    /**
     * The langman_xueqiao_image background must be an AnimationDrawable for the cast below to
     * succeed.
     */
    public void start() {
        addView(
            View.inflate(getContext(), R.layout.piazza_anim_langmanxq, null),
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final ImageView animImage = (ImageView) findViewById(R.id.langman_xueqiao_image);
        AnimationDrawable animationDrawable = (AnimationDrawable) animImage.getBackground();
        animationDrawable.start();
        // Posting defers the property animation to the UI message queue, so it starts after the
        // added layout is attached.
        post(new Runnable() {
            @Override
            public void run() {
                FastAnimation
                    .with(new ChatRightInPlazaAnimXueQiao())
                    .duration(2000)
                    .onEnd(new FastAnimation.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {

                        }
                    })
                    .playOn(animImage);
            }
        });

    }


}
