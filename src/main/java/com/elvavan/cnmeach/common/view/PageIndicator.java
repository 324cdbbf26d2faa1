/*
 * The view holds the dot count and the active index, and setDotCount pulls the index back inside
 * the new count. onMeasure asks for room for every dot, the gaps and the padding. onDraw paints
 * one shared drawable once per dot, changing its state and bounds each time. Changes that alter
 * the size call requestLayout as well as invalidate.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, one per page, centred; the dot of the active page is drawn in the
 * selected state of the dot drawable (a white dot over grey ones by default).
 */
public class PageIndicator extends View {

	private static final int[] STATE_ACTIVE = { android.R.attr.state_selected };
	/**
	 * An empty state set matches every state, and a StateListDrawable uses the first entry that
	 * matches. So this entry must be added after the selected one, or it would hide it.
	 */
	private static final int[] STATE_NORMAL = {};

	private int dotCount = 0;
	private int activeDot = 0;
	private Drawable dotDrawable;
	private final int dotSpacing;

	public PageIndicator(Context context) {
		this(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are given in dp and turned into pixels: at density 2, the gap is 12 px and a dot
		// is 14 px.
		dotSpacing = (int) (6 * density);
		dotDrawable = defaultDot((int) (7 * density));
	}

	private static Drawable defaultDot(int size) {
		GradientDrawable active = new GradientDrawable();
		active.setShape(GradientDrawable.OVAL);
		active.setColor(Color.WHITE);
		active.setSize(size, size);
		GradientDrawable normal = new GradientDrawable();
		normal.setShape(GradientDrawable.OVAL);
		normal.setColor(0x80FFFFFF);
		normal.setSize(size, size);
		StateListDrawable dot = new StateListDrawable();
		dot.addState(STATE_ACTIVE, active);
		dot.addState(STATE_NORMAL, normal);
		return dot;
	}

	public void setDotCount(int count) {
		dotCount = Math.max(0, count);
		// When the count shrinks, the active dot moves to the last one; with no dots it goes to 0.
		if (activeDot >= dotCount) {
			activeDot = Math.max(0, dotCount - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getDotCount() {
		return dotCount;
	}

	/**
	 * Marks the dot of the given page; an index outside 0..count-1 is ignored.
	 */
	public void setActiveDot(int index) {
		if (index >= 0 && index < dotCount) {
			activeDot = index;
			invalidate();
		}
	}

	public int getActiveDot() {
		return activeDot;
	}

	/**
	 * The drawable of one dot; its selected state marks the active page.
	 */
	public void setDotDrawable(Drawable drawable) {
		if (drawable != null) {
			dotDrawable = drawable;
			requestLayout();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int dotWidth = dotDrawable.getIntrinsicWidth();
		int dotHeight = dotDrawable.getIntrinsicHeight();
		// For example, 3 dots of 14 px with 12 px gaps need 42 + 24 = 66 px, plus the padding.
		int width = getPaddingLeft() + getPaddingRight() + dotCount * dotWidth + Math.max(0, dotCount - 1) * dotSpacing;
		int height = getPaddingTop() + getPaddingBottom() + dotHeight;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int dotWidth = dotDrawable.getIntrinsicWidth();
		int dotHeight = dotDrawable.getIntrinsicHeight();
		int total = dotCount * dotWidth + Math.max(0, dotCount - 1) * dotSpacing;
		// Centres the row: a 100 px wide view with a 66 px row starts at 17.
		int left = (getWidth() - total) / 2;
		int top = (getHeight() - dotHeight) / 2;
		for (int i = 0; i < dotCount; i++) {
			// One drawable serves every dot, so its state and bounds must be set again before each
			// draw.
			dotDrawable.setState(i == activeDot ? STATE_ACTIVE : STATE_NORMAL);
			dotDrawable.setBounds(left, top, left + dotWidth, top + dotHeight);
			dotDrawable.draw(canvas);
			left += dotWidth + dotSpacing;
		}
	}
}
