/*
 * Serializable pair of public int bet bounds, both 0 until assigned.
 */
package net.dalrira;

import java.io.Serializable;

public class BetLimits implements Serializable {

    private static final long serialVersionUID = 1L;
    public int maxBet;
    public int minBet;
}
