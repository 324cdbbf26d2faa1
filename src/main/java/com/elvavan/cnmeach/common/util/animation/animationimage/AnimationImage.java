package com.elvavan.cnmeach.common.util.animation.animationimage;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * Plays the frame animation a view shows (its image, or else its background) once, and tells a
 * listener when it starts and when its last frame has had its time. A view without a frame
 * animation throws NotAnimationDrawableException.
 */
public class AnimationImage {

	public interface AnimationImageListener {
		void onAnimationStart();

		void onAnimationEnd();
	}

	private final AnimationDrawable drawable;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AnimationImageListener listener;

	public AnimationImage(View view) {
		Drawable d = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
		if (!(d instanceof AnimationDrawable)) {
			d = view.getBackground();
		}
		if (!(d instanceof AnimationDrawable)) {
			throw new NotAnimationDrawableException("the view shows no frame animation");
		}
		drawable = (AnimationDrawable) d;
	}

	public void setAnimationImageListener(AnimationImageListener listener) {
		this.listener = listener;
	}

	public void start() {
		handler.removeCallbacksAndMessages(null);
		drawable.stop();
		drawable.setOneShot(true);
		drawable.start();
		if (listener != null) {
			listener.onAnimationStart();
		}
		int total = 0;
		for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
			total += drawable.getDuration(i);
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAnimationEnd();
				}
			}
		}, total);
	}
}
