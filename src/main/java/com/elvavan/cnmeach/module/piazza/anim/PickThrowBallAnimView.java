/*
 * Plays a thrown-ball effect each time setVisibility is called: it inflates the ball layout into
 * this view, starts the thr_ball_anim frame animation on the ball at 0.3 scale and runs a 1300 ms
 * PickThrowShowAnim. When that finishes, the ball is hidden, its scale is restored to 0.3 and the
 * callback from setAnimCallback receives the finished Animator.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.PickThrowShowAnim;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class PickThrowBallAnimView extends RelativeLayout {
    /**
     * Must be set before a run ends, because the end callback in setVisibility calls it directly.
     */
    private FastAnimation.AnimatorCallback animCallback;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setAnimCallback(FastAnimation.AnimatorCallback callback) {
        animCallback = callback;
    }

    /**
     * Visibility is applied first, then the effect starts; any visibility value triggers it, not
     * only VISIBLE.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        
        View rootView = View.inflate(getContext(), R.layout.pickthrowballanimview, null);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);

        // The cast below holds because the background was just set to the frame animation
        // resource.
        final ImageView ballImage = (ImageView) findViewById(R.id.pick_throw_ball_image);
        ballImage.setScaleX(0.3f);
        ballImage.setScaleY(0.3f);
        ballImage.setVisibility(VISIBLE);
        ballImage.setBackgroundResource(R.drawable.thr_ball_anim);
        AnimationDrawable d_anim = (AnimationDrawable) ballImage.getBackground();

        d_anim.start();
        // The move is posted so it runs on a later UI-thread turn, after this method returns.
        post(new Runnable() {
            @Override
            public void run() {
                FastAnimation.with(new PickThrowShowAnim())
                        .duration(1300l)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                // Hiding the ball and restoring its 0.3 scale returns it to its
                                // starting state before the callback is told the run ended.
                                ballImage.setVisibility(GONE);
                                ballImage.setScaleX(0.3f);
                                ballImage.setScaleY(0.3f);
                                animCallback.call(animator);
                            }
                        })
                        .playOn(ballImage);
            }
        });
    }

    public PickThrowBallAnimView(Context context) {
        super(context);
    }

    public PickThrowBallAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickThrowBallAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
