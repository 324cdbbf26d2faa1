/*
 * Plays the right-hand chat entry animation each time the view is made visible. Its container
 * moves in with ChatRightInPlazaAnim over 2000 ms, and an end image then appears and runs its
 * frames. The layout is inflated on the first show and reused later through animContainer. There
 * is no online flag, so the start and end frame animations always run.
 */
package com.elvavan.cnmeach.module.piazza.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.anim.ChatRightInPlazaAnim;
import com.daimajia.androidanimations.library.FastAnimation;
import com.daimajia.androidanimations.library.FastAnimation.AnimatorCallback;
import com.nineoldandroids.animation.Animator;

public class ChatRightChaoPaoAnimView extends RelativeLayout {

	RelativeLayout animContainer;

	public ChatRightChaoPaoAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatRightChaoPaoAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatRightChaoPaoAnimView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// Hiding the view only updates its visibility; nothing is stopped or reset.
		if (visibility != VISIBLE) {
			return;
		}

		// animContainer stays null only until the first show, so the layout is added once.
		if (animContainer == null) {
			View view = View.inflate(getContext(), R.layout.layout_chat_right_chaopao_anim_view, null);

			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		ImageView startView = (ImageView) findViewById(R.id.tv_star);
		final ImageView endView = (ImageView) findViewById(R.id.tv_end);
		animContainer = (RelativeLayout) findViewById(R.id.rl_root);

		// The layout must give the start image an AnimationDrawable background, or this cast
		// throws ClassCastException.
		AnimationDrawable animationDrawable = (AnimationDrawable) startView.getBackground();
		animationDrawable.start();

		// Posted so the move-in starts on a later main-thread pass, after this call has returned.
		post(new Runnable() {

			@Override
			public void run() {
				FastAnimation.with(new ChatRightInPlazaAnim()).duration(2000).onEnd(new AnimatorCallback() {

					@Override
					public void call(Animator animator) {
						// The end image appears and starts its frames only once the 2000 ms
						// move-in has ended.
						endView.setVisibility(VISIBLE);

						AnimationDrawable animationDrawable = (AnimationDrawable) endView.getBackground();
						animationDrawable.start();
					}
				}).playOn(animContainer);
			}
		});
	}

	public void setAnimCallback(AnimatorCallback animatorCallback) {
	}

}
