/*
 * Hides the ball animation image and, if a user bean was set, stores it as the activity's shared
 * current user bean.
 */
package com.elvavan.cnmeach.module.throwball;

import android.view.View;

import net.dalrira.UserThrowBallBean;

class ThrowBallMapActivityBallAnimHideTask implements Runnable {


    ThrowBallMapActivity activity;
    UserThrowBallBean userBean;

    @Override
    public void run() {
        activity.ballAnimImage.setVisibility(View.GONE);
        if(userBean!=null){
            ThrowBallMapActivity.currentUserBean = userBean;
        }
    }
}
