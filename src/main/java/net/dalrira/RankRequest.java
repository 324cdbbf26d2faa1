/*
 * Parameters of a ranking query, namely area, category, period and type, which callers can fill
 * only through setters. There are no getters, so the values are read back only through
 * serialization.
 */
package net.dalrira;

import java.io.Serializable;

public class RankRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    private String area;
    private String category;
    private String period;
    private String type;

    public void setArea(String area) {
        this.area = area;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setType(String type) {
        this.type = type;
    }
}
