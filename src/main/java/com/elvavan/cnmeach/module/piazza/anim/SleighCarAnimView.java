/*
 * Plays a single-rider sleigh entrance. A background frame animation runs while the car layer
 * enters with BigInPlazaAnim, pauses with an overlay visible, then leaves with BigOutPlazaAnim and
 * fires the callback set by setAnimCallback. onFinishInflate looks up the views and starts the
 * timeline. setTweet, called after inflation, fills the avatar, the bubble text and an optional
 * pet image.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.anim.BigInPlazaAnim;
import com.elvavan.cnmeach.common.anim.BigOutPlazaAnim;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.bun.miitmdid.R;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class SleighCarAnimView extends RelativeLayout {
    private FastAnimation.AnimatorCallback animCallback;
    /**
     * Package-private view fields, assigned in onFinishInflate and read by setTweet and the
     * animation callbacks.
     */
    BabushkaText bubbleText;
    NetworkedCacheableImageView avatarView;
    NetworkedCacheableImageView petView;
    View overlayView;
    RelativeLayout carLayer;


    public SleighCarAnimView(Context context) {
        super(context);

    }

    public SleighCarAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleighCarAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(View.inflate(getContext(), 2131427519, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView animView = (ImageView) findViewById(R.id.iv_frame_anim);
        ImageView sparkleView = (ImageView) findViewById(R.id.iv_sparkle);
        carLayer = (RelativeLayout) findViewById(R.id.rl_car_layer);
        // Looked up by a raw resource id rather than an R constant, so the inflated layout must
        // hold this view under that id.
        avatarView = (NetworkedCacheableImageView) findViewById(2131300297);
        petView = (NetworkedCacheableImageView) findViewById(R.id.v_pet);
        overlayView = findViewById(R.id.v_overlay);
        bubbleText = (BabushkaText) findViewById(R.id.tv_bubble_text);

        overlayView.setVisibility(INVISIBLE);


        ((AnimationDrawable) animView.getBackground()).start();

        post(new Runnable() {
            @Override
            public void run() {
                // Only carLayer moves. Entry takes 800 ms, the exit starts 2000 ms after entry
                // ends and takes 800 ms, so the callback runs about 2800 ms after entry ends.
                FastAnimation.with(new BigInPlazaAnim()).duration(800).onEnd(new FastAnimation.AnimatorCallback() {
                    @Override public void call(Animator animator) {

                        overlayView.setVisibility(VISIBLE);

                        FastAnimation.with(new BigOutPlazaAnim()).delay(2000).duration(800).onEnd(new FastAnimation.AnimatorCallback() {
                            @Override public void call(Animator animator) {
                                // animCallback must be set by this point, because it is called
                                // without a null check.
                                animCallback.call(animator);
                            }
                        }).playOn(carLayer);

                        // Hides the overlay at the 2000 ms mark, when the exit animation starts.
                        postDelayed(new Runnable() {
                            @Override public void run() {
                                overlayView.setVisibility(INVISIBLE);

                            }
                        }, 2000);

                    }
                }).playOn(carLayer);
            }
        });
    }

    public void setAnimCallback(FastAnimation.AnimatorCallback animCallback) {
        this.animCallback = animCallback;
    }

    public void setTweet(Tweet tweet) {
        avatarView.loadImage(App.getBareFileId(tweet.getAvatar()), false, true, 360, "");

        // A three-part bubble: a fixed lead-in and a trailing phrase in one colour, around the
        // nickname in another.
        bubbleText.reset().add("呦呵呵，", "#ff9f00")
                .add(tweet.getNick(), "#fcff00")
                .add("滑着雪橇出来了", "#ff9f00").display();
        // The pet image loads only when both ids are non-empty. Its URL is the download base plus
        // the bare file id.
        if (!TextUtils.isEmpty(tweet.getUser_petid()) && !TextUtils.isEmpty(tweet.getPet_fileid())) {
            petView.setVisibility(VISIBLE);
            String bareFileId = App.getBareFileId(tweet.getPet_fileid());
            App.displayImage(App.getPicDownloadUrl(true) + bareFileId, petView, App.normalImageDisplayOptions);
        }
    }


}
