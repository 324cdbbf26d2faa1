/*
 * Callback with a single no-argument onBackPress method and no return value.
 */
package com.elvavan.cnmeach.common.util.callback;

public interface OnBackPressListener {
	public void onBackPress();
}
