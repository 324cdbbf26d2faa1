/*
 * Keeps a robber round's result in public fields: counts, tips, reward and flags. RESULT_WIN is an
 * instance field rather than a constant, so it starts at zero.
 */
package net.dalrira;

import java.io.Serializable;

public class RobberState implements Serializable {

    private static final long serialVersionUID = 1L;
    public int RESULT_WIN;
    public int bottomCount;
    public boolean finished;
    public String myTip;
    public String pkId;
    public int result;
    public String rewardCount;
    public String rivalTip;
    public int topCount;
    public boolean unreal;
}
