/*
 * Holds whether a show exists, plus its creation cost and days as text.
 */
package net.dalrira;

import java.io.Serializable;

public class ShowZoneInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String createCost;
    public String createDays;
    public boolean hasShow;
}
