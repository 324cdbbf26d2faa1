/*
 * Children sit one layout width apart, and screen i shows when scrollX equals i times the width.
 * onInterceptTouchEvent takes a gesture once the finger moves sideways past the touch slop, or at
 * once if a slide is still running. onTouchEvent then drags scrollX with the finger, kept between
 * the first and last screen. On release it picks a screen by fling speed or by nearest position,
 * and snapToScreen starts the Scroller that computeScroll steps each frame. changeScreen holds
 * curScreen and tells the listener only when the index really changes.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Screens side by side (its children, each as large as the layout), one shown at a time; a
 * horizontal swipe or setCurScreen moves to another and the listener hears the new index.
 */
public class MyGiftScrollLayout extends ViewGroup {

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	/**
	 * Fling speed in pixels per second, since velocity is computed over 1000 ms. Past it, a
	 * release moves one screen whatever the position.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private int curScreen = 0;
	private float lastX;
	private float downX;
	private boolean dragging;
	private OnScreenChangeListener listener;

	public MyGiftScrollLayout(Context context) {
		this(context, null);
	}

	public MyGiftScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentScreenIndex() {
		return curScreen;
	}

	/**
	 * Shows screen index at once (clamped to the screens there are).
	 */
	public void setCurScreen(int index) {
		if (getChildCount() == 0) {
			return;
		}
		int target = Math.max(0, Math.min(getChildCount() - 1, index));
		// Stops a running slide, so computeScroll does not pull the view back toward the old
		// target after the jump.
		scroller.forceFinished(true);
		scrollTo(target * getWidth(), 0);
		changeScreen(target);
	}

	/**
	 * Slides to screen index (clamped).
	 */
	public void snapToScreen(int index) {
		if (getChildCount() == 0) {
			return;
		}
		int target = Math.max(0, Math.min(getChildCount() - 1, index));
		int dx = target * getWidth() - getScrollX();
		// The duration is two ms per pixel, capped at 600 ms: a 200 px slide takes 400 ms, a 480
		// px slide 600 ms. changeScreen runs at the start, so the listener hears the new index
		// before the slide ends.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) * 2));
		invalidate();
		changeScreen(target);
	}

	private void changeScreen(int target) {
		if (target != curScreen) {
			curScreen = target;
			if (listener != null) {
				listener.onScreenChange(target);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the layout's own specs, so every screen is measured as large as the
			// layout itself.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, i * width + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		// After a size change the old scrollX was a multiple of the old width, so it is realigned
		// to the current screen.
		if (changed) {
			scrollTo(curScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			int max = (getChildCount() - 1) * getWidth();
			// The content follows the finger, so scrollX moves the other way: a finger 30 px
			// further left raises scrollX by 30.
			int x = (int) (getScrollX() + lastX - event.getX());
			scrollTo(Math.max(0, Math.min(max, x)), 0);
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, which goes to the previous screen.
			// snapToScreen clamps, so at screen 0 this stays at 0.
			if (velocity > SNAP_VELOCITY) {
				snapToScreen(curScreen - 1);
			} else if (velocity < -SNAP_VELOCITY) {
				snapToScreen(curScreen + 1);
			} else {
				// Rounds to the nearest screen: with width 480 and scrollX 700, (700 + 240) / 480
				// = 1. Math.max keeps a zero width from dividing by zero.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
