/*
 * Feeds a list of Province objects to a wheel widget: each index yields that province's name, the
 * item count is the list size, and the maximum length is reported as -1.
 */
package com.elvavan.cnmeach.module.searchuser;

import com.elvavan.cnmeach.common.adapter.WheelAdapter;
import com.elvavan.cnmeach.module.searchuser.entity.Province;

import java.util.ArrayList;

public class ProvinceWheelAdapter implements WheelAdapter {

	private ArrayList<Province> provinces;

	public ProvinceWheelAdapter(ArrayList<Province> provinces) {
		super();
		this.provinces = provinces;
	}

	@Override
	public String getItem(int index) {
		return provinces.get(index).getProvince();
	}

	@Override
	public int getItemsCount() {
		return provinces.size();
	}

	@Override
	public int getMaximumLength() {
		return -1;
	}
}
