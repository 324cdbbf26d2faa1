/*
 * Plays a car entrance. A frame animation runs in the background while the content view slides in,
 * pauses and slides out. Two light images sweep, and an overlay is shown during the pause.
 * onFinishInflate wires the views and starts the whole timeline. setTweet fills the avatars,
 * bubble text, pet image and plate from a Tweet, and must run after inflation because it uses the
 * fields set there. The callback from setAnimCallback is called when the exit animation ends, so
 * it must be set before then.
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
import com.elvavan.cnmeach.common.anim.InPlazaAnim;
import com.elvavan.cnmeach.common.anim.OutPlazaAnim;
import com.elvavan.cnmeach.common.anim.TranslationAndAlphaAnimator;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.bun.miitmdid.R;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class SUVAnimView extends RelativeLayout {
    private FastAnimation.AnimatorCallback animCallback;
    private BabushkaText bubbleText;
    private NetworkedCacheableImageView avatarView;
    private NetworkedCacheableImageView otherAvatarView;
    private NetworkedCacheableImageView petView;
    private View overlayView;
    private TextView emptySeatText;
    private TextView carNumText;
    public SUVAnimView(Context context) {
        super(context);

    }

    public SUVAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SUVAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout is added as a full-size child, and every view looked up below comes
        // from it.
        addView(View.inflate(getContext(), 2131428340, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


        final View contentView = findViewById(R.id.content);
        ImageView animView = (ImageView) findViewById(R.id.iv_frame_anim);
        avatarView = (NetworkedCacheableImageView) findViewById(R.id.v_avatar);
        otherAvatarView = (NetworkedCacheableImageView) findViewById(R.id.v_friend_avatar);
        petView = (NetworkedCacheableImageView) findViewById(R.id.v_pet);
        final ImageView leftLight = (ImageView) findViewById(R.id.left_light);
        final ImageView rightLight = (ImageView) findViewById(R.id.right_light);
        overlayView = findViewById(R.id.v_overlay);
        bubbleText = (BabushkaText) findViewById(R.id.tv_bubble_text);
        emptySeatText = (TextView) findViewById(R.id.tv_empty_position);
        carNumText = (TextView) findViewById(R.id.tv_car_num);

        // Hidden until the entrance animation finishes, so it is visible only during the pause
        // between entry and exit.
        overlayView.setVisibility(INVISIBLE);


        ((AnimationDrawable) animView.getBackground()).start();

        post(new Runnable() {
            @Override
            public void run() {
                // Timeline from here: entry takes 800 ms. When it ends the overlay appears, the
                // exit starts 2000 ms later and lasts 800 ms, so the callback fires about 2800 ms
                // after entry ends. The overlay is hidden at the 2000 ms mark, just as the exit
                // begins.
                FastAnimation.with(new InPlazaAnim()).duration(800).onEnd(new FastAnimation.AnimatorCallback() {
                    @Override public void call(Animator animator) {
                        overlayView.setVisibility(VISIBLE);

                        FastAnimation.with(new OutPlazaAnim()).delay(2000).duration(800).onEnd(new FastAnimation.AnimatorCallback() {
                            @Override public void call(Animator animator) {
                                animCallback.call(animator);
                            }
                        }).playOn(contentView);

                        postDelayed(new Runnable() {
                            @Override public void run() {
                                overlayView.setVisibility(INVISIBLE);
                            }
                        }, 2000);

                        // Each light plays the same TranslationAndAlphaAnimator twice in a row,
                        // 1000 ms each, then has its alpha set to 0 so it stays invisible for the
                        // rest of the pause. The left light's arguments differ only in the sign of
                        // the third value.
                        FastAnimation.with(new TranslationAndAlphaAnimator(0, 30, -60, -60)).duration(1000).onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                FastAnimation.with(new TranslationAndAlphaAnimator(0, 30, -60, -60)).onEnd(new FastAnimation.AnimatorCallback() {
                                    @Override public void call(Animator animator) {
                                        rightLight.setAlpha(0);
                                    }
                                }).duration(1000).playOn(rightLight);
                            }
                        }).playOn(rightLight);

                        FastAnimation.with(new TranslationAndAlphaAnimator(0, 30, 60, -60)).duration(1000).onEnd(new FastAnimation.AnimatorCallback() {
                            @Override public void call(Animator animator) {
                                FastAnimation.with(new TranslationAndAlphaAnimator(0, 30, 60, -60)).onEnd(new FastAnimation.AnimatorCallback() {
                                    @Override public void call(Animator animator) {
                                        leftLight.setAlpha(0);
                                    }
                                }).duration(1000).playOn(leftLight);
                            }
                        }).playOn(leftLight);
                    }
                }).playOn(contentView);
            }
        });
    }

    public void setAnimCallback(FastAnimation.AnimatorCallback animCallback) {
        this.animCallback = animCallback;
    }

    /**
     * A non-empty otherNick makes this a two-person ride. The main avatar slot then shows
     * otherAvatar and the friend slot shows the tweet's own avatar, the reverse of the solo case.
     */
    public void setTweet(Tweet tweet) {
        if (!TextUtils.isEmpty(tweet.otherNick)) {
            otherAvatarView.setVisibility(VISIBLE);

            avatarView.loadImage(App.getBareFileId(tweet.otherAvatar), false, true, 360, "");
            otherAvatarView.loadImage(App.getBareFileId(tweet.getAvatar()), false, true, 360, "");

            // isCopitop must be exactly the string "true" for the first wording; any other value
            // takes the second. Both wordings show nicknames in one colour and connecting words in
            // another.
            if (tweet.isCopitop.equals("true")) {
                bubbleText.reset().add(tweet.getNick(), "#fcff00")
                        .add("开着", "#ff9f00")
                        .add(tweet.otherNick, "#fcff00")
                        .add("的车", "#ff9f00").display();
            } else {
                bubbleText.reset().add(tweet.getNick(), "#fcff00")
                        .add("带着", "#ff9f00")
                        .add(tweet.otherNick, "#fcff00").display();
            }

        } else {
            avatarView.loadImage(App.getBareFileId(tweet.getAvatar()), false, true, 360, "");
            otherAvatarView.setVisibility(INVISIBLE);
            bubbleText.reset().add(tweet.getNick(), "#fcff00")
                    .add("开着双人跑车进场", "#ff9f00").display();
            // Only the solo branch writes this label, so it is left untouched in the two-person
            // case.
            emptySeatText.setText("副驾驶的位置还是空的");
        }

        // The pet is shown only when both the pet id and its file id are non-empty; otherwise
        // petView's visibility is not changed here.
        if (!TextUtils.isEmpty(tweet.getUser_petid()) && !TextUtils.isEmpty(tweet.getPet_fileid())) {
            petView.setVisibility(VISIBLE);
            String bareFileId = App.getBareFileId(tweet.getPet_fileid());
            App.displayImage(App.getPicDownloadUrl(true) + bareFileId, petView, App.normalImageDisplayOptions);
        }

        // Plate types "1" and "2" each pick a background drawable. Any other non-empty type still
        // shows the number, on the existing background.
        if (!TextUtils.isEmpty(tweet.getCarnum()) && !TextUtils.isEmpty(tweet.getCarnum_type())) {
            carNumText.setVisibility(VISIBLE);
            carNumText.setText(tweet.getCarnum());
            if (tweet.getCarnum_type().equals("1")) {
                carNumText.setBackgroundResource(2131231733);
            } else if (tweet.getCarnum_type().equals("2")) {
                carNumText.setBackgroundResource(2131231732);
            }
        }
    }
}
