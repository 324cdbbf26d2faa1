package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

public class MyGamePropsGridView extends GridView {

    public MyGamePropsGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid take all the height it needs so it expands inside a scrolling parent
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
