/*
 * Shows a chat-side icon that moves in each time the view becomes visible. setVisibility(VISIBLE)
 * delegates to start. start attaches the layout, chooses an animated or static icon background
 * from isOnline, and plays ChatLeftInPlazaAnim on the icon for 2000 ms. isOnline has to be set
 * through setIsOnline before the view is shown to affect that run.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.ChatLeftInPlazaAnim;
import com.daimajia.androidanimations.library.FastAnimation;
import com.daimajia.androidanimations.library.FastAnimation.AnimatorCallback;
import com.nineoldandroids.animation.Animator;

public class ChatLeftShengdanXqAnimView extends RelativeLayout {

	private boolean isOnline;

	public ChatLeftShengdanXqAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatLeftShengdanXqAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatLeftShengdanXqAnimView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// A non-visible value is just passed on to super.
		if (visibility != View.VISIBLE)
			return;

		start();
	}

	/**
	 * Builds its own layout here, rather than in onFinishInflate, so the icon exists only once the
	 * view is shown or start is called.
	 */
	public void start() {
		View view = View.inflate(getContext(), R.layout.layout_chat_left_shengdan, null);

		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		final ImageView iconView = (ImageView) findViewById(R.id.ibtn_qplz);

		// When online the frame-animation background is set and started at once. When offline a
		// static image is used, so nothing is cast or started.
		if (isOnline) {
			iconView.setBackgroundResource(R.drawable.drawable_anim_shengdan);
			AnimationDrawable animationDrawable = (AnimationDrawable) iconView.getBackground();
			animationDrawable.start();
		} else {
			iconView.setBackgroundResource(R.drawable.liaotian_w_shengdan_gongpingzhe);
		}

		// Posted so the move-in plays on a later main-thread pass, after start returns.
		post(new Runnable() {

			@Override
			public void run() {
				FastAnimation.with(new ChatLeftInPlazaAnim()).duration(2000).onEnd(new AnimatorCallback() {

					@Override
					public void call(Animator animator) {
					}
				}).playOn(iconView);
			}
		});
	}

	public void setAnimCallback(AnimatorCallback animatorCallback) {
	}

}
