package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;

/** The skill animation of a plaza item, as AnimOgle. */
public class AnimOgleWave extends AnimOgle {

    public AnimOgleWave(Context context) {
        super(context);
    }

    public AnimOgleWave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
