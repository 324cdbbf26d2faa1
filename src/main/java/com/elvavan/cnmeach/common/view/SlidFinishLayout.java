/*
 * Turns a rightward horizontal drag into a slide of the whole layout, and on release past a third
 * of the width animates it off and finishes the activity. onInterceptTouchEvent takes the gesture
 * from children once the drag passes the touch slop and is wider than it is tall. onTouchEvent
 * then moves the content with scrollTo, and a Scroller driven from computeScroll settles it back
 * or out. The finishing flag stops all touch handling until the activity is closed.
 */
package com.elvavan.cnmeach.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * The root of a title-bar screen: a swipe to the right drags the whole screen along and, past a
 * third of its width, closes the activity set with setActivity. Without an activity (null) the
 * layout does not slide. With setIsSlideFromeSide(true) only a swipe that starts at the left
 * edge counts.
 */
public class SlidFinishLayout extends LinearLayout {

	private static final int SETTLE_DURATION = 250;

	private Activity activity;
	private boolean slideFromSide = false;
	private final int touchSlop;
	private final int edgeWidth;
	private final Scroller scroller;

	private float downX;
	private float downY;
	private boolean sliding;
	private boolean finishing;

	public SlidFinishLayout(Context context) {
		this(context, null);
	}

	public SlidFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The edge strip is 24 dp turned into pixels by the screen density, so density 2 gives 48
		// px.
		edgeWidth = (int) (24 * context.getResources().getDisplayMetrics().density);
		scroller = new Scroller(context);
	}

	/**
	 * The activity a completed swipe closes; null turns sliding off.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setIsSlideFromeSide(boolean fromSide) {
		slideFromSide = fromSide;
	}

	public boolean isSlideEnabled() {
		return activity != null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (activity == null || finishing) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = Math.abs(ev.getY() - downY);
			// Takes the gesture only for a rightward move past the slop that is wider than it is
			// tall, for example dx 30 and dy 10 with a slop of 16. A leftward or mostly vertical
			// move stays with the children.
			if (dx > touchSlop && dx > dy && (!slideFromSide || downX <= edgeWidth)) {
				sliding = true;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (activity == null || finishing) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (!sliding && dx > touchSlop && (!slideFromSide || downX <= edgeWidth)) {
				sliding = true;
			}
			if (sliding) {
				// A negative scroll shifts the content right. A drag back past its starting point
				// is clamped at 0, so the layout never moves left.
				scrollTo(-(int) Math.max(0, dx), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (sliding) {
				sliding = false;
				// scrollX is negative while slid, so with a width of 1080 more than 360 px of
				// slide is needed to close.
				if (-getScrollX() > getWidth() / 3) {
					slideOut();
				} else {
					slideBack();
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void slideBack() {
		int startX = getScrollX();
		scroller.startScroll(startX, 0, -startX, 0, SETTLE_DURATION);
		postInvalidate();
	}

	private void slideOut() {
		finishing = true;
		int startX = getScrollX();
		// Scrolls on to -width so the content ends fully off the right edge. For example, from
		// -400 with a width of 1080 the delta is -680.
		scroller.startScroll(startX, 0, -(getWidth() + startX), 0, SETTLE_DURATION);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (finishing && activity != null) {
			Activity closing = activity;
			activity = null;
			closing.finish();
			closing.overridePendingTransition(0, 0);
		}
	}
}
