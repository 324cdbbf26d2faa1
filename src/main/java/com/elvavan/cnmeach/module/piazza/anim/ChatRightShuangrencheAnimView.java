/*
 * A right-side chat decoration that, each time it is made visible, plays a frame animation and a
 * 2000 ms ChatRightInPlazaAnim property animation on one image. piazza_anim_shuangrenche is
 * inflated on the first showing only, and its image is looked up again on each showing.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.ChatRightInPlazaAnim;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class ChatRightShuangrencheAnimView extends RelativeLayout {
    public ChatRightShuangrencheAnimView(Context context) {
        super(context);
    }

    public ChatRightShuangrencheAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRightShuangrencheAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    // The callback is not used by this view.
    public void setAnimCallback(FastAnimation.AnimatorCallback animCallback) {
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE returns after updating visibility, so hiding never inflates
        // or animates.
        if (visibility != VISIBLE) {
            return;
        }
        // The lookup by id doubles as the "already inflated" test. With it, repeated showings
        // reuse one layout instead of adding another.
        if (findViewById(R.id.shuangrenche) == null) {
            addView(
                    View.inflate(getContext(), R.layout.piazza_anim_shuangrenche, null),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        final ImageView animImage = (ImageView) findViewById(R.id.shuangrenche);
        // The shuangrenche image background must be an AnimationDrawable for this cast to succeed.
        AnimationDrawable animationDrawable = (AnimationDrawable) animImage.getBackground();
        animationDrawable.start();
        // Posting defers the property animation until after the current UI work, so it runs on an
        // attached image.
        post(new Runnable() {
            @Override
            public void run() {
                FastAnimation
                        .with(new ChatRightInPlazaAnim())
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
