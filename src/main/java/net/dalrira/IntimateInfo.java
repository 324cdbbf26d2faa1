/*
 * Holds a sworn or intimacy record: current and maximum values, level, name, title, type, inviter,
 * sworn id and a member list, plus sworn and pending flags. Every field is read through a getter
 * only. The values are strings, so comparing current to maximum means parsing both first. members
 * is a raw ArrayList whose elements callers must cast.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class IntimateInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String currentValue;
    private boolean id;
    private String inviterId;
    private String level;
    private String maxValue;
    private ArrayList members;
    private String name;
    private boolean sworn;
    private String swornId;
    private boolean swornPending;
    private String title;
    private String type;

    public String getCurrentValue() {
        return currentValue;
    }

    public boolean getId() {
        return id;
    }

    public String getInviterId() {
        return inviterId;
    }

    public String getLevel() {
        return level;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public ArrayList getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public String getSwornId() {
        return swornId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isSworn() {
        return sworn;
    }

    public boolean isSwornPending() {
        return swornPending;
    }
}
