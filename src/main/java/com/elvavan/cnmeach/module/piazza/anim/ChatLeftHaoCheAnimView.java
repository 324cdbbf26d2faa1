/*
 * Plays a chat-side entry animation whenever the view is made visible. The container moves in with
 * ChatLeftInPlazaAnim over 2000 ms, and then an end image is shown. The layout is inflated on the
 * first show only, because animContainer is set afterwards and reused. isOnline, which must be set
 * before showing, decides whether the start and end images play their frame animations or stay on
 * their first frame.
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

public class ChatLeftHaoCheAnimView extends RelativeLayout {

	RelativeLayout animContainer;
	private boolean isOnline;

	public ChatLeftHaoCheAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatLeftHaoCheAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatLeftHaoCheAnimView(Context context) {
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

		// Hiding the view only updates its visibility and starts nothing.
		if (visibility != VISIBLE) {
			return;
		}

		// animContainer is null only until the first show has looked it up, so the layout is added
		// once.
		if (animContainer == null) {
			View view = View.inflate(getContext(), R.layout.layout_chat_left_haoche_anim_view, null);

			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		ImageView startView = (ImageView) findViewById(R.id.tv_star);
		final ImageView endView = (ImageView) findViewById(R.id.tv_end);
		animContainer = (RelativeLayout) findViewById(R.id.rl_root);

		// The cast needs the layout's start image to have an AnimationDrawable background.
		if (isOnline) {
			AnimationDrawable animationDrawable = (AnimationDrawable) startView.getBackground();
			animationDrawable.start();
		}

		// Posted so the move-in animation starts on a later main-thread pass, after this call
		// returns.
		post(new Runnable() {

			@Override
			public void run() {
				FastAnimation.with(new ChatLeftInPlazaAnim()).duration(2000).onEnd(new AnimatorCallback() {

					@Override
					public void call(Animator animator) {
						// The end image always appears once the move-in ends; only its frames
						// depend on isOnline.
						endView.setVisibility(VISIBLE);

						if (isOnline) {
							AnimationDrawable animationDrawable = (AnimationDrawable) endView.getBackground();
							animationDrawable.start();
						}
					}
				}).playOn(animContainer);
			}
		});
	}

	public void setAnimCallback(com.daimajia.androidanimations.library.FastAnimation.AnimatorCallback callback) {
	}

}
