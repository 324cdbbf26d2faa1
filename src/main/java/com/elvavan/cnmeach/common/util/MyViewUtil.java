/*
 * Static helpers that lay overlays over the current activity's content: tip bubbles, guide
 * screens, gift overlays, a sliding text toast and reward popups. Each show method adds its view
 * with addContentView, records it in currentView and calls onShow on the shared eventListener.
 * dismissView hides currentView and calls onDismiss. The tip methods pass their link text through
 * applyLinkSpans, which swaps HTML links for MyURLSpan so a tap opens an in-app screen and then
 * dismisses the overlay. All state is static, so only the most recent overlay is tracked, and the
 * listener and toast style set through the setters apply to every later call.
 */
package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.view.listener.ViewEventListener;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.vauth.NewVauthActivity;
import com.bun.miitmdid.R;

public class MyViewUtil {

	/**
	 * Shared by every show method and by dismissView; setting it with setToastEventListener
	 * affects all later overlays, not just the next one.
	 */
	private static ViewEventListener eventListener;

	/**
	 * Holds only one overlay: each show call overwrites it, so dismissView hides the most recently
	 * shown view and leaves earlier ones as they are.
	 */
	private static View currentView;
	/**
	 * Last MyURLSpan built by applyLinkSpans, kept so dismissView can drop the span's activity and
	 * URL.
	 */
	private static MyURLSpan lastUrlSpan = null;

	/**
	 * Clears lastUrlSpan's fields first, so a later tap on that link finds no URL to route. It
	 * then stops and hides currentView. onDismiss fires only when a current view exists.
	 */
	public static void dismissView() {
		if (lastUrlSpan !=null) {
			lastUrlSpan.context = null;
			lastUrlSpan.mUrl = null;
		}
		if (currentView != null) {
			// Stops any running or held animation, such as the fill-after alpha of the tip
			// overlays, before the view is hidden with GONE.
			currentView.clearAnimation();
			currentView.setVisibility(View.GONE);
			if (eventListener != null) {
				eventListener.onDismiss();
			}
		}
	}

	/**
	 * Background drawable resource for showToastOnBackground; setToastBgId replaces it for later
	 * toasts.
	 */
	private static int toastBgId = 2131231251;
	/**
	 * Parsed with Color.parseColor on each toast, so a form like "#80ff0000" is accepted, but an
	 * unrecognised string throws IllegalArgumentException at show time.
	 */
	private static String toastTextColor = "#ffffff";

	/**
	 * Changes only the text colour of toasts shown afterwards by showToastOnBackground.
	 */
	public static void setTextColor(String color) {
		toastTextColor = color;
	}

	public static void setToastBgId(int bgId) {
		toastBgId = bgId;
	}

	public static void setToastEventListener(ViewEventListener listener) {
		eventListener = listener;
	}

	/**
	 * Adds the caller's view full size over the activity content with no animation and no tap
	 * handler. The context must be an Activity because of the cast.
	 */
	public static void showAnimationContent(Context context, View view) {
		currentView = view;

		LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		((Activity) context).addContentView(view, layoutPara);

		if (eventListener != null) {
			eventListener.onShow();
		}
	}

	/**
	 * 显示通用的介绍信息
	 */
	public static void showGeneralTipContentForTitle(final BaseActivity activity, String info, String linkinfo) {
		// Inflates the shared tip layout, sets the plain info text and the HTML link text, gives
		// mytip_layout a fixed background, and adds the result over the content.
		LayoutInflater factory = LayoutInflater.from(activity);
		View view = factory.inflate(2131428297, null);

		currentView = view;

		TextView infoText = (TextView) view.findViewById(R.id.info);
		TextView linkTextInfo = (TextView) view.findViewById(R.id.link_info);
		RelativeLayout linearlayout = (RelativeLayout) view
				.findViewById(R.id.mytip_layout);

		// This background resource is the only difference from showGeneralTipContentForGift.
		linearlayout.setBackgroundResource(2131235697);

		infoText.setText(info);

		applyLinkSpans(activity, linkTextInfo, linkinfo);

		LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		activity.addContentView(view, layoutPara);

		// From and to are both 0.8, so the overlay is drawn at a constant 80% opacity. fillAfter
		// keeps that value after the 1000 ms run ends.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.8f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
		view.startAnimation(alphaAnimation);
		// A tap anywhere on the overlay, not only on the text, closes it through dismissView.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissView();
			}
		});

		if (eventListener != null) {
			eventListener.onShow();
		}
	}


	/**
	 * 显示通用的介绍信息
	 */
	public static void showGeneralTipContentForGift(final BaseActivity activity, String info, String linkinfo) {
		// Same steps as showGeneralTipContentForTitle, with a different background on
		// mytip_layout.
		LayoutInflater factory = LayoutInflater.from(activity);
		View view = factory.inflate(2131428297, null);

		currentView = view;

		TextView infoText = (TextView) view.findViewById(R.id.info);
		TextView linkTextInfo = (TextView) view.findViewById(R.id.link_info);
		RelativeLayout linearlayout = (RelativeLayout) view
				.findViewById(R.id.mytip_layout);

		linearlayout.setBackgroundResource(2131232677);

		infoText.setText(info);

		applyLinkSpans(activity, linkTextInfo, linkinfo);

		LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		activity.addContentView(view, layoutPara);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.8f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
		view.startAnimation(alphaAnimation);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissView();
			}
		});

		if (eventListener != null) {
			eventListener.onShow();
		}
	}


	/**
	 * 实得梅花认证
	 */
	public static void showGeneralTipContentFotVauth(final BaseActivity activity, String info, String linkinfo, final int[] position, int backgroundResource) {
		// Like the title tip, except it skips the mytip_layout background and instead shows
		// iv_bubble with the given drawable near the point in position, whose entries are x then
		// y.
		LayoutInflater factory = LayoutInflater.from(activity);
		View view = factory.inflate(2131428297, null);

		currentView = view;

		TextView infoText = (TextView) view.findViewById(R.id.info);
		TextView linkTextInfo = (TextView) view.findViewById(R.id.link_info);

		final ImageView iv_bubble = (ImageView) view.findViewById(R.id.iv_bubble);

		iv_bubble.setBackgroundResource(backgroundResource);

		infoText.setText(info);

		applyLinkSpans(activity, linkTextInfo, linkinfo);

		LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		activity.addContentView(view, layoutPara);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.8f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
		view.startAnimation(alphaAnimation);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissView();
			}
		});

		// Posted to the calling thread's looper, so the margins are applied after this method
		// returns and the overlay is already added. The bubble stays hidden until then.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_bubble.getLayoutParams();
				// Example: position {200, 300} with titlebar_height 50 gives leftMargin 184 and
				// topMargin 234, that is 16 px up and left of the point after removing the title
				// bar height.
				lp.leftMargin = position[0] - 16;
				lp.topMargin = position[1] - ScreenUtil.getInstance(activity).titlebar_height - 16;
				// With NO_GRAVITY, the FrameLayout places the bubble by its left and top margins
				// alone.
				lp.gravity = Gravity.NO_GRAVITY;
				iv_bubble.setLayoutParams(lp);
				iv_bubble.setVisibility(View.VISIBLE);
			}
		});

		if (eventListener != null) {
			eventListener.onShow();
		}
	}

	/**
	 * 充值引导提示
	 */
	public static void showGeneralTipContentFotVip(final BaseActivity activity, String info, String linkinfo, final int[] position, int backgroundResource) {
		// Same flow as showGeneralTipContentFotVauth, but with larger offsets from the given
		// point.
		LayoutInflater factory = LayoutInflater.from(activity);
		View view = factory.inflate(2131428297, null);

		currentView = view;

		TextView infoText = (TextView) view.findViewById(R.id.info);
		TextView linkTextInfo = (TextView) view.findViewById(R.id.link_info);

		final ImageView iv_bubble = (ImageView) view.findViewById(R.id.iv_bubble);

		iv_bubble.setBackgroundResource(backgroundResource);

		infoText.setText(info);

		applyLinkSpans(activity, linkTextInfo, linkinfo);

		LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		activity.addContentView(view, layoutPara);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.8f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
		view.startAnimation(alphaAnimation);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissView();
			}
		});

		new Handler().post(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_bubble.getLayoutParams();
				// Example: position {200, 300} with titlebar_height 50 gives leftMargin 130 and
				// topMargin 210.
				lp.leftMargin = position[0] - 70;
				lp.topMargin = position[1] - ScreenUtil.getInstance(activity).titlebar_height - 40;
				lp.gravity = Gravity.NO_GRAVITY;
				iv_bubble.setLayoutParams(lp);
				iv_bubble.setVisibility(View.VISIBLE);
			}
		});

		if (eventListener != null) {
			eventListener.onShow();
		}
	}


	/**
	 * 礼物消息
	 */
	public static void showGiftContent(Context context, View view) {
		// Holds the caller's view at a constant 50% opacity. No tap handler is set, so closing
		// goes through dismissView.
		currentView = view;

		LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		((Activity) context).addContentView(view, layoutPara);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.5f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);

		view.startAnimation(alphaAnimation);

		if (eventListener != null) {
			eventListener.onShow();
		}
	}

	/**
	 * Builds a TextView banner across the content that slides down from above its own height while
	 * fading in. It holds, then slides back up and fades during the last 500 ms of duration, which
	 * is in milliseconds.
	 */
	public static void showToastOnBackground(Context context, String str,
											 int duration) {
		final TextView view = new TextView(context);
		view.setText(str);
		view.setBackgroundResource(toastBgId);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setPadding(0, 8, 0, 0);
		view.setTextSize(18);
		view.setTextColor(Color.parseColor(toastTextColor));
		LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		((Activity) context).addContentView(view, layoutPara);
		// measure(0, 0) passes UNSPECIFIED specs, so the text's natural height is known before
		// layout and serves as the slide distance.
		view.measure(0, 0);
		TranslateAnimation translateFadeInAnimation = new TranslateAnimation(0,
				0, -view.getMeasuredHeight(), 0);
		translateFadeInAnimation.setDuration(500);

		AlphaAnimation alphaFadeInAnimation = new AlphaAnimation(0.5f, 1);
		alphaFadeInAnimation.setDuration(500);

		TranslateAnimation translateFadeOutAnimation = new TranslateAnimation(0,
				0, 0, -view.getMeasuredHeight());
		translateFadeOutAnimation.setDuration(500);
		// Example: duration 3000 means in over 0–500 ms, hold, then out over 2500–3000 ms. With
		// duration below 1000, the fade-out begins before the fade-in ends.
		translateFadeOutAnimation.setStartOffset(duration - 500);

		AlphaAnimation alphaFadeOutAnimation = new AlphaAnimation(1f, 0.5f);
		alphaFadeOutAnimation.setDuration(500);
		alphaFadeOutAnimation.setStartOffset(duration - 500);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateFadeInAnimation);
		animationSet.addAnimation(alphaFadeInAnimation);
		animationSet.addAnimation(translateFadeOutAnimation);
		animationSet.addAnimation(alphaFadeOutAnimation);

		// Without fill-after, the view returns to its resting state when the set ends, and
		// onAnimationEnd then hides it.
		animationSet.setFillAfter(false);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (eventListener != null) {
					eventListener.onShow();
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				if (eventListener != null) {
					eventListener.onDismiss();
				}
			}
		});
		// Recorded before the animation starts, so dismissView can hide the toast early.
		currentView = view;
		view.startAnimation(animationSet);

	}

	/**
	 * Link span that routes a tap by URL prefix to an in-app action. Its public fields let
	 * dismissView clear them.
	 */
	private static class MyURLSpan extends ClickableSpan {
		public String mUrl;
		public BaseActivity context;

		MyURLSpan(BaseActivity context, String url) {
			mUrl = url;
			this.context = context;
		}

		@Override
		public void onClick(View widget) {
			// Prefixes are checked in order: ope_plaza, ope_title, ope_vauth, ope_vip. Any other
			// URL only dismisses the overlay.
			if (!StringUtil.isNull(mUrl)) {
				if (mUrl.startsWith("ope_plaza")) {
					Intent intent2 = new Intent(context,
							PlazaSendActivity.class);
					context.startMyActivity(intent2);
				} else if (mUrl.startsWith("ope_title")) {
					WebViewManager.getInstance().gotoPlayMeachActivity(context,"a5");
				} else if (mUrl.startsWith("ope_vauth")) {
					Intent intent = new Intent(context,
							NewVauthActivity.class);
					context.startMyActivity(intent);
				} else if (mUrl.startsWith("ope_vip")) {
					// Takes the text after the first "=": "ope_vip?id=12" yields "12". With no
					// "=", indexOf gives -1, so the whole URL is passed.
					String m = mUrl.substring(mUrl.indexOf("=") + 1);

					ActivityForwardUtils.forwordVipPropsBuyPropActivity(context, m);
				}
			}
			// Runs after every tap, including an empty URL or an unknown prefix.
			dismissView();
		}
	}

	/**
	 * Parses text as HTML into the TextView and replaces each URLSpan with a MyURLSpan over the
	 * same character range.
	 */
	private static void applyLinkSpans(final BaseActivity activity, TextView textView,
									   String text) {
		final CharSequence string = Html.fromHtml(text, null, null);
		textView.setText(string);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// Once LinkMovementMethod is set, the TextView keeps its text as a Spannable, which the
		// check below needs before it can read spans.
		CharSequence title = textView.getText();
		if (title instanceof Spannable) {
			int end = title.length();
			Spannable sp = (Spannable) textView.getText();
			// Link spans are read from the TextView's text before the copy's spans are cleared, so
			// their start and end positions survive.
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);

			// replace the html links with spans that handle in-app actions
			SpannableStringBuilder style = new SpannableStringBuilder(title);
			// Drops every span on the copy, including styling or image spans from the HTML, so
			// only the link spans added below remain.
			style.clearSpans();
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(
						activity, url.getURL());
				// With several links, only the last span created is remembered for dismissView.
				lastUrlSpan = myURLSpan;
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(style);
		}
	}

	/**
	 * 显示使用引导的提示
	 */
	public static void showUseGuide(Context context, View view) {
		// Adds the caller's view over the content at a constant 80% opacity. There is no tap
		// handler; dismissView closes it.
		currentView = view;

		LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		((Activity) context).addContentView(view, layoutPara);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.8f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
		view.startAnimation(alphaAnimation);

		if (eventListener != null) {
			eventListener.onShow();
		}
	}

	/**
	 * 显示使用引导的提示
	 */
	public static void showUseGuide(Context context, View view, float alpha) {
		// Same as the two-argument overload but with the opacity supplied. For example, 0.6 holds
		// the guide at 60% after the one-second run.
		currentView = view;

		LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		((Activity) context).addContentView(view, layoutPara);

		AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
		view.startAnimation(alphaAnimation);

		if (eventListener != null) {
			eventListener.onShow();
		}
	}

	/**
	 * True only for a non-empty string that parses above zero, with 0 passed as the fallback: "5"
	 * is true, while "0", "-3" and null are false.
	 */
	static private boolean isPositiveInt(String count) {
		if (TextUtils.isEmpty(count)) {
			return false;
		}
		return NumericUtils.parseInt(count, 0) > 0;
	}

	/**
	 * Shows an icon and title popup that rises 300 px over 2000 ms. It stays opaque for 500 ms,
	 * then fades out over 1500 ms, so both animations end together at 2000 ms. Both the shared
	 * listener and rewardListener get onShow and onDismiss.
	 */
	public static void showRewardToast(Activity activity, int drawableResId, String titleText, final ViewEventListener rewardListener) {
		LayoutInflater factory = LayoutInflater.from(activity);
		final View view = factory.inflate(2131428242, null);

		TextView infoText = (TextView) view.findViewById(R.id.tv_title);
		infoText.setText(titleText);

		ImageView iv_drawable = (ImageView) view.findViewById(R.id.iv_icon);

		iv_drawable.setBackgroundResource(drawableResId);

		FrameLayout.LayoutParams layoutPara = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		layoutPara.gravity = Gravity.CENTER;

		((Activity) activity).addContentView(view, layoutPara);

		TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f,
				0f, -300f);
		translateAnimation.setDuration(2000);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(1500);
		alphaAnimation.setStartOffset(500);

		AnimationSet animationSet = new AnimationSet(true);

		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillAfter(false);

		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (eventListener != null) {
					eventListener.onShow();
				}
				if (rewardListener != null) {
					rewardListener.onShow();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				if (eventListener != null) {
					eventListener.onDismiss();
				}
				if (rewardListener != null) {
					rewardListener.onDismiss();
				}
			}
		});

		// currentView is the title text, not the popup, so dismissView hides only the title while
		// the rest keeps animating.
		currentView = infoText;
		view.findViewById(R.id.reward_toast_root).startAnimation(animationSet);
	}
	
	/**
	 * Shows one row for each reward count above zero and returns without adding anything when all
	 * four counts fail isPositiveInt.
	 */
	public static void showNewRewardToast(Activity activity, final String nameCount, String vip_renewCount, String titleCount, String pigCoinsCount) {
		
		
		// All four counts must fail for the early return. One positive count is enough to show the
		// popup.
		if (!isPositiveInt(nameCount) && !isPositiveInt(titleCount) && !isPositiveInt(vip_renewCount) && !isPositiveInt(pigCoinsCount)) {
			return;
		}
		
		LayoutInflater factory = LayoutInflater.from(activity);
		final View view = factory.inflate(2131428240, null);
		
		LinearLayout ll_reward_toast_root = (LinearLayout) view.findViewById(R.id.reward_toast_root);
		LinearLayout ll_renameLayout = (LinearLayout) view.findViewById(R.id.ll_reward_toast_item);
		LinearLayout ll_vip_renewLayout = (LinearLayout) view.findViewById(R.id.ll_vip_reward_toast_item);
		LinearLayout ll_titleLayout = (LinearLayout) view.findViewById(R.id.ll_title_reward_toast_item);
		LinearLayout ll_pigCoinsLayout = (LinearLayout) view.findViewById(R.id.ll_pig_reward_toast_item);
		
		TextView tv_renameCount = (TextView) view.findViewById(R.id.reward_toast_tv_title);
		TextView tv_vip_renewCount = (TextView) view.findViewById(R.id.vip_reward_toast_tv_title);
		TextView tv_titleCount = (TextView) view.findViewById(R.id.title_reward_toast_tv_title);
		TextView tv_pigCoinsCount = (TextView) view.findViewById(R.id.pig_reward_toast_tv_title);
		
		// A row is set visible only for a positive count. Rows for other counts keep the
		// visibility they were inflated with.
		if (isPositiveInt(nameCount)) {
			ll_renameLayout.setVisibility(View.VISIBLE);
		}
		if (isPositiveInt(vip_renewCount)) {
			ll_vip_renewLayout.setVisibility(View.VISIBLE);
		}
		if (isPositiveInt(pigCoinsCount)) {
			ll_pigCoinsLayout.setVisibility(View.VISIBLE);
		}
		if (isPositiveInt(titleCount)) {
			ll_titleLayout.setVisibility(View.VISIBLE);
		}
		
		// Every text is set, including for rows left as inflated. A null count becomes "+null".
		tv_renameCount.setText("+" + nameCount);
		tv_vip_renewCount.setText("+"  +vip_renewCount);
		tv_titleCount.setText("+" + titleCount);
		tv_pigCoinsCount.setText("+" + pigCoinsCount);
		
		FrameLayout.LayoutParams layoutPara = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		layoutPara.gravity = Gravity.CENTER;
		
		((Activity) activity).addContentView(view, layoutPara);
		
		// Both animations wait 1000 ms, then move up 100 px and fade to transparent over the next
		// 1000 ms, for a total of 2000 ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f,
				0f, -100f);
		translateAnimation.setDuration(1000);
		translateAnimation.setStartOffset(1000);
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setStartOffset(1000);
		
		AnimationSet animationSet = new AnimationSet(true);
		
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillAfter(false);
		
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if (eventListener != null) {
					eventListener.onShow();
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				if (eventListener != null) {
					eventListener.onDismiss();
				}
			}
		});
		
		// currentView is the animated root, so dismissView hides that inner layout, while the
		// outer inflated view is hidden only when the animation ends.
		currentView = ll_reward_toast_root;
		view.findViewById(R.id.reward_toast_root).startAnimation(animationSet);
	}
	
	/**
	 * Text-only variant of the reward popup. It holds for 1000 ms, then rises 100 px and fades
	 * over 1000 ms, and it notifies only the shared listener.
	 */
	public static void showRewardToast(BaseActivity activity, String titleText) {
		LayoutInflater factory = LayoutInflater.from(activity);
		final View view = factory.inflate(2131428242, null);
		
		TextView infoText = (TextView) view.findViewById(R.id.tv_title);
		infoText.setText(titleText);
		
		FrameLayout.LayoutParams layoutPara = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		layoutPara.gravity = Gravity.CENTER;
		
		((Activity) activity).addContentView(view, layoutPara);
		
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f,
				0f, -100f);
		translateAnimation.setDuration(1000);
		translateAnimation.setStartOffset(1000);
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setStartOffset(1000);
		
		AnimationSet animationSet = new AnimationSet(true);
		
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillAfter(false);
		
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if (eventListener != null) {
					eventListener.onShow();
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				if (eventListener != null) {
					eventListener.onDismiss();
				}
			}
		});
		
		// As in the other overload, dismissView hides only the title text.
		currentView = infoText;
		view.findViewById(R.id.reward_toast_root).startAnimation(animationSet);
	}

}
