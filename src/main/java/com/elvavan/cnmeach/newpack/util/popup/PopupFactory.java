package com.elvavan.cnmeach.newpack.util.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The older popup maker, written from its caller (TalreraShowTimeActivity's menu and flower
 * popups): a focusable popup as wide as the anchor's window that a touch outside closes, and
 * showing one at the bottom of the anchor's window.
 */
public class PopupFactory {

	public static PopupWindow create(View anchor) {
		PopupWindow popup = new PopupWindow(anchor.getContext());
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
		return popup;
	}

	public static void showAtBottom(View anchor, PopupWindow popup) {
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
