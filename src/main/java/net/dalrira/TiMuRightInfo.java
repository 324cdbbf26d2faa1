/*
 * Serializable set of public int counters, the right TiMu count and four reward amounts, each 0
 * until assigned.
 */
package net.dalrira;

import java.io.Serializable;

public class TiMuRightInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public int rewardGlory;
    public int rewardGoldKey;
    public int rewardJindou;
    public int rewardJindouKey;
    public int rightTimuNum;
}
