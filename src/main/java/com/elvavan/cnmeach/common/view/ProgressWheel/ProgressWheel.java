/*
 * setProgress clamps the value and redraws. onDraw fits the largest square inside the padding,
 * centres it, draws the whole faint rim, then draws the bar arc over it for the progress in
 * degrees.
 */
package com.elvavan.cnmeach.common.view.ProgressWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to 360 (degrees), e.g. while
 * a voice is recorded or played.
 */
public class ProgressWheel extends View {

	private static final int RIM_COLOR = 0x33FFFFFF;
	private static final int BAR_COLOR = 0xFFFF6A6A;

	private int progress = 0;
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 4 dp stroke, shared by the rim and the bar.
		float width = 4 * context.getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(width);
		rimPaint.setColor(RIM_COLOR);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(width);
		barPaint.setColor(BAR_COLOR);
	}

	/**
	 * Degrees of the ring to fill, clamped to 0..360.
	 */
	public void setProgress(int degrees) {
		progress = Math.max(0, Math.min(360, degrees));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A stroke is drawn centred on its path, so the oval is inset by half the stroke width to
		// keep the ring inside the square.
		float inset = barPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// On a Canvas, angle 0 points to the right and a positive sweep runs clockwise. Starting
		// at -90 begins at the top, so a progress of 90 fills the quarter from the top to the
		// right.
		canvas.drawArc(bounds, -90, progress, false, barPaint);
	}
}
