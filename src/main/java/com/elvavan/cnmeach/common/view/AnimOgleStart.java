package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;

/** The skill animation of a plaza item, as AnimOgle. */
public class AnimOgleStart extends AnimOgle {

    public AnimOgleStart(Context context) {
        super(context);
    }

    public AnimOgleStart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
