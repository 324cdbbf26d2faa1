/*
 * A RelativeLayout whose three constructors and whose draw and layout overrides all hand off to
 * RelativeLayout unchanged. It takes the same listener type that ResizeLayout declares.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeView extends RelativeLayout {

    public void setOnResizeListener(ResizeLayout.OnResizeListener l) {
    }

    public ResizeView(Context context) {
        super(context);
    }

    public ResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This constructor lets a style attribute supply default attribute values when the view is
     * inflated.
     */
    public ResizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
