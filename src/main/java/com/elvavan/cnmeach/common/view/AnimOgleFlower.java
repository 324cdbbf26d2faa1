package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;

/** The skill animation of a plaza item, as AnimOgle. */
public class AnimOgleFlower extends AnimOgle {

    public AnimOgleFlower(Context context) {
        super(context);
    }

    public AnimOgleFlower(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
