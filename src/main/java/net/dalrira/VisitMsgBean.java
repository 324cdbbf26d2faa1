/*
 * Public string fields with no accessors, so callers read and write them directly; each field is
 * null until assigned.
 */
package net.dalrira;

import java.io.Serializable;

public class VisitMsgBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String avatar;
    public String birthday;
    public String nick;
    public String sex;
    public String sig;
    public String time;
    public String username;
}
