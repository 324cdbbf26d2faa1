/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called with the picker's custom layout once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
