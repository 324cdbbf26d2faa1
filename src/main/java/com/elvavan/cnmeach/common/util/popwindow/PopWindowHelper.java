package com.elvavan.cnmeach.common.util.popwindow;

/**
 * What a pop-up window tells the view that opened it.
 */
public class PopWindowHelper {

	public interface OnPopWindowClosedListener {
		void onPopWindowClosed();
	}
}
