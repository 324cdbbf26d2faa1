/*
 * Serializable member record of four public text fields: avatar, jid, level and name.
 */
package net.dalrira;

import java.io.Serializable;

public class VauthMember implements Serializable {

    private static final long serialVersionUID = 1L;
    public String avatar;
    public String jid;
    public String level;
    public String name;
}
