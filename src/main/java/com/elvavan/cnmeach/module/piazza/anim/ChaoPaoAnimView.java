/*
 * Shows a user's plaza entry: an avatar, a nickname and, when present, a pet picture and car plate
 * in a bubble. The content animates in, holds, then animates out. onFinishInflate attaches the
 * layout and chains the timeline, setTweet fills the content, and setAnimCallback takes the
 * handler for the end of the out animation. From the posted start, the in animation runs from 0 to
 * 800 ms. The bubble and end frames appear at 800 ms and both hide at 2800 ms as the out animation
 * begins. The callback fires at about 3600 ms.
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
import com.daimajia.androidanimations.library.FastAnimation.AnimatorCallback;
import com.nineoldandroids.animation.Animator;

public class ChaoPaoAnimView extends RelativeLayout {

	RelativeLayout animContainer;
	/**
	 * Called when the out animation ends; it must be set before then, since the end handler calls
	 * it directly.
	 */
	private FastAnimation.AnimatorCallback animCallback;
	View bubbleView;
	NetworkedCacheableImageView avatarView;
	TextView nickView;
	NetworkedCacheableImageView petImageView;
	TextView carNumView;

	public ChaoPaoAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChaoPaoAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChaoPaoAnimView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		View view = View.inflate(getContext(), R.layout.layout_chaopao_anim_view, null);

		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		ImageView startView = (ImageView) findViewById(R.id.tv_star);
		final ImageView endView = (ImageView) findViewById(R.id.tv_end);
		animContainer = (RelativeLayout) findViewById(R.id.rl_root);
		avatarView = (NetworkedCacheableImageView) findViewById(R.id.iv_avatar);
		petImageView = (NetworkedCacheableImageView) findViewById(R.id.iv_pet);
		bubbleView = findViewById(R.id.rl_bubble);
		nickView = (TextView) findViewById(R.id.tv_nick);
		carNumView = (TextView) findViewById(R.id.tv_car_num);

		// INVISIBLE keeps the bubble's space in the layout while it waits for the in animation to
		// finish.
		bubbleView.setVisibility(View.INVISIBLE);

		// The layout must give startView an AnimationDrawable background, or this cast throws
		// ClassCastException.
		AnimationDrawable animationDrawable = (AnimationDrawable) startView.getBackground();
		animationDrawable.start();

		// Posted so the in animation starts on a later main-thread pass, after inflation has
		// returned.
		post(new Runnable() {

			@Override
			public void run() {
				FastAnimation.with(new InPlazaAnim()).duration(800).onEnd(new AnimatorCallback() {

					@Override
					public void call(Animator animator) {
						bubbleView.setVisibility(View.VISIBLE);

						// The 2000 ms delay matches the postDelayed below, so the bubble and end
						// frames are hidden just as the out animation begins.
						FastAnimation.with(new OutPlazaAnim()).delay(2000).duration(800).onEnd(new AnimatorCallback() {

							@Override
							public void call(Animator arg0) {
								animCallback.call(arg0);
							}
						}).playOn(animContainer);

						endView.setVisibility(VISIBLE);

						AnimationDrawable animationDrawable = (AnimationDrawable) endView.getBackground();
						animationDrawable.start();

						postDelayed(new Runnable() {

							@Override
							public void run() {
								endView.setVisibility(GONE);
								bubbleView.setVisibility(View.INVISIBLE);
							}
						}, 2000);
					}
				}).playOn(animContainer);
			}
		});
	}

	public void setAnimCallback(FastAnimation.AnimatorCallback callback) {
		this.animCallback = callback;
	}

	/**
	 * Fills the views from a tweet. Call it only after inflation, because the views are looked up
	 * in onFinishInflate.
	 */
	public void setTweet(Tweet tweet) {
		String avataId = App.getBareFileId(tweet.getAvatar());
		avatarView.loadImage(avataId, false, true, 360.0F, "");
		nickView.setText(tweet.getNick());

		// The pet picture is shown only when both the pet id and its file id are non-empty;
		// TextUtils.isEmpty counts null as empty.
		if (!TextUtils.isEmpty(tweet.getUser_petid()) && !TextUtils.isEmpty(tweet.getPet_fileid())) {
			petImageView.setVisibility(View.VISIBLE);
			String fileid = App.getBareFileId(tweet.getPet_fileid());

			App.displayImage(App.getPicDownloadUrl(true) + fileid, petImageView, App.normalImageDisplayOptions);
		}

		// The plate needs both a number and a type. Type "1" and type "2" each choose one of two
		// backgrounds, and any other type keeps the layout's default background.
		if (!TextUtils.isEmpty(tweet.getCarnum()) && !TextUtils.isEmpty(tweet.getCarnum_type())) {
			carNumView.setVisibility(View.VISIBLE);
			carNumView.setText(tweet.getCarnum());

			// getCarnum_type is non-null here because of the check above.
			if (tweet.getCarnum_type().equals("1")) {
				carNumView.setBackgroundResource(R.drawable.pop_nearby_car_stand);
			} else if (tweet.getCarnum_type().equals("2")) {
				carNumView.setBackgroundResource(R.drawable.pop_nearby_car_lie);
			}
		}
	}
}
