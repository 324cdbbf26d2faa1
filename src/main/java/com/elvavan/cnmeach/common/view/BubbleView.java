package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The speech-bubble frame shown over a user's head on the map; it holds what the layout puts in
 * it and is shown or hidden as a whole.
 */
public class BubbleView extends FrameLayout {

	public BubbleView(Context context) {
		super(context);
	}

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
