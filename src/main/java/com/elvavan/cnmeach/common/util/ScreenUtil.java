package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Where a screen's content starts: titlebar_height is the distance from the top of the display to
 * the content area, the status bar and the title bar together.
 */
public class ScreenUtil {
	public int titlebar_height;

	private ScreenUtil(Activity activity) {
		View content = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		if (content != null) {
			int[] location = new int[2];
			content.getLocationOnScreen(location);
			titlebar_height = location[1];
		}
	}

	/** Measured for the activity at each call, as the bars differ from screen to screen. */
	public static ScreenUtil getInstance(Activity activity) {
		return new ScreenUtil(activity);
	}
}
