/*
 * Exposes a string list to a wheel widget by index and size, keeping the caller's list by
 * reference; getMaximumLength reports -1.
 */
package com.elvavan.cnmeach.module.searchuser;

import com.elvavan.cnmeach.common.adapter.WheelAdapter;

import java.util.ArrayList;

public class CityWheelAdapter implements WheelAdapter {
	private ArrayList<String> items = null;

	public CityWheelAdapter(ArrayList<String> hobbyNames) {
		items = hobbyNames;
	}

	@Override
	public String getItem(int index) {
		return items.get(index);
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		return -1;
	}
}
