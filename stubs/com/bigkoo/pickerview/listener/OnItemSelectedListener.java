/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
