/*
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes one page's view and fills it with its item. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
