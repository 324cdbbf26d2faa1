package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscribeBindResult implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Holds a count string and a raw ArrayList of notices, both exposed through getters only. The
     * list has no element type, so readers must cast each entry and risk a ClassCastException on
     * unexpected contents.
     */
    private String count;
    private ArrayList notices;

    public String getCount() {
        return count;
    }

    public ArrayList getNotices() {
        return notices;
    }
}
