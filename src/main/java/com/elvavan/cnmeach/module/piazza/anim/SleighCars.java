/*
 * Plays a sleigh entrance that can carry one or two riders. The content view enters with
 * BigInPlazaAnim, pauses with an overlay shown, then leaves with BigOutPlazaAnim, while a frame
 * animation plays in the background. onFinishInflate finds the views and starts this timeline.
 * setTweet fills the avatars, a two-part caption made of bubble text and a status line, and an
 * optional pet image. The callback from setAnimCallback runs when the exit ends.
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
import com.elvavan.cnmeach.common.anim.BigInPlazaAnim;
import com.elvavan.cnmeach.common.anim.BigOutPlazaAnim;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.bun.miitmdid.R;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class SleighCars extends RelativeLayout {
    private FastAnimation.AnimatorCallback animCallback;
    private BabushkaText bubbleText;
    private TextView statusText;
    private NetworkedCacheableImageView avatarView;
    private NetworkedCacheableImageView otherAvatarView;
    private NetworkedCacheableImageView petView;
    private View overlayView;
    public SleighCars(Context context) {
        super(context);

    }

    public SleighCars(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleighCars(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(View.inflate(getContext(), 2131428332, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        final View contentView = findViewById(R.id.content);
        ImageView animView = (ImageView) findViewById(R.id.iv_frame_anim);
        avatarView = (NetworkedCacheableImageView) findViewById(R.id.v_avatar);
        otherAvatarView = (NetworkedCacheableImageView) findViewById(R.id.v_friend_avatar);
        petView = (NetworkedCacheableImageView) findViewById(R.id.v_pet);
        overlayView = findViewById(R.id.v_overlay);
        bubbleText = (BabushkaText) findViewById(R.id.tv_bubble_text);
        // Found by a raw resource id, so the inflated layout must contain a TextView with that id.
        statusText = (TextView) findViewById(2131302752);
        overlayView.setVisibility(INVISIBLE);


        ((AnimationDrawable) animView.getBackground()).start();


        post(new Runnable() {
            @Override public void run() {
                // Entry takes 800 ms, then comes a 2000 ms pause with the overlay visible, then an
                // 800 ms exit. The callback fires about 2800 ms after entry ends, and the overlay
                // is hidden when the exit starts.
                FastAnimation.with(new BigInPlazaAnim()).duration(800).onEnd(new FastAnimation.AnimatorCallback() {
                    @Override public void call(Animator animator) {
                        overlayView.setVisibility(VISIBLE);

                        FastAnimation.with(new BigOutPlazaAnim()).delay(2000).duration(800).onEnd(new FastAnimation.AnimatorCallback() {
                            @Override public void call(Animator animator) {
                                animCallback.call(animator);
                            }
                        }).playOn(contentView);

                        postDelayed(new Runnable() {
                            @Override public void run() {
                                overlayView.setVisibility(INVISIBLE);
                            }
                        }, 2000);
                    }
                }).playOn(contentView);

            }
        });
    }

    public void setAnimCallback(FastAnimation.AnimatorCallback animCallback) {
        this.animCallback = animCallback;
    }

    public void setTweet(Tweet tweet) {
        // A non-empty otherNick means two riders. The main slot then shows otherAvatar and the
        // friend slot shows the tweet's own avatar.
        if (!TextUtils.isEmpty(tweet.otherNick)) {
            otherAvatarView.setVisibility(VISIBLE);

            avatarView.loadImage(App.getBareFileId(tweet.otherAvatar), false, true, 360, "");
            otherAvatarView.loadImage(App.getBareFileId(tweet.getAvatar()), false, true, 360, "");

            // The bubble text and statusText read as one caption, so each of the three branches
            // sets both. isCopitop must equal "true" exactly for the first pairing.
            if (tweet.isCopitop.equals("true")) {
                bubbleText.reset().add(tweet.getNick(), "#fcff00")
                        .add("坐着", "#ff9f00")
                        .add(tweet.otherNick, "#fcff00").display();
                statusText.setText("的雪橇出来啦");
            } else {
                bubbleText.reset().add("叮叮当,", "#ff9f00")
                        .add(tweet.getNick(), "#fcff00")
                        .add("带着", "#ff9f00")
                        .add(tweet.otherNick, "#fcff00").display();
                statusText.setText("浪漫登场啦");
            }

        } else {
            avatarView.loadImage(App.getBareFileId(tweet.getAvatar()), false, true, 360, "");
            // The friend slot is made INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            otherAvatarView.setVisibility(INVISIBLE);

            bubbleText.reset().add(tweet.getNick(), "#fcff00")
                    .add("坐着雪橇出来了", "#ff9f00").display();
            statusText.setText("副座还没人呢");
        }

        // The pet image is loaded only when both the pet id and the file id are non-empty;
        // otherwise petView is not touched.
        if (!TextUtils.isEmpty(tweet.getUser_petid()) && !TextUtils.isEmpty(tweet.getPet_fileid())) {
            petView.setVisibility(VISIBLE);
            String bareFileId = App.getBareFileId(tweet.getPet_fileid());
            App.displayImage(App.getPicDownloadUrl(true) + bareFileId, petView, App.normalImageDisplayOptions);
        }

    }
}
