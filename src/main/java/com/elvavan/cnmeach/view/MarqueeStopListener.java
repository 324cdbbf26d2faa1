package com.elvavan.cnmeach.view;

/**
 * A MarqueeView's line ran out, written from its caller (TalreraShowTimeActivity, which goes on
 * to its next effect).
 */
public interface MarqueeStopListener {

	void onAnimationFinished();
}
