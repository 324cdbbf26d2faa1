/*
 * Unchecked exception with an optional message; as a RuntimeException, callers need not declare or
 * catch it.
 */
package com.elvavan.cnmeach.common.util.animation.animationimage;

public class NotAnimationDrawableException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NotAnimationDrawableException() {
        super();
    }

    public NotAnimationDrawableException(String s) {
        super(s);
    }
}
