/*
 * A plaza entrance banner for a car that moves the container in and holds it with an overlay and a
 * second frame animation, then moves it out and reports completion. onFinishInflate runs once when
 * the view is inflated from XML. It inflates piazza_anim_haoche_out, caches the child views in
 * fields, starts the first frame animation and schedules the 800 ms InPlazaAnim entrance. setTweet
 * fills the avatar, nickname, optional pet image and optional plate number in the cached views.
 * setAnimCallback supplies the listener called when the exit ends.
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
import com.elvavan.cnmeach.common.anim.InPlazaAnim;
import com.elvavan.cnmeach.common.anim.OutPlazaAnim;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class HaoCheAnimView extends RelativeLayout{
    public HaoCheAnimView(Context context) {
        super(context);
    }

    public HaoCheAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HaoCheAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Timeline from when the posted run starts: from 0 to 800 ms the container enters. At 800 ms
     * the overlay and the second image appear and the second frame animation starts. At 2800 ms
     * both are hidden as the exit begins, and at 3600 ms the exit ends and the callback fires.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(
            View.inflate(getContext(), R.layout.piazza_anim_haoche_out, null),
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final ImageView animImage = (ImageView) findViewById(R.id.image0);
        final ImageView secondAnim = (ImageView) findViewById(R.id.image1);
        animContainer = (RelativeLayout) findViewById(R.id.container);
        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.head_image);
        petImage = (NetworkedCacheableImageView) findViewById(R.id.pet_image);
        overlay = findViewById(R.id.overlay);
        nickText = (TextView) findViewById(R.id.nick);
        carNumText = (TextView) findViewById(R.id.car_num);
        // The overlay is hidden through the entrance and shown only during the 2000 ms hold.
        overlay.setVisibility(INVISIBLE);
        final AnimationDrawable animationDrawable = (AnimationDrawable) animImage.getBackground();
        animationDrawable.start();

        post(new Runnable() {
            @Override
            public void run() {
                FastAnimation
                        .with(new InPlazaAnim())
                        .duration(800)

                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                overlay.setVisibility(VISIBLE);
                                FastAnimation
                                        .with(new OutPlazaAnim())
                                        .delay(2000)
                                        .duration(800)
                                        .onEnd(new FastAnimation.AnimatorCallback() {
                                            @Override
                                            public void call(Animator animator) {
                                                // animCallback must be set through setAnimCallback
                                                // before this runs, about 3600 ms after the start,
                                                // or this call throws NullPointerException.
                                                animCallback.call(animator);
                                            }
                                        })
                                        .playOn(animContainer);
                                // The second frame animation plays only during the hold between
                                // entrance and exit.
                                secondAnim.setVisibility(VISIBLE);
                                AnimationDrawable animationDrawable = (AnimationDrawable) secondAnim.getBackground();
                                animationDrawable.start();
                                // This 2000 ms delay equals the exit's delay, so the extra image
                                // and the overlay vanish just as the container starts leaving.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // GONE drops the second image from the layout entirely,
                                        // while the overlay keeps its space as INVISIBLE.
                                        secondAnim.setVisibility(GONE);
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
    TextView carNumText;

    /**
     * This relies on the fields set in onFinishInflate, so it works only on a view inflated from a
     * layout.
     */
    public void setTweet(Tweet tweet){
        avatarImage.loadImage(App.getBareFileId(tweet.getAvatar()), false, true, 360f, "");
        nickText.setText(tweet.getNick());
        // The pet image is shown only when both the pet id and the pet file id are non-empty.
        // Otherwise its visibility stays as the layout sets it.
        if (!TextUtils.isEmpty(tweet.getUser_petid()) && !TextUtils.isEmpty(tweet.getPet_fileid())) {
            petImage.setVisibility(VISIBLE);
            String fileid = App.getBareFileId(tweet.getPet_fileid());
            App.displayImage(App.getPicDownloadUrl(true) + fileid, petImage, App.normalImageDisplayOptions);
        }
        // The plate is shown only when both its text and its type are non-empty. Type "1" picks
        // the square plate background and "2" the other one. Any other type still shows the text
        // but keeps the layout's background.
        if (!TextUtils.isEmpty(tweet.getCarnum()) && !TextUtils.isEmpty(tweet.getCarnum_type())) {
            carNumText.setVisibility(VISIBLE);
            carNumText.setText(tweet.getCarnum());
            if (tweet.getCarnum_type().equals("1")) {
                carNumText.setBackgroundResource(R.drawable.hao_car_square);
            } else if (tweet.getCarnum_type().equals("2")) {
                carNumText.setBackgroundResource(R.drawable.hao_car);
            }
        }
    }

    NetworkedCacheableImageView avatarImage;
    private FastAnimation.AnimatorCallback animCallback;
    /**
     * The view that both property animations move, so both images and the overlay travel together.
     */
    RelativeLayout animContainer;
}
