/*
 * Text wheel adapter over an array: the count is the array length, and an item's text is the
 * element itself when it is a CharSequence, otherwise its toString. Indexes out of range give
 * null.
 */
package com.elvavan.cnmeach.common.view.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
    private T items[];
    
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
    }

    @Override
    public int getItemsCount() {
		return items.length;
    }

}
