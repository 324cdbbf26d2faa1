/*
 * A right-side chat decoration that plays a frame animation on one image, moves the whole
 * container with a 2000 ms ChatRightInPlazaAnim, and then reveals and animates a second image. All
 * of this happens inside setVisibility. The layout is inflated only on the first call: the
 * container field stays null until then and is filled from the inflated tree, so later calls reuse
 * the same children.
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

public class ChatRightHaoCheAnimView extends RelativeLayout{
    public ChatRightHaoCheAnimView(Context context) {
        super(context);
    }

    public ChatRightHaoCheAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRightHaoCheAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Null until the first setVisibility call; once non-null, it shows that piazza_anim_haoche has
     * already been added.
     */
    RelativeLayout container;
    @Override
    public void setVisibility(int visibility) {
        // Every call, whatever the visibility value, restarts the first frame animation and the
        // container animation.
        super.setVisibility(visibility);
        if (container == null) addView(
                View.inflate(getContext(), R.layout.piazza_anim_haoche, null),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final ImageView animImage = (ImageView) findViewById(R.id.image0);
        final ImageView secondAnim = (ImageView) findViewById(R.id.image1);
        // Assigned after the null check, so the check above sees null only on the very first call.
        container = (RelativeLayout) findViewById(R.id.container);
        AnimationDrawable animationDrawable = (AnimationDrawable) animImage.getBackground();
        animationDrawable.start();

        post(new Runnable() {
            @Override
            public void run() {
                // The property animation targets the container, so both images move together. The
                // second image is revealed only when this 2000 ms run ends.
                FastAnimation
                        .with(new ChatRightInPlazaAnim())
                        .duration(2000)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                // The second image's frame animation starts only after the
                                // container has finished its move.
                                secondAnim.setVisibility(VISIBLE);
                                AnimationDrawable animationDrawable = (AnimationDrawable) secondAnim.getBackground();
                                animationDrawable.start();
                            }
                        })
                        .playOn(container);
            }
        });

    }
}
