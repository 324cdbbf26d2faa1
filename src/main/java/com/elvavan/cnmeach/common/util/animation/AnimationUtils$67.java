package com.elvavan.cnmeach.common.util.animation;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class AnimationUtils$67 implements java.lang.Runnable {

    View targetView;

    @Override
    public void run() {
        AnimationDrawable animationDrawable = (AnimationDrawable) targetView.getBackground();
        // A null background still leaves the view visible. Any other non-animation background
        // throws at the cast first.
        targetView.setVisibility(View.VISIBLE);
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

}
