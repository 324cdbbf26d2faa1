package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elvavan.cnmeach.common.view.MarqueeText;

/**
 * The show room's scrolling line, written from its caller (TalreraShowTimeActivity:
 * setStopListen): the current common.view.MarqueeText, which tells its stop listener when its
 * text has scrolled out.
 */
public class MarqueeView extends MarqueeText implements MarqueeText.ScrollEndListener {

	private MarqueeStopListener stopListener;

	public MarqueeView(Context context) {
		super(context);
		setListener(this);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setListener(this);
	}

	public void setStopListen(MarqueeStopListener listener) {
		stopListener = listener;
	}

	@Override
	public void scrollEnd() {
		if (stopListener != null) {
			stopListener.onAnimationFinished();
		}
	}
}
