/*
 * Adds a tap-to-clear control to an EditText, using whatever drawable was last set on the right
 * side. setCompoundDrawables records that right drawable as the clear icon. When a touch ends
 * inside the icon's zone, onTouchEvent empties the text and removes all the compound drawables. It
 * also cancels the touch and calls the optional callback.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

	private Drawable clearIcon;
	private Rect clearIconBounds;
	
	/**
	 * Optional; when null, clearing still happens but no one is notified.
	 */
	private ClearInputDataCallBack clearInputCallBack;
	
	@Override
	protected void finalize() throws Throwable {
		clearIcon = null;
		clearIconBounds = null;
		super.finalize();
	}
	
	public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomEditText(Context context) {
		super(context);
	}

	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (clearIcon != null) {
				// Reads the icon's current bounds on each touch, so the zone follows whatever
				// bounds were set on the drawable.
				clearIconBounds = clearIcon.getBounds();

				final int x = (int) event.getX();
				final int y = (int) event.getY();
				// The hit zone runs from getWidth() minus the icon width minus 20 to the right
				// edge, over the padded height.
				final int left = getWidth() - clearIconBounds.width() - 20;
				final int top = getPaddingTop();
				final int bottom = getHeight() - getPaddingBottom();

				// tap on the right-hand clear icon empties the field
				if (x >= left && y >= top && y <= bottom) {
					setText("");
					setCompoundDrawables(null, null, null, null);
					// Turns the event into a cancel before it goes to super, so EditText does not
					// treat this release as a normal tap on the text.
					event.setAction(MotionEvent.ACTION_CANCEL);
					if (this.clearInputCallBack != null) {
						clearInputCallBack.clearCallBack();
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		
		if (right != null) {
			// A null right drawable leaves the stored icon in place, so only a non-null right
			// drawable replaces it.
			clearIcon = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	public void setmClearInputDataCallBack(ClearInputDataCallBack mClearInputDataCallBack) {
		this.clearInputCallBack = mClearInputDataCallBack;
	}

	public static interface ClearInputDataCallBack {
		void clearCallBack();
	}
}
