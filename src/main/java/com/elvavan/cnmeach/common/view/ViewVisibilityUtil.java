package com.elvavan.cnmeach.common.view;

import android.view.View;

/**
 * Shows or hides (GONE) a view that may be missing.
 */
public class ViewVisibilityUtil {

	public static void show(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void hide(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
}
