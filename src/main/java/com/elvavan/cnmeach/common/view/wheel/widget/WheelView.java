/*
 * Draws up to seven rows from a WheelViewAdapter around the current item itself, without adding
 * them as child views: each row is built, measured and laid out off-screen, cached by index and
 * drawn with a canvas translation. A vertical drag adds to scrollOffset, and settle() moves
 * currentItem by whole rows as the offset passes half a row, notifying the changing listeners at
 * each step. On release the offset is dropped so the current row snaps back to the centre.
 */
package com.elvavan.cnmeach.common.view.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elvavan.cnmeach.common.view.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel whose rows are views from a WheelViewAdapter: five rows show, the middle one is
 * the current item. A drag scrolls the rows and, let go, the wheel settles on the nearest row;
 * each change of the current item is reported to the changing listeners.
 */
public class WheelView extends FrameLayout {

	private static final int VISIBLE_ITEMS = 5;
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * Rows built by the adapter, keyed by index; cleared whenever the rows or the width change so
	 * they are rebuilt.
	 */
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private final Paint linePaint = new Paint();
	/**
	 * 0 means not yet computed; see itemHeight(int).
	 */
	private int itemHeight = 0;
	private float lastY;
	/**
	 * Finger travel in pixels since the current row was last centred; positive moves the rows
	 * down.
	 */
	private float scrollOffset;

	/**
	 * Dropping the cache makes the next draw ask the adapter again.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemViews.clear();
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		linePaint.setColor(LINE_COLOR);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		itemViews.clear();
		itemHeight = 0;
		// Keeps currentItem inside the new rows without notifying listeners; an empty adapter
		// leaves it at 0.
		if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
			currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects a row; an index outside the adapter is ignored. Listeners hear of a change.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Jumps straight to the row, dropping any drag in progress.
		scrollOffset = 0;
		itemViews.clear();
		invalidate();
		notifyChanged(old, index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	private void notifyChanged(int old, int now) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, now);
		}
	}

	private View itemView(int index, int width) {
		View view = itemViews.get(index);
		if (view == null) {
			view = viewAdapter.getItem(index, null, this);
			if (view == null) {
				return null;
			}
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Laid out at the origin because the rows are not children; onDraw positions them by
			// translating the canvas.
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			itemViews.put(index, view);
		}
		return view;
	}

	private int itemHeight(int width) {
		if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View first = itemView(0, Math.max(width, 1));
			// A row slot is twice the first row's measured height, which leaves space around each
			// row; a 40 px row gives 80 px slots.
			itemHeight = first == null ? 0 : first.getMeasuredHeight() * 2;
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Five slots plus padding: 80 px slots give 400 px of content.
		int height = itemHeight(width) * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rows were measured at the old width, so they and the slot height must be rebuilt.
		if (w != oldw) {
			itemViews.clear();
			itemHeight = 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int width = getWidth();
		int rowHeight = itemHeight(width);
		float centerY = getHeight() / 2f;
		// Three rows on each side, one more than the five visible, so a row sliding in during a
		// drag is already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= viewAdapter.getItemsCount()) {
				continue;
			}
			View view = itemView(i, width);
			if (view == null) {
				continue;
			}
			// With 80 px slots and an offset of 20, the row after the current one is centred 100
			// px below the middle.
			float rowCenter = centerY + (i - currentItem) * rowHeight + scrollOffset;
			canvas.save();
			canvas.translate(0, rowCenter - view.getMeasuredHeight() / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, centerY - rowHeight / 2f, width, centerY - rowHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + rowHeight / 2f, width, centerY + rowHeight / 2f, linePaint);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every touch goes to the wheel itself.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			settle(false);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle(true);
			invalidate();
			return true;
		default:
			return true;
		}
	}

	/**
	 * Moves the current row by whole rows while the offset is past half a row; at the end of a
	 * drag the remaining offset is dropped.
	 */
	private void settle(boolean finished) {
		int rowHeight = Math.max(1, itemHeight(getWidth()));
		int count = viewAdapter.getItemsCount();
		// With 80 px rows and an offset of +50, steps = round(−0.625) = −1, so the previous row
		// becomes current and the offset becomes −30, keeping the rows where they were drawn.
		int steps = Math.round(-scrollOffset / rowHeight);
		int target = Math.max(0, Math.min(count - 1, currentItem + steps));
		if (target != currentItem) {
			int old = currentItem;
			scrollOffset += (target - currentItem) * rowHeight;
			currentItem = target;
			itemViews.clear();
			notifyChanged(old, target);
		}
		if (finished) {
			// Releasing snaps the current row back to the centre.
			scrollOffset = 0;
		} else if ((currentItem == 0 && scrollOffset > 0) || (currentItem == count - 1 && scrollOffset < 0)) {
			// At the first or last row, dragging past the end is held to half a row.
			scrollOffset = Math.max(-rowHeight / 2f, Math.min(rowHeight / 2f, scrollOffset));
		}
	}
}
