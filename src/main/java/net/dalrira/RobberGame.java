/*
 * Keeps one robber game round in public fields: keys and currency amounts as strings, hands and
 * maximum blood as ints, and flags for game over and boss.
 */
package net.dalrira;

import java.io.Serializable;

public class RobberGame implements Serializable {

    private static final long serialVersionUID = 1L;
    public String gold;
    public String goldkey;
    public boolean isGameOver;
    public boolean isRobberBoss;
    public String jindou;
    public int myHand;
    public int myMaxBlood;
    public String pkId;
    public int result;
    public int robberMaxBlood;
    public int robhand;
    public String silverkey;
}
