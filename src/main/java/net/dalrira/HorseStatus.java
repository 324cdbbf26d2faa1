/*
 * Public int fields for a horse match id and its minimum and maximum money, all 0 until assigned.
 */
package net.dalrira;

import java.io.Serializable;

public class HorseStatus implements Serializable {

    private static final long serialVersionUID = 1L;
    public int matchId;
    public int maxMoney;
    public int minMoney;
}
