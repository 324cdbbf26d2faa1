/*
 * Serializable certificate data: dates, hosts and a host id, an image, a title, an invite count,
 * two boolean flags, and wedding date, time id and times. With no setters, values arrive only
 * through deserialization and otherwise keep their defaults.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Certificate implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A wildcard list, so its elements are read as Object, whereas hosts is typed as HostItem.
     */
    private ArrayList<?> dates;
    private int hostId;
    private ArrayList<HostItem> hosts;
    private String image;
    private int inviteCount;
    private boolean marryId;
    private boolean maxInvites;
    private String title;
    private String weddingDate;
    private String weddingTimeId;
    private String weddingTimes;

    public ArrayList<?> getDates() {
        return dates;
    }

    public int getHostId() {
        return hostId;
    }

    public ArrayList<HostItem> getHosts() {
        return hosts;
    }

    public String getImage() {
        return image;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public boolean getMarryId() {
        return marryId;
    }

    public boolean getMaxInvites() {
        return maxInvites;
    }

    public String getTitle() {
        return title;
    }

    public String getWeddingDate() {
        return weddingDate;
    }

    public String getWeddingTimeId() {
        return weddingTimeId;
    }

    public String getWeddingTimes() {
        return weddingTimes;
    }
}
