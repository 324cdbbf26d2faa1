/*
 * Read-only summary with id, logo, name and rank type as strings and an int level, exposed by
 * getters with no setters, so an unfilled level reads as 0.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private int level;
    private String logo;
    private String name;
    private String rankType;

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getRankType() {
        return rankType;
    }
}
