/*
 * Plays a one-shot frame animation of 14 images as soon as the view is inflated from XML, then
 * notifies a listener when the time for all frames has passed. onFinishInflate builds the
 * AnimationDrawable from images fetched through StringUtil.getDrawble, sets it as the background
 * of the inner view and starts it. The frames total 14 × 200 = 2800 ms. setAnimEndCallBack must be
 * called before the delayed callback fires.
 */
package com.elvavan.cnmeach.module.chat.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.gifplayer.TypegifView;

/**
 * 送酷玫瑰的动画
 */
public class CoolRoseAnimView extends RelativeLayout {
	
	/**
	 * Passed as the first argument to every getDrawble call.
	 */
	public static final String ROSE999 = "268";
	/**
	 * Null until setAnimEndCallBack is called; the delayed runnable calls it without a check.
	 */
	private TypegifView.EndListener endListener;

	public CoolRoseAnimView(Context context) {
		super(context);
	}

	public CoolRoseAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoolRoseAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		inflate(getContext(), R.layout.chat_cool_rose_anim_layout, this);
		View mAnmi = findViewById(R.id.cool_rose_anim_view);
		AnimationDrawable animationDrawable = new AnimationDrawable();
		// Setting one-shot stops the animation on its last frame instead of looping.
		animationDrawable.setOneShot(true);
		int duration = 200;
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_0.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_1.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_3.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_4.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_5.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_6.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_7.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_8.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_9.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_10.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_11.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_12.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_13.PNG"), duration);
		animationDrawable.addFrame(StringUtil.getDrawble(ROSE999, "liaotian_meigui_14.PNG"), duration);

		mAnmi.setBackgroundDrawable(animationDrawable);
		// This reads back the same drawable that was just set as the background and starts it.
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) mAnmi.getBackground();
		mAnimationDrawable.start();

		// The end callback is timed from the frames' summed durations rather than from any
		// completion event of the drawable.
		int mAnimTimes = StringUtil.getFramesTime(animationDrawable);
		mAnmi.postDelayed(new Runnable() {
			@Override
			public void run() {
				endListener.endPlay();
			}
		}, mAnimTimes);
	}

	public void setAnimEndCallBack(TypegifView.EndListener endListener) {
		this.endListener = endListener;
	}
}
