package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * The speech-bubble frame shown over a user's head on the map; it holds what the layout puts in
 * it and is shown or hidden as a whole.
 */
public class BubbleView extends FrameLayout {

	public BubbleView(Context context) {
		super(context);
	}

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Bobs the bubble up and back every 600 ms while the timer runs. */
	private final Runnable bobTimer = new Runnable() {
		@Override
		public void run() {
			TranslateAnimation bob = new TranslateAnimation(0, 0, 0, -getHeight() / 10f);
			bob.setDuration(300);
			bob.setRepeatCount(1);
			bob.setRepeatMode(Animation.REVERSE);
			startAnimation(bob);
			postDelayed(this, 600);
		}
	};

	/** Pops the bubble up from its bottom as a ball lands, then starts the bobbing timer. */
	public void startAnimationFormThrowBall() {
		stopTimer();
		ScaleAnimation pop = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
		pop.setDuration(300);
		startAnimation(pop);
		postDelayed(bobTimer, 300);
	}

	public void stopTimer() {
		removeCallbacks(bobTimer);
		clearAnimation();
	}
}
