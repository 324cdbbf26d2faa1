/*
 * Base for wheel adapters that keeps data observers in a list created on the first registration.
 * Unregistering before any registration does nothing.
 */
package com.elvavan.cnmeach.common.view.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	private List<DataSetObserver> observers;
	
	/**
	 * By default subclasses supply no view for empty slots.
	 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if(observers == null)
			observers = new LinkedList<DataSetObserver>();
		
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if(observers != null)
			observers.remove(observer);
	}
	
}
