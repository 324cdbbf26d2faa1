/*
 * Text wheel adapter over the consecutive integers from minValue to maxValue inclusive; with no
 * bounds given this is 0 to 9, which is 10 items.
 */
package com.elvavan.cnmeach.common.view.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	public final static int DEFAULT_MAX_VALUE = 9;
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context) {
		this(context, 0, DEFAULT_MAX_VALUE);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue,
			String format) {
		super(context);

		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer
					.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
