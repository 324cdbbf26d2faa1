/*
 * Plays the send-gift animation once the view is inflated. A one-shot 15-frame box animation runs
 * on anim_view, and endListener.endPlay() is called after the time StringUtil.getFramesTime
 * reports for those frames. Meanwhile the gift picture is loaded by its file id and slid by
 * SendGiftAnimator from below the screen bottom to the screen centre over 1000 ms. Frame images
 * come from StringUtil.getDrawble keyed by the static sendGiftId, and gift is set only by the
 * constructor that takes a Gifts.
 */
package com.elvavan.cnmeach.module.chat.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.SendGiftAnimator;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.gifplayer.TypegifView;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

import net.dalrira.Gifts;

public class SendGiftAnimView extends RelativeLayout {
    /**
     * Static, so every instance shares it; it is the key passed to StringUtil.getDrawble for each
     * frame file, and a change affects views inflated afterwards.
     */
    public static String sendGiftId = "-2";
    private RelativeLayout container;
    private NetworkedCacheableImageView giftImage;
    private TypegifView.EndListener endListener;
    /**
     * The gift whose file id startGiftAnim loads; only the two-argument constructor sets it, so
     * the others leave it null.
     */
    private Gifts gift;

    public SendGiftAnimView(Context context,Gifts g) {
        super(context);
        this.gift=g;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.layout_send_gift_anim_view, this);
        final  View animView = findViewById(R.id.anim_view);

        AnimationDrawable giftAnimDrawable = new AnimationDrawable();
        // Fifteen frames of 150 ms each give 2250 ms of playback, played once and left on the last
        // frame.
        giftAnimDrawable.setOneShot(true);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_1.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_2.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_3.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_4.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_5.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_6.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_7.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_8.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_9.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_10.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_11.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_12.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_13.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_14.png"), 150);
        giftAnimDrawable.addFrame(StringUtil.getDrawble(sendGiftId,"liaotian_liwu_donghua_lihe2_15.png"), 150);
        animView.setBackgroundDrawable(giftAnimDrawable);
        ((AnimationDrawable)animView.getBackground()).start();
        // The end callback is timed from the frame drawable alone, so it does not wait for the
        // 1000 ms gift slide.
        int totalDruation = StringUtil.getFramesTime(giftAnimDrawable);
        animView.postDelayed(new Runnable() {
            @Override
            public void run() {
                endListener.endPlay();
            }
        }, totalDruation);
        // These are looked up after the frame setup but before startGiftAnim, which needs
        // giftImage.
        container = (RelativeLayout) findViewById(R.id.gift_image_container);
        giftImage = (NetworkedCacheableImageView) findViewById(R.id.gift_image);

        startGiftAnim();
    }

    public void setAnimEndCallBack(TypegifView.EndListener endListener) {
        this.endListener = endListener;
    }

    private void startGiftAnim() {
        giftImage.loadImage(gift.getFileId(),false,0,"",false,true);
        // Posting lets giftImage be measured first, because the start and end points use its width
        // and height. For example, on a 1080×1920 screen with a 200×200 image, x stays 440 while y
        // moves from 2120 to 860, using integer division.
        post(new Runnable() {
            @Override
            public void run() {
                FastAnimation.with(new SendGiftAnimator(App.screen_width/2-giftImage.getWidth()/2,
                        App.screen_height+giftImage.getHeight(),
                        App.screen_width/2-giftImage.getWidth()/2,
                        App.screen_height/2+-giftImage.getHeight()/2))
                        .duration(1000)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(giftImage);
            }
        });

    }

    public SendGiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendGiftAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
