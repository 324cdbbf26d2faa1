/*
 * Groups eight BallPageData values, one list and one page for each of four positions from first to
 * fourth, and exposes them only through getters. Nothing here assigns them, so each one stays null
 * unless it is filled by deserialization or field-level filling. Readers must therefore check
 * every value for null before using it.
 */
package net.dalrira;

import java.io.Serializable;

public class RankingData implements Serializable {

    private static final long serialVersionUID = 1L;
    private BallPageData firstList;
    private BallPageData firstPage;
    private BallPageData fourthList;
    private BallPageData fourthPage;
    private BallPageData secondList;
    private BallPageData secondPage;
    private BallPageData thirdList;
    private BallPageData thirdPage;

    public BallPageData getFirstList() {
        return firstList;
    }

    public BallPageData getFirstPage() {
        return firstPage;
    }

    public BallPageData getFourthList() {
        return fourthList;
    }

    public BallPageData getFourthPage() {
        return fourthPage;
    }

    public BallPageData getSecondList() {
        return secondList;
    }

    public BallPageData getSecondPage() {
        return secondPage;
    }

    public BallPageData getThirdList() {
        return thirdList;
    }

    public BallPageData getThirdPage() {
        return thirdPage;
    }
}
