/*
 * Grows a view into place from below: it starts at three times its size, offset downward, and
 * shrinks back to its natural size and laid-out position.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.elvavan.cnmeach.App;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class BaseGiftShowAnim extends BaseViewAnimator {
    @Override
    protected void prepare(View view) {
        // The start offset is half the screen height minus half the view height, so a 1920-pixel
        // screen and a 200-pixel view start 860 pixels down.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(view, "translationY", App.screen_height/2 - view.getHeight()/2, 0),
                ObjectAnimator.ofFloat(view, "scaleX", 3, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 3, 1));
    }
}
