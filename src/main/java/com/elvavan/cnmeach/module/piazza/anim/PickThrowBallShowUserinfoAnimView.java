/*
 * Whenever setVisibility is called, shows a looping frame animation of a ball and then plays a
 * one-second PickBallShowUserAnim on it. The layout is inflated inside setVisibility, not at
 * inflation time. After the movement ends, the ball is hidden and the caller is told through the
 * callback stored by setAnimCallback.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.common.anim.PickBallShowUserAnim;
import com.bun.miitmdid.R;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class PickThrowBallShowUserinfoAnimView extends RelativeLayout {
    private FastAnimation.AnimatorCallback animCallback;
    public PickThrowBallShowUserinfoAnimView(Context context) {
        super(context);

    }

    public PickThrowBallShowUserinfoAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickThrowBallShowUserinfoAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Must be called before the ball animation ends, because the end handler calls this callback
     * without a null check.
     */
    public void setAnimCallback(FastAnimation.AnimatorCallback animCallback) {
        this.animCallback = animCallback;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Runs for any visibility value, including GONE, and each time appends a freshly inflated
        // copy of the layout that fills this view.
        addView(View.inflate(getContext(), 2131427470, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        final ImageView ballView = (ImageView) findViewById(R.id.iv_ball);
        ballView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) ballView.getBackground()).start();


        // The movement is posted to a later turn of the UI thread, so it starts after
        // setVisibility has returned.
        post(new Runnable() {
            @Override
            public void run() {
                FastAnimation.with(new PickBallShowUserAnim()).duration(1000).onEnd(new FastAnimation.AnimatorCallback() {
                    @Override public void call(Animator animator) {
                        ballView.setVisibility(View.GONE);
                        animCallback.call(animator);

                    }
                }).playOn(ballView);
            }
        });
    }
}
