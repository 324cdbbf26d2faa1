/*
 * Measures HorizontalListView as if the width were unlimited: the width spec is replaced with
 * UNSPECIFIED and a size of 1,000,000, while the height spec passes through unchanged.
 */
package com.elvavan.cnmeach.module.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elvavan.cnmeach.common.view.HorizontalListView;

public class MyHorizontalListView extends HorizontalListView {
	
	public MyHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//宽度不受限制地测量
		widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)1e6, View.MeasureSpec.UNSPECIFIED);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
