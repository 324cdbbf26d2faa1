package com.elvavan.cnmeach.module.throwball;

import java.util.ArrayList;

/**
 * The ball pool around the user, as BallPoolParser reads it: the balls of users and of the
 * system, the latest received ones, the price of a throw, the free throws left and the activity
 * banner.
 */
public class HydrangeaPool {
    public ArrayList<Ball> userBalls = new ArrayList<>();
    public ArrayList<Ball> systemBalls = new ArrayList<>();
    public ArrayList<Ball> lastBalls = new ArrayList<>();
    public String moneyType;
    public String price;
    public String freeBallTotalNum;
    public String freeBallNum;
    public String lat;
    public String lng;
    public Events events;
    public String show_num;
    public String throw_radius;
}
