/*
 * TextView that scrolls its text sideways on a LoopTimer started after inflation and stopped when
 * the view is detached; it is measured very wide so the text can move.
 */
package com.elvavan.cnmeach.module.throwball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.common.util.LoopTimer;

public class FocusedTextView extends TextView {
	public FocusedTextView (Context context) {
		super(context);
	}

	LoopTimer loopTimer;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (loopTimer != null) {
			loopTimer.stop();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (loopTimer != null) {
			loopTimer.stop();
		}
		scrollPostion = 0;
		scrollBy(0, 0);
		// Each tick moves 3 pixels if the scroll is still where the last tick left it, so a
		// position of 9 becomes 12; if something else moved it, the view snaps back to the stored
		// position.
		loopTimer = new LoopTimer(new Runnable() {
			@Override
			public void run() {
				int currentPosition = getScrollX();
				if (scrollPostion == currentPosition) {
					scrollBy(3, 0);
					scrollPostion = currentPosition + 3;
				} else {
					scrollTo(scrollPostion, 0);
				}
			}
		}, 10);
		loopTimer.start();
	}

	public int scrollPostion = 0;

	public FocusedTextView (Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public FocusedTextView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Very wide exact width so the text stays on one line and can scroll
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, View.MeasureSpec.EXACTLY), heightMeasureSpec);
	}

	/**
	 * Needs the timer created in onFinishInflate; stops it, resets the stored position to 0 and
	 * starts it again.
	 */
	public void reStart() {
		loopTimer.stop();
		scrollPostion = 0;
		scrollBy(0, 0);
		loopTimer.start();
	}
}
