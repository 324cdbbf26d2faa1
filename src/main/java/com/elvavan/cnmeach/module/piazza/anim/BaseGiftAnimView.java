/*
 * Plays a gift-box opening when the view is inflated, then reveals the gift picture and a badge.
 * onFinishInflate attaches the layout, starts an 18-frame one-shot box animation with a 300 ms
 * show animation over it, and schedules refreshGiftImage for after the frames. 1500 ms after the
 * gift appears it calls the end listener. The two setters only store values, so setGiftUrl and
 * setAnimEndCallBack must be called after inflation and before those delayed tasks run, or their
 * values are not used.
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
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.BaseGiftShowAnim;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.gifplayer.TypegifView.EndListener;
import com.daimajia.androidanimations.library.FastAnimation;
import com.daimajia.androidanimations.library.FastAnimation.AnimatorCallback;
import com.nineoldandroids.animation.Animator;

public class BaseGiftAnimView extends RelativeLayout {
	private ImageView giftFrameView;
	private NetworkedCacheableImageView giftImageView;
	private ImageView giftBadgeView;
	/**
	 * Receives endPlay about 1500 ms after the gift is shown; it must be set before then, because
	 * the delayed task calls it directly.
	 */
	private EndListener animEndListener;
	/**
	 * Holds the raw file id given to setGiftUrl until refreshGiftImage replaces it with the full
	 * download url that it builds and loads.
	 */
	private String giftUrl;

	public BaseGiftAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseGiftAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseGiftAnimView(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		View view = View.inflate(getContext(), R.layout.layout_gift_anim, null);

		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		giftFrameView = (ImageView) findViewById(R.id.gift_frame);
		giftImageView = (NetworkedCacheableImageView) findViewById(R.id.gift_image);
		giftBadgeView = (ImageView) findViewById(R.id.gift_badge);

		// Only the box frames show at first; the gift image and badge stay hidden until
		// refreshGiftImage runs.
		giftImageView.setVisibility(View.GONE);
		giftBadgeView.setVisibility(View.GONE);
		giftFrameView.setVisibility(View.VISIBLE);

		AnimationDrawable animationDrawable = new AnimationDrawable();

		// One-shot, so the box stops on its last frame instead of looping while the gift is
		// revealed.
		animationDrawable.setOneShot(true);

		// The first frame holds for 300 ms and the other 17 for 100 ms each, so the frames run 300
		// + 17 × 100 = 2000 ms in all.
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_1.png"), 300);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_2.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_3.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_4.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_5.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_6.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_7.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_8.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_9.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_10.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_11.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_12.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_13.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_14.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_15.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_16.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_17.png"), 100);
		animationDrawable.addFrame(StringUtil.getDrawble(BASE_GIFT_PROPID, "liaotian_liwu_donghua_lihe_18.png"), 100);

		giftFrameView.setBackgroundDrawable(animationDrawable);
		AnimationDrawable background = (AnimationDrawable) giftFrameView.getBackground();
		background.start();

		// Posted so the show animation starts on a later main-thread pass, after this inflation
		// callback has returned; its end callback does nothing.
		post(new Runnable() {

			@Override
			public void run() {
				FastAnimation.with(new BaseGiftShowAnim()).duration(300).onEnd(new AnimatorCallback() {

					@Override
					public void call(Animator arg0) {
					}
				}).playOn(giftFrameView);
			}
		});

		// show the gift once the box animation has played through
		giftImageView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// This task is delayed by getFramesTime of the box drawable plus 300 ms, the
				// length of the show animation; the frames added above total 2000 ms.
				refreshGiftImage();
				// Gives the revealed gift 1500 ms on screen before the listener is told playback
				// is over.
				giftBadgeView.postDelayed(new Runnable() {

					@Override
					public void run() {
						animEndListener.endPlay();
					}
				}, 1500);
			}
		}, StringUtil.getFramesTime(background) + 300);
	}

	/**
	 * With no url set, the gift image stays hidden. Otherwise it builds the download base plus the
	 * bare file id, stores that back in giftUrl and loads it. The badge is shown in both cases.
	 */
	private void refreshGiftImage() {
		if (TextUtils.isEmpty(this.giftUrl)) {
			giftImageView.setVisibility(View.GONE);
		} else {
			final String url = NetworkedCacheableImageView.getDownloadUrl(true) + App.getBareFileId((giftUrl));

			giftUrl = url;
			giftImageView.setUseNormalUrl(true);

			giftImageView.loadImage(giftUrl, App.normalImageDisplayOptions);

			giftImageView.setVisibility(View.VISIBLE);
		}

		giftBadgeView.setVisibility(View.VISIBLE);
	}

	public void setAnimEndCallBack(EndListener listener) {
		this.animEndListener = listener;
	}

	public void setGiftUrl(String url) {
		giftUrl = url;
	}

	/**
	 * Passed as the first argument of every StringUtil.getDrawble frame lookup in onFinishInflate.
	 */
	public static final String BASE_GIFT_PROPID = "-1";
}
