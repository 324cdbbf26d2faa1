/*
 * Holds a milestone's description and a long time value; it has setters but no getters.
 */
package net.dalrira;

import java.io.Serializable;

public class ALMilestone implements Serializable {

    private static final long serialVersionUID = 1L;
    private String description;
    private long time;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
