package com.elvavan.cnmeach.common.util.animation;

import android.view.View;
import android.view.animation.Animation;

final class AnimationUtils$91 extends AnimationEndListener {

    View targetView;

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also removes the view from layout, unlike INVISIBLE.
        targetView.setVisibility(View.GONE);
    }

}
