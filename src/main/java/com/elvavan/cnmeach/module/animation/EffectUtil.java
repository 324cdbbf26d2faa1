/*
 * Each public method formats one caption from a string resource and hands it to show. show adds a
 * centred white TextView to the activity's content frame and fades it out over FADE_MILLIS. Shown
 * views are tracked in the static shownViews list: show adds them, and remove takes them out
 * either when the fade ends or when clear runs first. All of this touches views and an
 * unsynchronized list, so calls must come from the main thread.
 */
package com.elvavan.cnmeach.module.animation;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.elvavan.cnmeach.module.piazza.Tweet;

import java.util.ArrayList;

/**
 * The entrance effects NewAnimationActivity plays per animation type. Each one shows its caption
 * in the middle of the screen's root and fades it out; clear takes away those still showing.
 */
public class EffectUtil {
	/**
	 * 3 s from full opacity to none.
	 */
	private static final long FADE_MILLIS = 3000;
	/**
	 * Static, so it outlives any one activity. An entry stays until its fade ends or clear runs,
	 * and until then it keeps its activity reachable.
	 */
	private static final ArrayList<View> shownViews = new ArrayList<View>();

	public static void showSwornComplete(Activity activity, String swornName) {
		show(activity, activity.getString(R.string.anim3_effect_sworn_complete, swornName));
	}

	public static void showSuperCelebrity(Activity activity, String nickName, String fileId, String from) {
		show(activity, activity.getString(R.string.anim3_effect_super_celebrity, nickName));
	}

	public static void showNormalCelebrity(Activity activity, String nickName, String fileId, String from) {
		show(activity, activity.getString(R.string.anim3_effect_normal_celebrity, nickName));
	}

	public static void showPlazaCar(Activity activity, Tweet tweet, String from) {
		// tweet must be non-null, because its nick is read directly.
		show(activity, activity.getString(R.string.anim3_effect_plaza_car, tweet.getNick()));
	}

	public static void showFlyingMount(Activity activity, String nickName, String fileId, String from, int mountType) {
		show(activity, activity.getString(R.string.anim3_effect_flying_mount, nickName));
	}

	public static void showVipComing(Activity activity, String nickName, String fileId, boolean superVip, String from,
			boolean forWedding) {
		// superVip picks the caption, and the name is its only format argument.
		show(activity, activity.getString(superVip ? R.string.anim3_effect_svip_coming : R.string.anim3_effect_vip_coming,
				nickName));
	}

	public static void showGoddessCome(Activity activity, String nickName, String fileId, String from) {
		show(activity, activity.getString(R.string.anim3_effect_goddess_come, nickName));
	}

	public static void showNewPeopleCome(Activity activity, String nickName, String fileId, String from) {
		show(activity, activity.getString(R.string.anim3_effect_new_people_come, nickName));
	}

	public static void showMeiliCome(Activity activity, String nickName, String fileId, String from) {
		show(activity, activity.getString(R.string.anim3_effect_meili_come, nickName));
	}

	public static void showRichPeopleCome(Activity activity, String nickName, String fileId, String from) {
		show(activity, activity.getString(R.string.anim3_effect_rich_people_come, nickName));
	}

	public static void showChristmasPeopleCome(Activity activity) {
		show(activity, activity.getString(R.string.anim3_effect_christmas_people_come));
	}

	public static void showMerryChristmas(Activity activity) {
		show(activity, activity.getString(R.string.anim3_effect_merry_christmas));
	}

	public static void showHappyNewYear(Activity activity) {
		show(activity, activity.getString(R.string.anim3_effect_happy_new_year));
	}

	public static void showGoldZone(Activity activity, String sendAvatarUrl, String getAvatarUrl, String sendName,
			String getName, String from) {
		// Two format arguments, sender then receiver, in that order.
		show(activity, activity.getString(R.string.anim3_effect_gold_zone, sendName, getName));
	}

	public static void showGongxi(Activity activity) {
		show(activity, activity.getString(R.string.anim3_effect_gongxi));
	}

	public static void showQixiCome(Activity activity, String name, String avatar, String from) {
		show(activity, activity.getString(R.string.anim3_effect_qixi_come, name));
	}

	public static void showCarUpgrade(Activity activity, Tweet tweet) {
		show(activity, activity.getString(R.string.anim3_effect_car_upgrade, tweet.getNick()));
	}

	/** Takes away every effect view still on screen. */
	public static void clear() {
		// Iterates over a copy because remove deletes from shownViews during the loop; iterating
		// the list itself would throw ConcurrentModificationException.
		for (View view : new ArrayList<View>(shownViews)) {
			// The fade is stopped first. If its end listener still runs later, remove finds the
			// view already gone and does nothing.
			view.clearAnimation();
			remove(view);
		}
	}

	private static void show(Activity activity, CharSequence text) {
		// android.R.id.content is the frame holding the activity's layout, so the caption is drawn
		// above it. That frame is a FrameLayout, which is why FrameLayout params with centre
		// gravity are used.
		final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		final TextView view = new TextView(activity);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		// 22 sp text with a 4 px black shadow keeps the white caption readable on light
		// backgrounds.
		view.setTextSize(22);
		view.setShadowLayer(4, 0, 0, Color.BLACK);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		root.addView(view, params);
		shownViews.add(view);
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(FADE_MILLIS);
		// fillAfter keeps the view transparent after the fade, so it does not flash back before it
		// is removed.
		fade.setFillAfter(true);
		fade.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The end callback runs during the parent's draw pass, so detaching the view there
				// is deferred to the next turn of the loop by posting.
				view.post(new Runnable() {
					public void run() {
						remove(view);
					}
				});
			}
		});
		view.startAnimation(fade);
	}

	private static void remove(View view) {
		// Works on a view already removed: it is dropped from the list if present and detached
		// only if it still has a parent.
		shownViews.remove(view);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
