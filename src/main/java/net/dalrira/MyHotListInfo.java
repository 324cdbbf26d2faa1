/*
 * Serializable set of twelve MyHotRankDetailsInfo slots, one global and one zone slot for each of
 * six rankings, plus a myZone string. Each slot is null until assigned, so readers must check it
 * before use.
 */
package net.dalrira;

import java.io.Serializable;

public class MyHotListInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public MyHotRankDetailsInfo globalTotalGlamour;
    public MyHotRankDetailsInfo globalTotalGoddness;
    public MyHotRankDetailsInfo globalWeekGlamour;
    public MyHotRankDetailsInfo globalWeekGoddness;
    public MyHotRankDetailsInfo globalWeekRich;
    public MyHotRankDetailsInfo globalWeekRookie;
    public String myZone;
    public MyHotRankDetailsInfo zoneTotalGlamour;
    public MyHotRankDetailsInfo zoneTotalGoddness;
    public MyHotRankDetailsInfo zoneWeekGlamour;
    public MyHotRankDetailsInfo zoneWeekGoddness;
    public MyHotRankDetailsInfo zoneWeekRich;
    public MyHotRankDetailsInfo zoneWeekRookie;
}
