package com.elvavan.cnmeach.common.util.animation;

import android.view.View;
import android.view.animation.Animation;

final class AnimationUtils$92 implements java.lang.Runnable {

    View targetView;
    Animation animation;

    @Override
    public void run() {
        targetView.setVisibility(View.VISIBLE);
        // Each run moves the view to a new random bottom position before animating.
        targetView.setLayoutParams(AnimationUtils.getRandomBottomLayoutParams());
        targetView.startAnimation(animation);
    }

}
