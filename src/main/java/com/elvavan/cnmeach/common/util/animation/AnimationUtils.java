package com.elvavan.cnmeach.common.util.animation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The animations played over a screen: the home-page effects a user picks (petals, snow, bubbles
 * ...) with their music, and the gift animations of the profile page. Each effect's picture is
 * the drawable named home_effect_&lt;type&gt; (e.g. home_effect_rose) and its music the raw sound
 * of the same name; an effect whose picture is not in the app shows nothing.
 */
public class AnimationUtils {

	public enum AnimationType {
		TYPE_NULL, TYPE_ROSE, TYPE_MAPLE, TYPE_SAKURA, TYPE_SNOW, TYPE_FIREFLY, TYPE_BUBBLE, TYPE_PUGONGYING,
		TYPE_TIANSHI, TYPE_LANSEYAOJI, TYPE_FLASH, TYPE_BAT, TYPE_METEOR, TYPE_STAR, TYPE_BUTTERFLY,
		TYPE_HOMEPAGE_CHRISTMAS, TYPE_HOMEPAGE_NEWYEAR, TYPE_SHUIMU, TYPE_BALLOON, TYPE_PIGGY_PAGE_PINK,
		TYPE_PIGGY_GEORGE_BLUE
	}

	/** Pieces of a falling or rising effect on screen at once. */
	private static final int EFFECT_PIECES = 8;

	private static final Random random = new Random();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private static WeakReference<FrameLayout> effectLayer;
	private static MediaPlayer effectPlayer;
	private static final List<WeakReference<View>> giftViews = new ArrayList<WeakReference<View>>();

	/** Starts the background AnimationDrawable of targetView. */
	static final class StartBackgroundRunnable implements java.lang.Runnable {

		View targetView;

		@Override
		public void run() {
			// The cast throws ClassCastException unless the background is an AnimationDrawable or
			// null.
			AnimationDrawable animationDrawable = (AnimationDrawable) targetView.getBackground();
			if (animationDrawable != null) {
				animationDrawable.start();
			}
		}

	}

	/** Shows targetView and starts its background AnimationDrawable. */
	static final class ShowAndStartBackgroundRunnable implements java.lang.Runnable {

		View targetView;

		@Override
		public void run() {
			AnimationDrawable animationDrawable = (AnimationDrawable) targetView.getBackground();
			// A null background still leaves the view visible. Any other non-animation background
			// throws at the cast first.
			targetView.setVisibility(View.VISIBLE);
			if (animationDrawable != null) {
				animationDrawable.start();
			}
		}

	}

	/** Hides targetView when its animation ends. */
	static final class HideOnEndListener extends AnimationEndListener {

		View targetView;

		@Override
		public void onAnimationEnd(Animation animation) {
			// GONE also removes the view from layout, unlike INVISIBLE.
			targetView.setVisibility(View.GONE);
		}

	}

	/** Shows targetView at a random place on the bottom edge and starts animation on it. */
	static final class RiseFromRandomBottomRunnable implements java.lang.Runnable {

		View targetView;
		Animation animation;

		@Override
		public void run() {
			targetView.setVisibility(View.VISIBLE);
			// Each run moves the view to a new random bottom position before animating.
			targetView.setLayoutParams(AnimationUtils.getRandomBottomLayoutParams());
			targetView.startAnimation(animation);
		}

	}

	/** Bottom-aligned, at a random left margin within the left two thirds of the screen. */
	public static FrameLayout.LayoutParams getRandomBottomLayoutParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		params.leftMargin = random.nextInt(Math.max(1, App.screen_width * 2 / 3));
		return params;
	}

	private static String effectName(AnimationType type) {
		return "home_effect_" + type.name().substring("TYPE_".length()).toLowerCase(Locale.US);
	}

	private static int effectResource(Context context, AnimationType type, String kind) {
		return context.getResources().getIdentifier(effectName(type), kind, context.getPackageName());
	}

	/**
	 * Plays the home-page effect of type over the activity, in place of any effect already showing.
	 * TYPE_NULL only stops the effect.
	 */
	public static void showAnimationBackground(Activity activity, AnimationType type) {
		stopAnimation();
		if (type == null || type == AnimationType.TYPE_NULL) {
			return;
		}
		int drawableId = effectResource(activity, type, "drawable");
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (drawableId == 0 || content == null) {
			return;
		}
		FrameLayout layer = new FrameLayout(activity);
		layer.setClickable(false);
		layer.setFocusable(false);
		content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		effectLayer = new WeakReference<FrameLayout>(layer);

		switch (type) {
		case TYPE_ROSE:
		case TYPE_MAPLE:
		case TYPE_SAKURA:
		case TYPE_SNOW:
		case TYPE_METEOR:
		case TYPE_STAR:
			for (int i = 0; i < EFFECT_PIECES; i++) {
				ImageView piece = newPiece(activity, drawableId);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.TOP | Gravity.LEFT;
				params.leftMargin = random.nextInt(Math.max(1, App.screen_width));
				layer.addView(piece, params);
				piece.startAnimation(createVerticalDrift(true));
			}
			break;
		case TYPE_FLASH:
			ImageView flash = newPiece(activity, drawableId);
			flash.setScaleType(ImageView.ScaleType.FIT_XY);
			layer.addView(flash, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			AlphaAnimation blink = new AlphaAnimation(0f, 1f);
			blink.setDuration(300);
			blink.setStartOffset(2000);
			blink.setRepeatCount(Animation.INFINITE);
			blink.setRepeatMode(Animation.REVERSE);
			flash.startAnimation(blink);
			break;
		case TYPE_HOMEPAGE_CHRISTMAS:
		case TYPE_HOMEPAGE_NEWYEAR:
			// the festive picture shows at once and its frames start once it is laid out
			View festive = new View(activity);
			festive.setBackgroundResource(drawableId);
			layer.addView(festive, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (festive.getBackground() instanceof AnimationDrawable) {
				StartBackgroundRunnable start = new StartBackgroundRunnable();
				start.targetView = festive;
				handler.post(start);
			}
			break;
		case TYPE_PIGGY_PAGE_PINK:
		case TYPE_PIGGY_GEORGE_BLUE:
			// the piglet appears only when its frames start
			View piggy = new View(activity);
			piggy.setBackgroundResource(drawableId);
			layer.addView(piggy, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (piggy.getBackground() instanceof AnimationDrawable) {
				piggy.setVisibility(View.INVISIBLE);
				ShowAndStartBackgroundRunnable show = new ShowAndStartBackgroundRunnable();
				show.targetView = piggy;
				handler.post(show);
			}
			break;
		default:
			// bubbles, balloons, dandelion seeds, fireflies, angels, bats ... rise from the bottom
			for (int i = 0; i < EFFECT_PIECES; i++) {
				ImageView piece = newPiece(activity, drawableId);
				piece.setVisibility(View.INVISIBLE);
				layer.addView(piece, getRandomBottomLayoutParams());
				RiseFromRandomBottomRunnable rise = new RiseFromRandomBottomRunnable();
				rise.targetView = piece;
				rise.animation = createVerticalDrift(false);
				handler.postDelayed(rise, random.nextInt(3000));
			}
			break;
		}
		startEffectMusic(activity, type);
	}

	private static ImageView newPiece(Context context, int drawableId) {
		ImageView piece = new ImageView(context);
		piece.setImageResource(drawableId);
		return piece;
	}

	/**
	 * Falls from above the screen to below it (or rises from below to above), drifting sideways,
	 * over 4 to 8 seconds, for ever.
	 */
	private static Animation createVerticalDrift(boolean falling) {
		float drift = (random.nextFloat() - 0.5f) * 0.4f;
		TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, drift, Animation.RELATIVE_TO_PARENT, falling ? -0.1f : 0.1f,
				Animation.RELATIVE_TO_PARENT, falling ? 1.1f : -1.1f);
		move.setDuration(4000 + random.nextInt(4000));
		move.setStartOffset(random.nextInt(3000));
		move.setRepeatCount(Animation.INFINITE);
		move.setInterpolator(new LinearInterpolator());
		return move;
	}

	private static void startEffectMusic(Context context, AnimationType type) {
		int rawId = effectResource(context, type, "raw");
		if (rawId == 0) {
			return;
		}
		effectPlayer = MediaPlayer.create(context, rawId);
		if (effectPlayer != null) {
			effectPlayer.setLooping(true);
			effectPlayer.start();
		}
	}

	/** Takes the home-page effect off the screen and ends its music. */
	public static void stopAnimation() {
		FrameLayout layer = effectLayer == null ? null : effectLayer.get();
		effectLayer = null;
		if (layer != null) {
			for (int i = 0; i < layer.getChildCount(); i++) {
				layer.getChildAt(i).clearAnimation();
			}
			if (layer.getParent() instanceof ViewGroup) {
				((ViewGroup) layer.getParent()).removeView(layer);
			}
		}
		handler.removeCallbacksAndMessages(null);
		if (effectPlayer != null) {
			effectPlayer.release();
			effectPlayer = null;
		}
	}

	/** Pauses the effect music, e.g. while a voice plays. */
	public static void stopEffectMusic() {
		if (effectPlayer != null && effectPlayer.isPlaying()) {
			effectPlayer.pause();
		}
	}

	/** Goes on with the paused effect music; no effect, no music. */
	public static void restartEffectMusic() {
		if (effectPlayer != null && !effectPlayer.isPlaying()) {
			effectPlayer.start();
		}
	}

	/** Ends every gift animation still running and hides its views. */
	public static void stopAnimationForGift() {
		for (WeakReference<View> ref : giftViews) {
			View view = ref.get();
			if (view != null) {
				view.clearAnimation();
				view.setVisibility(View.GONE);
			}
		}
		giftViews.clear();
	}

	/** Ends every effect, its music and the gift animations, as on leaving the account. */
	public static void stopAnimationForWedding() {
		stopAnimationForGift();
		stopAnimation();
	}

	/** Shows view, plays set on it once and hides it at the end. */
	public static void startOneTimesDismissAnimation(View view, AnimationSet set) {
		HideOnEndListener hide = new HideOnEndListener();
		hide.targetView = view;
		set.setAnimationListener(hide);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(set);
	}

	private static void playGift(View shown, View moving, Animation animation) {
		giftViews.add(new WeakReference<View>(shown));
		shown.setVisibility(View.VISIBLE);
		HideOnEndListener hide = new HideOnEndListener();
		hide.targetView = shown;
		animation.setAnimationListener(hide);
		moving.startAnimation(animation);
	}

	private static TranslateAnimation across(float fromX, float toX, float fromY, float toY, long duration) {
		TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT,
				toY);
		move.setDuration(duration);
		return move;
	}

	/** The private plane crosses the screen from right to left, climbing. */
	public static void showPersonAircraftAnimation(Activity activity, View overlayView) {
		playGift(overlayView, overlayView, across(1f, -1f, 0.2f, -0.2f, 4000));
	}

	/** The UFO comes down from the top, hovers in the middle and leaves upwards. */
	public static void showUFOAnimation(Activity activity, View overlayView) {
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(across(0f, 0f, -1f, 0f, 1500));
		ScaleAnimation hover = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		hover.setDuration(500);
		hover.setStartOffset(1500);
		hover.setRepeatCount(3);
		hover.setRepeatMode(Animation.REVERSE);
		set.addAnimation(hover);
		TranslateAnimation leave = across(0f, 0f, 0f, -1f, 1500);
		leave.setStartOffset(3500);
		set.addAnimation(leave);
		playGift(overlayView, overlayView, set);
	}

	/** The villa by the sea: its picture fades in, stays, and the whole scene fades away. */
	public static void showSeaScapeVilla(Activity activity, View overlayView, ImageView bgImage) {
		AlphaAnimation in = new AlphaAnimation(0f, 1f);
		in.setDuration(1500);
		bgImage.startAnimation(in);
		AlphaAnimation out = new AlphaAnimation(1f, 0f);
		out.setDuration(1000);
		out.setStartOffset(4500);
		playGift(overlayView, overlayView, out);
	}

	/** The helicopter flies in from the left, hovers and flies off to the right. */
	public static void showPersonhelicopter(Activity activity, View giftAnimationView, ImageView giftImage) {
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(across(-1f, 0f, 0f, 0f, 1500));
		TranslateAnimation hover = across(0f, 0f, 0f, -0.03f, 400);
		hover.setStartOffset(1500);
		hover.setRepeatCount(5);
		hover.setRepeatMode(Animation.REVERSE);
		set.addAnimation(hover);
		TranslateAnimation leave = across(0f, 1f, 0f, -0.2f, 1500);
		leave.setStartOffset(3900);
		set.addAnimation(leave);
		playGift(giftAnimationView, giftImage, set);
	}

	/** The sports car races across the screen from right to left. */
	public static void showBugattiVeyronAnimation(Activity activity, View giftAnimationView, ImageView giftImage) {
		TranslateAnimation race = across(1f, -1f, 0f, 0f, 2500);
		race.setInterpolator(new LinearInterpolator());
		playGift(giftAnimationView, giftImage, race);
	}

	/**
	 * The gold-zone gift, played full screen by the animation screen with the sender's picture.
	 * That screen and its animation type are named here, not linked, so the effects above (which
	 * the user profile carries) build without it; an app without it shows nothing.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void showAnimationForPagerGoldZone(Activity activity, String senderAvatar, String from) {
		String screen = "com.elvavan.cnmeach.module.animation.NewAnimationActivity";
		Serializable type;
		try {
			type = Enum.valueOf((Class) Class.forName(screen + "$PalazaAnimationType"), "TYPE_PLAZA_GOLD_ZONE");
		} catch (ClassNotFoundException e) {
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(activity, screen);
		intent.putExtra("type", type);
		intent.putExtra("sendAvatarUrl", senderAvatar);
		intent.putExtra("from", from);
		activity.startActivity(intent);
	}

	/** The champion's small plane: in from the left, across, and out to the right, over 3 s. */
	public static AnimationSet getChampionManSmallPlaneAnimationSet() {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(across(-1f, 1f, 0.1f, -0.1f, 3000));
		return set;
	}

	/** The champion's picture pops up from nothing and stays. */
	public static AnimationSet getChampionManAvatarAnimtionSet() {
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation grow = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		grow.setDuration(500);
		AlphaAnimation show = new AlphaAnimation(0f, 1f);
		show.setDuration(500);
		set.addAnimation(grow);
		set.addAnimation(show);
		set.setFillAfter(true);
		return set;
	}

	/** The champion's big plane: from the right to the middle, where it stays. */
	public static AnimationSet getChampionManBigPlaneAnimationSet() {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(across(1f, 0f, 0f, 0f, 2000));
		set.setFillAfter(true);
		return set;
	}
}
