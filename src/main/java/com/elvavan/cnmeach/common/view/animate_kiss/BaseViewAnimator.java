package com.elvavan.cnmeach.common.view.animate_kiss;

/**
 * The base of the kiss-gift animators: a view animator of the animations library, so they play
 * through FastAnimation like the others.
 */
public abstract class BaseViewAnimator extends com.daimajia.androidanimations.library.BaseViewAnimator {
}
