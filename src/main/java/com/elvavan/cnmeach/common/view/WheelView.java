/*
 * Draws a column of adapter strings centred on currentItem, with the rows shifted by scrollOffset,
 * and handles vertical drags to change the current item. A drag adds to scrollOffset, and settle
 * trades each whole row of offset for one step of currentItem, calling the changing listeners on
 * every step. On release settle drops whatever offset remains. Scrolling listeners hear when a
 * drag starts and when it ends, and the view asks for five rows of height, each sized by the text.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.elvavan.cnmeach.common.adapter.WheelAdapter;
import com.elvavan.cnmeach.common.util.callback.OnWheelChangedListener;
import com.elvavan.cnmeach.common.util.callback.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel of text items (from a WheelAdapter): five rows show, the middle one is the
 * current item. A drag scrolls the rows and, let go, the wheel settles on the nearest item; each
 * change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int TEXT_COLOR = 0xFF333333;
	private static final int OTHER_TEXT_COLOR = 0xFFAAAAAA;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean scrollable = true;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private float lastY;
	private float scrollOffset;
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// Sets the default text size, which also fixes the row height used by measuring, drawing
		// and settling.
		setTextSize(18);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter starts at its first item with no offset, and the listeners are not called.
		currentItem = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** Text size in sp. */
	public void setTextSize(int size) {
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics()));
		requestLayout();
		invalidate();
	}

	/** While false the wheel does not follow drags. */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects an item; an index outside the adapter is ignored. Listeners hear of a change.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Clears any partial drag so the chosen item is drawn exactly centred.
		scrollOffset = 0;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// A row is 1.8 times the text's ascent-to-descent height, rounded up, so a 20 px text span
		// gives 36 px rows.
		return (int) Math.ceil((fm.descent - fm.ascent) * 1.8f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		if (adapter != null) {
			int longest = 0;
			// The width fits the widest item, found by measuring each one with the current paint.
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				String item = adapter.getItem(i);
				if (item != null) {
					longest = Math.max(longest, (int) paint.measureText(item));
				}
			}
			width += longest;
		}
		int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Offset that puts the text's vertical middle on y, since drawText takes a baseline.
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// Draws one row past each visible edge, three above and three below, so rows sliding in
		// during a drag are already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= adapter.getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(i);
			if (text == null) {
				continue;
			}
			float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
			// Only the centred item at rest gets the dark colour, and during a drag every row is
			// grey.
			paint.setColor(i == currentItem && scrollOffset == 0 ? TEXT_COLOR : OTHER_TEXT_COLOR);
			canvas.drawText(text, x, y + baseline, paint);
		}
		paint.setColor(OTHER_TEXT_COLOR);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollable || adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps parents such as scrolling containers from taking the drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Settling during the move lets the current item follow the finger row by row.
			settle(false);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle(true);
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			invalidate();
			return true;
		default:
			return true;
		}
	}

	/**
	 * Moves the current item by whole rows while the offset is past half a row; at the end of a
	 * drag the remaining offset is dropped.
	 */
	private void settle(boolean finished) {
		int itemHeight = itemHeight();
		int count = adapter.getItemsCount();
		// Dragging down gives a positive offset and moves towards lower indices. For example, an
		// offset of 50 with 36 px rows gives round(-1.39) = -1, one item back.
		int steps = Math.round(-scrollOffset / itemHeight);
		// Clamped to the adapter range, so a long drag past either end stops at the first or last
		// item.
		int target = Math.max(0, Math.min(count - 1, currentItem + steps));
		if (target != currentItem) {
			float moved = (target - currentItem) * itemHeight;
			int old = currentItem;
			currentItem = target;
			// Adding the rows moved keeps the drawn position unchanged. In the example the offset
			// of 50 becomes 14, with the new centre one row up.
			scrollOffset += moved;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, target);
			}
		}
		// At either end the offset is held within half a row, so the wheel cannot be dragged far
		// past its first or last item. On release the leftover offset is dropped and the wheel
		// snaps to the current item.
		if (finished || (currentItem == 0 && scrollOffset > 0) || (currentItem == count - 1 && scrollOffset < 0)) {
			scrollOffset = finished ? 0 : Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
		}
	}
}
