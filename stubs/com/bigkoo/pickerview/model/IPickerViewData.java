/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package com.bigkoo.pickerview.model;

/** An item that a wheel shows by this text. */
public interface IPickerViewData {
    String getPickerViewText();
}
