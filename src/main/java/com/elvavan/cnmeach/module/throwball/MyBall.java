package com.elvavan.cnmeach.module.throwball;

import java.util.ArrayList;

/**
 * The answer to IQSender.getMyBall: the balls this user threw, posted for MyThrowBallActivity.
 */
public class MyBall {
    public ArrayList<Ball> balls = new ArrayList<>();
}
