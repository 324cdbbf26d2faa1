package com.elvavan.cnmeach.common.view.wheel.widget;

/**
 * The current item of a wheel changed from oldValue to newValue.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
