package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal list of the relation dialogs; it is a HorizontalListView.
 */
public class HorizontalListView2 extends HorizontalListView {

	public HorizontalListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
