/*
 * Serializable rank figures in public fields: rank value, gap, trend, points, gold and glamour as
 * strings, plus isRank.
 */
package net.dalrira;

import java.io.Serializable;

public class MyHotRankDetailsInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String consumgold;
    public String gap;
    public String glamourval;
    public boolean isRank;
    public String points;
    public String rankValue;
    public String trend;
}
