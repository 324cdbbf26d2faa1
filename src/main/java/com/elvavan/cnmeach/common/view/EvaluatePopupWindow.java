/*
 * Extends PopupWindow without adding any behavior. Each constructor passes its arguments unchanged
 * to the PopupWindow constructor with the same parameters, so the class works exactly like a plain
 * PopupWindow.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class EvaluatePopupWindow extends PopupWindow {

	public EvaluatePopupWindow() {
		super();
	}

	public EvaluatePopupWindow(Context context) {
		super(context);
	}

	public EvaluatePopupWindow(View contentView) {
		super(contentView);
	}

	public EvaluatePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EvaluatePopupWindow(int width, int height) {
		super(width, height);
	}

	public EvaluatePopupWindow(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public EvaluatePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public EvaluatePopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

}
