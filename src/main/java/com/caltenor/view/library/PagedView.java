/*
 * Lays the adapter's views side by side, each one view wide, and shows a page by scrolling, so
 * scrollX is currentPage times the width once a slide ends. populate rebuilds the children
 * whenever the adapter changes. A drag is claimed in onInterceptTouchEvent or onTouchEvent once it
 * passes the touch slop; onTouchEvent then moves the pages with the finger, and on lift picks a
 * page from the fling speed or the nearest half. smoothScrollToPage starts the Scroller, and
 * computeScroll steps it each frame.
 */
package com.caltenor.view.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Shows the views of a PagedAdapter as full-size pages side by side, one at a time. A horizontal
 * swipe (or a smoothScrollTo... call) moves to the next or previous page; the listener hears when
 * a drag starts and stops and when the page changes.
 */
public class PagedView extends ViewGroup {

	/**
	 * onStartTracking comes when a drag passes the slop, onStopTracking on lift before the snap,
	 * onPageChanged when the snap starts.
	 */
	public interface OnPagedViewChangeListener {
		void onStartTracking(PagedView pagedView);

		void onStopTracking(PagedView pagedView);

		void onPageChanged(PagedView pagedView, int oldPage, int newPage);
	}

	private static final int SNAP_DURATION = 300;
	/**
	 * In pixels per second, the unit computeCurrentVelocity(1000) gives.
	 */
	private static final int MIN_FLING_VELOCITY = 400;

	private PagedAdapter adapter;
	private OnPagedViewChangeListener listener;
	private int currentPage = 0;
	private final Scroller scroller;
	private final int touchSlop;
	/**
	 * Obtained on the first touch event and recycled on every up or cancel.
	 */
	private VelocityTracker velocityTracker;
	private float downX;
	private float lastX;
	/**
	 * Also set on a down while a snap still runs, so touching a moving pager catches it.
	 */
	private boolean tracking;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public PagedView(Context context) {
		this(context, null);
	}

	public PagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagedAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter starts at the first page with no onPageChanged call.
		currentPage = 0;
		scrollTo(0, 0);
		populate();
	}

	public PagedAdapter getAdapter() {
		return adapter;
	}

	public void setOnPageChangeListener(OnPagedViewChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * Each position's present child is offered to getView for reuse; a different view replaces it
	 * at that index, and extra children are cut from the end. If the current page is now past the
	 * end, the pager jumps to the last page, or 0 when empty: with 5 pages on page 4 shrinking to
	 * 3, currentPage becomes 2 and scrollX 2 times the width.
	 */
	private void populate() {
		int count = getPageCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			// adapter is not null here, since getPageCount is 0 without one.
			View page = adapter.getView(i, old, this);
			if (page != old) {
				if (old != null) {
					removeViewAt(i);
				}
				addView(page, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}
		if (currentPage >= count) {
			int old = currentPage;
			currentPage = Math.max(0, count - 1);
			scroller.forceFinished(true);
			scrollTo(currentPage * getWidth(), 0);
			if (old != currentPage && listener != null) {
				listener.onPageChanged(this, old, currentPage);
			}
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// With an unspecified height each page picks its own, and the tallest sets the pager's
		// height.
		int childHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidth, childHeight);
			tallest = Math.max(tallest, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(tallest, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page i starts at i times the width; at width 480 page 2 spans 960 to 1440.
			child.layout(i * width, 0, i * width + width, child.getMeasuredHeight());
		}
		// After a resize the scroll is put back on currentPage, unless a slide is running.
		if (changed && scroller.isFinished()) {
			scrollTo(currentPage * width, 0);
		}
	}

	public void smoothScrollToNext() {
		smoothScrollToPage(currentPage + 1);
	}

	public void smoothScrollToPrevious() {
		smoothScrollToPage(currentPage - 1);
	}

	/**
	 * Slides to page (clamped to the first and last page) and reports the change.
	 */
	public void smoothScrollToPage(int page) {
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// With 3 pages, page 5 becomes 2 and page -1 becomes 0.
		int target = Math.max(0, Math.min(count - 1, page));
		// Measured from the present scroll, so a snap continues from where a drag left the pages.
		int dx = target * getWidth() - getScrollX();
		scroller.forceFinished(true);
		scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
		int old = currentPage;
		// Set when the slide starts, so getCurrentPage and the listener see the target while the
		// pages still move.
		currentPage = target;
		invalidate();
		if (old != target && listener != null) {
			listener.onPageChanged(this, old, target);
		}
	}

	@Override
	public void computeScroll() {
		// Returns false once the slide is done, which stops the redraw loop.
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
			tracking = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				lastX = ev.getX();
				startTracking();
			}
			break;
		default:
			break;
		}
		// true hands the rest of the gesture to onTouchEvent instead of the child.
		return tracking;
	}

	private void startTracking() {
		if (!tracking) {
			tracking = true;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the horizontal drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (listener != null) {
				listener.onStartTracking(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getPageCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch halts a running snap; the pages stay there until the lift picks a page.
			scroller.forceFinished(true);
			downX = lastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!tracking && Math.abs(event.getX() - downX) > touchSlop) {
				startTracking();
			}
			if (tracking) {
				int maxScroll = (getPageCount() - 1) * getWidth();
				// A finger moving left lowers x and raises the scroll toward the next page; the
				// result is clamped between the first and last page.
				int x = (int) (getScrollX() + lastX - event.getX());
				scrollTo(Math.max(0, Math.min(maxScroll, x)), 0);
			}
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (tracking) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				int target;
				// A positive velocity means the finger moved right, toward the previous page.
				if (velocity > MIN_FLING_VELOCITY) {
					target = currentPage - 1;
				} else if (velocity < -MIN_FLING_VELOCITY) {
					target = currentPage + 1;
				} else {
					// The nearest page: at width 480, scrollX 700 gives (700+240)/480 = 1, scrollX
					// 730 gives 2; Math.max avoids dividing by a zero width.
					target = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
				}
				tracking = false;
				if (listener != null) {
					listener.onStopTracking(this);
				}
				smoothScrollToPage(target);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			return true;
		default:
			return true;
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children added without params fill the pager.
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
