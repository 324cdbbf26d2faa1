package com.elvavan.cnmeach.module.throwball;

/**
 * The answer to a throw, as ThrowParser reads it: the error code and text ("0" when the throw
 * went through), the free throws left and the thrown ball.
 */
public class ThrowBean {
    public String code = "0";
    public String errorDesc;
    public String free_num;
    public Ball ball;
}
