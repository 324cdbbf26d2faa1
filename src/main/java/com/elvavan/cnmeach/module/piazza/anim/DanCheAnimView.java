/*
 * A plaza entrance banner that slides a frame-animated bicycle container in, holds it with an
 * overlay, slides it out, and then reports completion. Everything starts in onFinishInflate, which
 * runs once when the view is inflated from XML. It inflates piazza_anim_danche_out, caches the
 * child views in fields and schedules the entrance. setTweet fills the avatar, nickname and
 * optional pet image in those cached views. setAnimCallback supplies the listener called when the
 * exit ends.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.DancheInPlazaAnim;
import com.elvavan.cnmeach.common.anim.DancheOutPlazaAnim;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class DanCheAnimView extends RelativeLayout {
    public DanCheAnimView(Context context) {
        super(context);
    }

    public DanCheAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanCheAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Timeline from when the posted run starts: from 0 to 1500 ms the container enters. At 1500 ms
     * the overlay appears. At 3500 ms the overlay is hidden as the exit begins, and at 5000 ms the
     * exit ends and the callback fires.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(
            View.inflate(getContext(), R.layout.piazza_anim_danche_out, null),
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final ImageView animImage = (ImageView) findViewById(R.id.danche_image);
        animContainer = (RelativeLayout) findViewById(R.id.container);
        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.head_image);
        petImage = (NetworkedCacheableImageView) findViewById(R.id.pet_image);
        overlay = findViewById(R.id.overlay);
        nickText = (TextView) findViewById(R.id.nick);
        // The overlay stays hidden during the entrance and is shown only between the two container
        // animations.
        overlay.setVisibility(INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) animImage.getBackground();
        animationDrawable.start();

        post(new Runnable() {
            @Override
            public void run() {
                FastAnimation
                    .with(new DancheInPlazaAnim())
                    .duration(1500)
                    .onEnd(new FastAnimation.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            overlay.setVisibility(VISIBLE);
                            FastAnimation
                                .with(new DancheOutPlazaAnim())
                                .delay(2000)
                                .duration(1500)
                                .onEnd(new FastAnimation.AnimatorCallback() {
                                    @Override
                                    public void call(Animator animator) {
                                        // animCallback must have been set through setAnimCallback
                                        // before this point, about 5000 ms after the start, or
                                        // this call throws NullPointerException.
                                        animCallback.call(animator);
                                    }
                                })
                                .playOn(animContainer);
                            // This matches the exit's 2000 ms delay, so the overlay disappears
                            // just as the container starts leaving.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    overlay.setVisibility(INVISIBLE);
                                }
                            }, 2000);
                        }
                    })
                    .playOn(animContainer);
            }
        });

    }

    public void setAnimCallback(FastAnimation.AnimatorCallback animCallback) {
        this.animCallback = animCallback;
    }

    /**
     * Child views cached by onFinishInflate; they stay null on a view built from code, where that
     * method is not called.
     */
    NetworkedCacheableImageView petImage;
    View overlay;
    TextView nickText;

    /**
     * This relies on the fields set in onFinishInflate, so it works only on a view inflated from a
     * layout.
     */
    public void setTweet(Tweet tweet) {
        avatarImage.loadImage(App.getBareFileId(tweet.getAvatar()), false, true, 360f, "");
        nickText.setText(tweet.getNick());
        // The pet image is made visible only when both the pet id and the pet file id are
        // non-empty. Otherwise its visibility is left as the layout sets it.
        if (!TextUtils.isEmpty(tweet.getUser_petid()) && !TextUtils.isEmpty(tweet.getPet_fileid())) {
            petImage.setVisibility(VISIBLE);
            String fileid = App.getBareFileId(tweet.getPet_fileid());
            App.displayImage(App.getPicDownloadUrl(true) + fileid, petImage, App.normalImageDisplayOptions);
        }
    }

    NetworkedCacheableImageView avatarImage;
    private FastAnimation.AnimatorCallback animCallback;
    /**
     * The view that both property animations move, so everything inside it travels together.
     */
    RelativeLayout animContainer;

}
