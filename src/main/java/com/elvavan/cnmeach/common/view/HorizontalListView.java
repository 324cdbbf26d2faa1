/*
 * Shows adapter items side by side in a horizontally scrolling row, keeping attached only the
 * children that overlap the visible width. Touch events go through a GestureDetector: a drag moves
 * mCurrentX and a fling starts the Scroller, and each change calls requestLayout. onLayout then
 * clamps the position, drops children that scrolled past either edge into a recycle queue, asks
 * the adapter for views to fill the gaps, and shifts every child by the scroll delta. While the
 * Scroller is still running, onLayout posts another layout pass, so a fling advances one step per
 * pass.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {


	public boolean mAlwaysOverrideTouch = true;
	protected ListAdapter adapter;
	/**
	 * Adapter position of the item just left of the first attached child; -1 when the first child
	 * is item 0.
	 */
	private int mLeftViewIndex = -1;
	/**
	 * Adapter position the next child added on the right will take, one past the last attached
	 * child.
	 */
	private int mRightViewIndex = 0;
	/**
	 * Scroll position the attached children were last laid out at; onLayout compares it with
	 * mCurrentX to get the shift.
	 */
	protected int mDisplayOffset = 0;
	protected Scroller mScroller;
	private GestureDetector mGestureDetector;
	/**
	 * Target scroll position in pixels from the start of the row, set by drag, fling or scrollTo
	 * and clamped to 0..mMaxX in onLayout.
	 */
	protected int mCurrentX;
	/**
	 * Largest allowed mCurrentX; it stays at Integer.MAX_VALUE until fillRight has measured the
	 * last item.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Left edge given to the first attached child in offsetChildren; removing a child on the left
	 * adds its width and adding one back subtracts it.
	 */
	private int mLeftViewsWidth = 0;
	/**
	 * Views taken out of the layout, handed back to the adapter as convertView in first-in,
	 * first-out order.
	 */
	private Queue<View> mRecycler = new LinkedList<View>();
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private AdapterView.OnItemLongClickListener mOnItemLongClickListener;
	/**
	 * Set by the data observer and consumed by the next onLayout, which rebuilds the children.
	 */
	private boolean mDataChanged = false;


	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}


	/**
	 * Resets scroll and index state to an empty row and creates a fresh Scroller and
	 * GestureDetector; the constructor, clearList and data-change handling all rely on it.
	 */
	private synchronized void initView() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mMaxX = Integer.MAX_VALUE;
		mLeftViewsWidth = 0;
		mScroller = new Scroller(getContext());
		mGestureDetector = new GestureDetector(getContext(), mOnGesture);
	}


	@Override
	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}


	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mOnItemLongClickListener = listener;
	}


	/**
	 * onChanged only sets a flag, so the rebuild happens inside onLayout; onInvalidated drops all
	 * children and the scroll position at once.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			synchronized (HorizontalListView.this) {
				mDataChanged = true;
			}
			invalidate();
			requestLayout();
		}


		@Override
		public void onInvalidated() {
			clearList();
			invalidate();
			requestLayout();
		}
	};


	private synchronized void clearList() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}


	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}


	@Override
	public View getSelectedView() {

		return null;
	}


	@Override
	public void setAdapter(ListAdapter adapter) {
		// Only one adapter is observed at a time, so the old one stops notifying this view.
		if (null != this.adapter) {
			this.adapter.unregisterDataSetObserver(mDataObserver);
		}
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(mDataObserver);
		clearList();
	}


	@Override
	public void setSelection(int position) {

	}


	/**
	 * A viewPos of -1 appends on the right and 0 prepends on the left; the child is measured
	 * AT_MOST this view's size, and that measured width is what the fill and offset steps add up.
	 */
	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
		}

		// Adding the child during layout without requesting another layout keeps each pass from
		// triggering a new one.
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}


	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (adapter == null) {
			return;
		}

		// Rebuilds every child but keeps mCurrentX; since initView zeroes mDisplayOffset, the
		// refill starts at item 0 with the whole scroll as dx.
		if (mDataChanged) {
			int oldCurrentX = mCurrentX;
			initView();
			removeAllViewsInLayout();
			mCurrentX = oldCurrentX;
			mDataChanged = false;
		}

		// While a fling or scrollTo is running, the Scroller's current x replaces the drag
		// position.
		if (mScroller.computeScrollOffset()) {
			int scrollx = mScroller.getCurrX();
			mCurrentX = scrollx;
		}

		// Clamping also stops any running scroll, so the posted relayouts end at either edge.
		if (mCurrentX <= 0) {
			mCurrentX = 0;
			mScroller.forceFinished(true);
		}
		if (mCurrentX >= mMaxX) {
			mCurrentX = mMaxX;
			mScroller.forceFinished(true);
		}

		// Distance to move the children: displayed at 300 and now at 340 gives -40, so every child
		// shifts 40 pixels left.
		int dx = mDisplayOffset - mCurrentX;


		// Off-screen children are dropped first so recycled views are ready when gaps are filled;
		// offsetChildren runs last because the fill steps only test edges with dx added.
		removeNonVisibleViews(dx);
		fillViews(dx);
		offsetChildren(dx);

		mDisplayOffset = mCurrentX;

		// A scroll still in progress schedules another pass on the UI thread, which reads the next
		// Scroller position.
		if (!mScroller.isFinished()) {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			};
			post(r);
		}


	}


	/**
	 * A child whose right edge would be at or left of 0 after the shift is recycled and added to
	 * mLeftViewsWidth; one whose left edge would reach the width is recycled from the right end.
	 */
	private void removeNonVisibleViews(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			mLeftViewsWidth += child.getMeasuredWidth();
			mRecycler.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);

		}

		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRecycler.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}


	/**
	 * The right side is filled first, then the left; with no children both start from edge 0.
	 */
	private void fillViews(int dx) {
		View child = getChildAt(getChildCount() - 1);
		fillRight(child != null ? child.getRight() : 0, dx);
		child = getChildAt(0);
		fillLeft(child != null ? child.getLeft() : 0, dx);
	}


	private void fillRight(int rightEdge, int dx) {

		while (rightEdge + dx < getWidth() && mRightViewIndex < adapter.getCount()) {

			View child = adapter.getView(mRightViewIndex, mRecycler.poll(),
					this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();

			// Once the last item is measured, mMaxX becomes the scroll that puts its right edge at
			// the view's right edge: offset 0, rightEdge 1200 and width 480 give 720. A row
			// narrower than the view is clamped to 0.
			if (mRightViewIndex == adapter.getCount() - 1) {
				mMaxX = mDisplayOffset + rightEdge - getWidth();
			}

			if (mMaxX < 0) {
				mMaxX = 0;
			}
			mRightViewIndex++;
		}

	}


	/**
	 * Prepends items while the shifted left edge is still inside the view and earlier positions
	 * remain.
	 */
	private void fillLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = adapter.getView(mLeftViewIndex, mRecycler.poll(),
					this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mLeftViewsWidth -= child.getMeasuredWidth();
		}
	}


	/**
	 * Lays children out left to right from mLeftViewsWidth plus dx and stores that as the new
	 * start.
	 */
	private void offsetChildren(int dx) {

		if (getChildCount() > 0) {
			int left = mLeftViewsWidth + dx;
			mLeftViewsWidth = left;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth + child.getPaddingRight();
			}
		}
	}


	/**
	 * Velocity is negated because a leftward fling, which has negative x velocity, must increase
	 * mCurrentX; the fling is bounded to 0..mMaxX.
	 */
	protected boolean handleFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		synchronized (this) {
			mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();

		return true;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		// Compares raw screen coordinates with the child's on-screen bounds, so this view's own
		// position doesn't matter.
		private boolean isTouchInView(MotionEvent e, View v) {
			Rect outRect = new Rect();

			int[] locs = new int[2];
			v.getLocationOnScreen(locs);
			int left = locs[0];
			int right = left + v.getWidth();
			int top = locs[1];
			int bottom = top + v.getHeight();
			outRect.set(left, top, right, bottom);
			return outRect.contains((int) e.getRawX(), (int) (e.getRawY()));
		}


		@Override
		public boolean onDown(MotionEvent e) {
			return HorizontalListView.this.handleDown(e);
		}


		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return HorizontalListView.this.handleFling(e1, e2, velocityX, velocityY);
		}


		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			synchronized (HorizontalListView.this) {
				// distanceX is positive when the finger moves left, which advances the row;
				// clamping waits for onLayout.
				mCurrentX += (int) distanceX;

			}
			requestLayout();

			return true;
		}


		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Child i sits at adapter position mLeftViewIndex + 1 + i.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (isTouchInView(e, child)) {

					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(HorizontalListView.this, child, mLeftViewIndex + 1 + i, adapter.getItemId(mLeftViewIndex + 1 + i));
					}

					if (mOnItemSelectedListener != null) {
						mOnItemSelectedListener.onItemSelected(HorizontalListView.this, child, mLeftViewIndex + 1 + i, adapter.getItemId(mLeftViewIndex + 1 + i));
					}
					break;
				}
			}

			return true;
		}


		@Override
		public void onLongPress(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (isTouchInView(e, child)) {

					if (mOnItemLongClickListener != null) {
						mOnItemLongClickListener.onItemLongClick(HorizontalListView.this, child, mLeftViewIndex + 1 + i, adapter.getItemId(mLeftViewIndex + 1 + i));
					}
					break;
				}
			}

		}

	};


	/**
	 * A touch stops a running fling at once; returning true lets the detector keep reporting the
	 * gesture.
	 */
	protected boolean handleDown(MotionEvent e) {
		mScroller.forceFinished(true);
		return true;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children see the event first, and the gesture detector gets it as well, even when a
		// child consumed it.
		handled |= mGestureDetector.onTouchEvent(ev);
		return handled;
	}


	/**
	 * Animates from the current position to x with the Scroller's default duration; onLayout
	 * clamps the result.
	 */
	public synchronized void scrollTo(int x) {
		mScroller.startScroll(mCurrentX, 0, x - mCurrentX, 0);
		requestLayout();
	}
}
