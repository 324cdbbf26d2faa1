/*
 * Contract for a wheel's item source: text per index, item count, maximum length.
 */
package com.elvavan.cnmeach.common.adapter;

public interface WheelAdapter {
	String getItem(int index);
	int getItemsCount();
	int getMaximumLength();
}
