/*
 * Shows a chat-side icon that moves in with ChatLeftInPlazaAnim over 2000 ms whenever the view
 * becomes visible. The layout's icon is looked up by id, and its frame animation is started only
 * when isOnline is true. An offline icon keeps its first frame but still moves in. setIsOnline
 * must be called before the view is shown for the flag to apply.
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

/**
 * Chat-side icon animation, played each time setVisibility shows the view.
 */
public class ChatLeftShuangrencheAnimView extends RelativeLayout {

	private boolean isOnline;

	public ChatLeftShuangrencheAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatLeftShuangrencheAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatLeftShuangrencheAnimView(Context context) {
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

		// Only showing the view plays the animation; the layout is added once, on the first show.
		if (visibility != VISIBLE)
			return;

		// The icon's absence from the view tree is what marks the layout as not yet added.
		if (findViewById(R.id.ibtn_srcj) == null) {
			View view = View.inflate(getContext(), R.layout.layout_chat_left_shuangrenche_anim_view, null);

			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		final ImageView iconView = (ImageView) findViewById(R.id.ibtn_srcj);

		// The layout must give the icon an AnimationDrawable background for this cast.
		if (isOnline) {
			AnimationDrawable animationDrawable = (AnimationDrawable) iconView.getBackground();
			animationDrawable.start();
		}

		// Posted so the move-in runs on a later main-thread pass, after setVisibility has
		// returned.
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
