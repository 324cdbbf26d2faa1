/*
 * AnimationComposer collects a duration, a delay, an interpolator and listeners, and hands them to
 * its one BaseViewAnimator only in playOn, which then starts it on the view. The YoYoString that
 * playOn returns wraps the same animator and view, so its state and stop calls act on that play.
 * The onStart, onEnd, onCancel and onRepeat callbacks each become a CallbackListener that answers
 * just one event.
 */
package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a BaseViewAnimator on a view in one chained call:
 * {@code FastAnimation.with(animator).duration(500).delay(100).onEnd(callback).playOn(view)}.
 * The returned YoYoString stops the animation again.
 */
public class FastAnimation {

	/**
	 * One step of an animation's life (start, end, cancel or repeat).
	 */
	public interface AnimatorCallback {
		void call(Animator animator);
	}

	public static AnimationComposer with(BaseViewAnimator animator) {
		return new AnimationComposer(animator);
	}

	public static final class AnimationComposer {
		private final BaseViewAnimator animator;
		/**
		 * Used when duration() is not called.
		 */
		private long duration = BaseViewAnimator.DURATION;
		private long delay = 0;
		private Interpolator interpolator;
		/**
		 * Kept in the order added and passed to the animator in that order.
		 */
		private final List<Animator.AnimatorListener> listeners = new ArrayList<Animator.AnimatorListener>();

		private AnimationComposer(BaseViewAnimator animator) {
			this.animator = animator;
		}

		public AnimationComposer duration(long duration) {
			this.duration = duration;
			return this;
		}

		public AnimationComposer delay(long delay) {
			this.delay = delay;
			return this;
		}

		public AnimationComposer interpolate(Interpolator interpolator) {
			this.interpolator = interpolator;
			return this;
		}

		public AnimationComposer withListener(Animator.AnimatorListener listener) {
			listeners.add(listener);
			return this;
		}

		public AnimationComposer onStart(final AnimatorCallback callback) {
			// Each call adds its own listener, so two onStart calls run both callbacks.
			listeners.add(new CallbackListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					callback.call(animation);
				}
			});
			return this;
		}

		public AnimationComposer onEnd(final AnimatorCallback callback) {
			listeners.add(new CallbackListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					callback.call(animation);
				}
			});
			return this;
		}

		public AnimationComposer onCancel(final AnimatorCallback callback) {
			listeners.add(new CallbackListener() {
				@Override
				public void onAnimationCancel(Animator animation) {
					callback.call(animation);
				}
			});
			return this;
		}

		public AnimationComposer onRepeat(final AnimatorCallback callback) {
			listeners.add(new CallbackListener() {
				@Override
				public void onAnimationRepeat(Animator animation) {
					callback.call(animation);
				}
			});
			return this;
		}

		/**
		 * Starts the animation on target now (after the delay, if one was set).
		 */
		public YoYoString playOn(View target) {
			// Settings reach the animator only here; calls on the composer after playOn leave the
			// running animation as it is.
			animator.setDuration(duration).setStartDelay(delay);
			// Without an interpolator the animator keeps its own.
			if (interpolator != null) {
				animator.setInterpolator(interpolator);
			}
			for (Animator.AnimatorListener listener : listeners) {
				animator.addAnimatorListener(listener);
			}
			animator.animate(target);
			// The handle holds the same animator, so its isStarted and isRunning follow this play.
			return new YoYoString(animator, target);
		}
	}

	/**
	 * A handle on a playing animation.
	 */
	public static final class YoYoString {
		private final BaseViewAnimator animator;
		private final View target;

		private YoYoString(BaseViewAnimator animator, View target) {
			this.animator = animator;
			this.target = target;
		}

		public boolean isStarted() {
			return animator.isStarted();
		}

		public boolean isRunning() {
			return animator.isRunning();
		}

		public void stop() {
			stop(true);
		}

		/**
		 * Cancels the animation; with reset the view also gets back its plain alpha, scale,
		 * rotation and translation.
		 */
		public void stop(boolean reset) {
			animator.cancel();
			// Only with reset is the view put back; stop() passes true.
			if (reset) {
				animator.reset(target);
			}
		}
	}

	/**
	 * Every method does nothing, so each subclass overrides only the event it reports.
	 */
	private static class CallbackListener implements Animator.AnimatorListener {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	}
}
