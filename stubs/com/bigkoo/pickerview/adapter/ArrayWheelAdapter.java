/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package com.bigkoo.pickerview.adapter;

import java.util.List;

/** A wheel's items from a list. */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public ArrayWheelAdapter(List<T> items, int length) {
        this(items);
    }

    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    public int getItemsCount() {
        return items.size();
    }
}
