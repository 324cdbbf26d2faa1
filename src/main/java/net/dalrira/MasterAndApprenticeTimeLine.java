package net.dalrira;

import java.io.Serializable;

public class MasterAndApprenticeTimeLine implements Serializable {

    private static final long serialVersionUID = 1L;
    private CharSequence content;
    private long time;

    public CharSequence getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
