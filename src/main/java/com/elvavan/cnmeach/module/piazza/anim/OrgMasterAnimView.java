/*
 * Shows an organization-member entrance card: avatar, pet, flag, rank tag and name texts animate
 * in over a rotating shine image, and a callback fires three seconds later. Each constructor
 * inflates the layout into this view and caches its children; onFinishInflate starts the
 * animations, while setTweet fills the views from a Tweet. setOrgRank(Tweet) maps the tweet's
 * animate code to a rank tag, rank text and flag image through setOrgRank(int).
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.CbyTextView;
import com.elvavan.cnmeach.common.view.OrgMasterTextViewAnim;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.daimajia.androidanimations.library.FastAnimation;
import com.makeramen.roundedimageview.RoundedImageView;

public class OrgMasterAnimView extends RelativeLayout {

	private ImageView shineImage;
	private ImageView petImage;
	private ImageView flagImage;

	private RoundedImageView avatarImage;

	private LinearLayout rankContainer;
	private LinearLayout nameContainer;

	private CbyTextView rankTag;
	private RelativeLayout flagBackground;

	private TextView orgFlagText;
	private TextView orgNameText;
	private TextView rankText;
	private TextView nickText;

	public OrgMasterAnimView(Context context) {
		super(context);

		initViews();

	}

	/**
	 * Starts every entrance effect at once: the shine runs the org_master_disco animation
	 * resource, the avatar, pet and both text containers run 500 ms, and the flag starts 200 ms
	 * late for 300 ms, so every FastAnimation ends at 500 ms.
	 */
	private void playEntranceAnimations() {
		Animation rotationAnimation = AnimationUtils.loadAnimation(
				getContext(), R.anim.org_master_disco);
		shineImage.startAnimation(rotationAnimation);

		FastAnimation.with(new OrgMasterAvatarAnimator()).duration(500l)
				.delay(0l).interpolate(new LinearInterpolator())
				.playOn(avatarImage);
		FastAnimation.with(new OrgMasterPetAnimator()).duration(500l)
				.delay(0l).interpolate(new LinearInterpolator())
				.playOn(petImage);
		FastAnimation.with(new OrgMasterFlagAnimator()).duration(300l)
				.delay(200l).interpolate(new LinearInterpolator())
				.playOn(flagImage);
		FastAnimation.with(new OrgMasterNameAnimator()).duration(500l)
				.delay(0l).interpolate(new LinearInterpolator())
				.playOn(rankContainer);

		FastAnimation.with(new OrgMasterNameAnimator()).duration(500l)
				.delay(0l).interpolate(new LinearInterpolator())
				.playOn(nameContainer);

		OrgMasterTextViewAnim.getInstance().start(this,
				R.id.org_master_anim_title);

		// Fixed three-second timer that passes a null Animator, so the callback must be set before
		// then and must not rely on its argument.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				animCallback.call(null);
			}
		},3000);
	}

	/**
	 * Stores one of five resource-name strings as the tag's tag for ranks 1 to 5; any other value
	 * keeps the previous tag, and rankTag.onFinishInflate() is called again in every case.
	 */
	private void setOrgRank(int rank) {
		switch (rank) {
		case 1:
			rankTag.setTag("gc_banghui_biaoti_1");
			break;
		case 2:
			rankTag.setTag("gc_banghui_biaoti_2");
			break;
		case 3:
			rankTag.setTag("gc_banghui_biaoti_3");
			break;
		case 4:
			rankTag.setTag("gc_banghui_biaoti_4");
			break;
		case 5:
			rankTag.setTag("gc_banghui_biaoti_5");
			break;
		}
		
		rankTag.onFinishInflate();
	}
	
	private FastAnimation.AnimatorCallback animCallback;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * onFinishInflate runs only when the view is built from XML, so the animations start at
	 * inflation whether or not setTweet has been called yet.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		playEntranceAnimations();
	}

	public void setAnimCallback(FastAnimation.AnimatorCallback callback) {
		animCallback = callback;
	}

	/**
	 * A null tweet leaves every view unchanged.
	 */
	public void setTweet(Tweet tweet) {
		if (tweet == null) {
			return;
		}
		String orgName = tweet.getOrgname();
		int orgRank = NumericUtils.parseInt(tweet.getOrgrank(), -1);
		String orgFlagName = tweet.getOrgFlagName();
		// The flag id becomes a string by concatenation and is compared as text: "1" and "3" pick
		// their own backgrounds, every other value gets gc_banghui_xinxi_huizhangbeijing.
		String orgFlagId = "" + tweet.getOrgFlagId();
		String orgPosition = tweet.getOrgPosition();

		orgNameText.setText(orgName);

		setOrgRank(tweet);

		orgFlagText.setText(orgFlagName);

		if (orgFlagId.equals("1")) {
			flagBackground.setBackgroundResource(R.drawable.gc_banghui_xinxi_zhangjiu);
		} else if (orgFlagId.equals("3")) {
			flagBackground.setBackgroundResource(R.drawable.gc_banghui_xinxi_huiyuanbeijing);
		} else {
			flagBackground.setBackgroundResource(R.drawable.gc_banghui_xinxi_huizhangbeijing);
		}

		// The avatar URL is getDownloadUrl(false) plus the avatar value; the pet below uses
		// getDownloadUrl(true).
		App.displayImage(NetworkedCacheableImageView.getDownloadUrl(false)
				+ tweet.getAvatar(), avatarImage);

		nickText.setText(tweet.getNick());

		// With no pet file id the pet view is GONE, so it takes no space.
		if (!TextUtils.isEmpty(tweet.getPet_fileid())) {
			petImage.setVisibility(View.VISIBLE);
			App.displayImage(NetworkedCacheableImageView.getDownloadUrl(true)
					+ tweet.getPet_fileid(), petImage);
		} else {
			petImage.setVisibility(View.GONE);
		}
	}

	/**
	 * The container is first reset to WRAP_CONTENT and VISIBLE, undoing an earlier 307 collapse
	 * when the view is reused. Codes 301, 303 and 305 give tags 1, 2, 3 with the president string;
	 * 302, 304 and 306 the same tags with the owner string. Other codes change nothing beyond the
	 * reset.
	 */
	private void setOrgRank(Tweet tweet) {
		RelativeLayout.LayoutParams params = (LayoutParams) rankContainer
				.getLayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;

		rankContainer.setLayoutParams(params);
		rankContainer.setVisibility(View.VISIBLE);
		switch (tweet.getAnimate()) {
		case 301:
			setOrgRank(1);
			rankText.setText(getResources()
					.getString(R.string.str_anim_president));
			flagImage.setImageResource(R.drawable.gc_banghui_xinxi_bangzhuduixiang);
			break;
		case 302:
			setOrgRank(1);
			rankText.setText(getResources().getString(R.string.str_anim_owner));
			flagImage.setImageResource(R.drawable.gc_banghui_xinxi_bangzhuduixiang);
			break;
		case 303:
			setOrgRank(2);
			rankText.setText(getResources()
					.getString(R.string.str_anim_president));
			flagImage.setImageResource(R.drawable.gc_banghui_xinxi_fubangzhuduixiang);
			break;
		case 304:
			setOrgRank(2);
			rankText.setText(getResources().getString(R.string.str_anim_owner));
			flagImage.setImageResource(R.drawable.gc_banghui_xinxi_fubangzhuduixiang);
			break;
		case 305:
			setOrgRank(3);
			rankText.setText(getResources()
					.getString(R.string.str_anim_president));
			flagImage.setImageResource(R.drawable.gc_banghui_xinxi_zhixingbangzhuduixiang);
			break;
		case 306:
			setOrgRank(3);
			rankText.setText(getResources().getString(R.string.str_anim_owner));
			flagImage.setImageResource(R.drawable.gc_banghui_xinxi_zhixingbangzhuduixiang);
			break;
		// Code 307 collapses the container to 1 px high and hides it, then picks tag 4 when the
		// org position is exactly "1" and tag 5 otherwise, clearing the rank text.
		case 307:
			RelativeLayout.LayoutParams flagParams = (LayoutParams) rankContainer
					.getLayoutParams();
			flagParams.width = LayoutParams.WRAP_CONTENT;
			flagParams.height = 1;
			rankContainer.setLayoutParams(flagParams);
			rankContainer.setVisibility(View.INVISIBLE);
			if (!TextUtils.isEmpty(tweet.getOrgPosition())
					&& tweet.getOrgPosition().equals("1")) {
				setOrgRank(4);
				flagImage.setImageResource(R.drawable.gc_banghui_xinxi_bangzhuduixiang);
			} else {
				setOrgRank(5);
				flagImage.setImageResource(R.drawable.gc_banghui_xinxi_fubangzhuduixiang);
			}
			rankText.setText("");
			break;
		}
	}

	/**
	 * Inflates with this view as parent, so the layout's children join this view directly; it must
	 * run before anything touches the cached fields.
	 */
	private void initViews() {
		View rootView = View.inflate(getContext(), R.layout.org_master_anim_view, this);
		shineImage = (ImageView) rootView
				.findViewById(R.id.org_master_anim_shine);
		petImage = (ImageView) rootView.findViewById(R.id.org_pet_image);
		flagImage = (ImageView) rootView
				.findViewById(R.id.org_master_anim_flag);
		avatarImage = (RoundedImageView) rootView
				.findViewById(R.id.org_master_anim_avatar);
		rankContainer = (LinearLayout) rootView
				.findViewById(R.id.org_rank_container);
		nameContainer = (LinearLayout) rootView
				.findViewById(R.id.org_ll_container);
		rankTag = (CbyTextView) rootView
				.findViewById(R.id.org_master_anim_tag);
		flagBackground = (RelativeLayout) rootView
				.findViewById(R.id.org_flag_bg);
		orgFlagText = (TextView) rootView
				.findViewById(R.id.org_master_anim_flag_text);
		orgNameText = (TextView) rootView
				.findViewById(R.id.org_master_anim_org_name);
		rankText = (TextView) rootView
				.findViewById(R.id.org_master_anim_rank_text);
		nickText = (TextView) rootView
				.findViewById(R.id.org_master_anim_name);
	}

	public OrgMasterAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();

	}

	public OrgMasterAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();

	}
}
