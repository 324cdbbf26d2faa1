/*
 * Serializable result holding a count as text and two raw ArrayLists, notices and subscribes, each
 * reached only through a getter, so all three start null.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscribeNoticeResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private String count;
    private ArrayList notices;
    private ArrayList subscribes;

    public String getCount() {
        return count;
    }

    public ArrayList getNotices() {
        return notices;
    }

    public ArrayList getSubscribes() {
        return subscribes;
    }
}
