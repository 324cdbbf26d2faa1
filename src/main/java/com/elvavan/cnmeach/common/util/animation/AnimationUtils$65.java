package com.elvavan.cnmeach.common.util.animation;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class AnimationUtils$65 implements java.lang.Runnable {

    View targetView;

    @Override
    public void run() {
        // The cast throws ClassCastException unless the background is an AnimationDrawable or
        // null.
        AnimationDrawable animationDrawable = (AnimationDrawable) targetView.getBackground();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

}
