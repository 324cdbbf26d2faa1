package com.elvavan.cnmeach.common.view.wheel.widget;

/**
 * Text rows of a wheel: their count and the text of each.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
