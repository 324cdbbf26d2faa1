/*
 * Serializable read-only record of one consumption entry: amount, date and name, all kept as
 * strings, so no date parsing happens here.
 */
package net.dalrira;

import java.io.Serializable;

public class ConsumptionRecord implements Serializable {

    private static final long serialVersionUID = 1L;
    private String amount;
    private String date;
    private String name;

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }
}
