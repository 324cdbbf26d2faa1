/*
 * Public string fields for one user: avatar, jid, name and online state.
 */
package net.dalrira;

import java.io.Serializable;

public class InterestedUser implements Serializable {

    private static final long serialVersionUID = 1L;
    public String avatar;
    public String jid;
    public String name;
    public String onlineState;
}
