package com.elvavan.cnmeach.module.account;

import android.support.v4.app.Fragment;

/**
 * Base of GetAccountActivity's guide pages: when a page is selected the pager resets the animations
 * of the pages beside it and of itself, then plays its own.
 */
public abstract class AccountAnimFragment extends Fragment {

    /** Stops the page's animations. */
    abstract void stopAnimations();

    /** Plays the page's animations. */
    abstract void startAnimations();

    public void resetAnim() {
        stopAnimations();
    }

    public void playAnim() {
        startAnimations();
    }
}
