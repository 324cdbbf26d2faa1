/*
 * Wraps a WheelAdapter so it works as a text wheel adapter, passing item count and item text
 * through to it; getAdapter returns the wrapped instance.
 */
package com.elvavan.cnmeach.common.view.wheel.widget.adapters;

import android.content.Context;

import com.elvavan.cnmeach.common.view.wheel.widget.WheelAdapter;

public class AdapterWheel extends AbstractWheelTextAdapter {
	
	private WheelAdapter wheelAdapter;
	
	
	public AdapterWheel(Context context, WheelAdapter wheelAdapter) {
		super(context);
		
		this.wheelAdapter = wheelAdapter;
	}
	
	public WheelAdapter getAdapter()
	{
		return this.wheelAdapter;
	}
	
	@Override
	protected CharSequence getItemText(int index) {
		return wheelAdapter.getItem(index);
	}
	
	@Override
	public int getItemsCount() {
		return wheelAdapter.getItemsCount();
	}
	
}
