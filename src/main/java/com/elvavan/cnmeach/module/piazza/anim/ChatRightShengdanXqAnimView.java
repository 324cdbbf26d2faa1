/*
 * A right-side chat decoration that plays a frame animation together with a 2000 ms
 * ChatRightInPlazaAnimXueQiao property animation on one image whenever it is shown. Setting
 * visibility to VISIBLE calls start(). start() inflates piazza_anim_shengdanxq once, then restarts
 * the frame animation and posts the property animation on the same image.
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

public class ChatRightShengdanXqAnimView extends RelativeLayout {
    public ChatRightShengdanXqAnimView(Context context) {
        super(context);
    }

    public ChatRightShengdanXqAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRightShengdanXqAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Only VISIBLE triggers start(); other values just change visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            start();
        }
    }

    public void start() {
        // Inflating only when the image is absent keeps a single copy of the layout across
        // repeated showings. Later calls restart the animations on the existing image.
        if (findViewById(R.id.shengdan_xueqiao_image) == null) {
            addView(
                View.inflate(getContext(), R.layout.piazza_anim_shengdanxq, null),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        final ImageView animImage = (ImageView) findViewById(R.id.shengdan_xueqiao_image);
        // The shengdan_xueqiao_image background must be an AnimationDrawable for this cast to
        // succeed.
        AnimationDrawable animationDrawable = (AnimationDrawable) animImage.getBackground();
        animationDrawable.start();
        // Posting defers the property animation until after the current UI work, so the image is
        // attached before it moves.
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
