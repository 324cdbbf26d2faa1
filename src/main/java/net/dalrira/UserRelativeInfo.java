/*
 * Serializable holder of a single jid string, exposed through a getter alone.
 */
package net.dalrira;

import java.io.Serializable;

public class UserRelativeInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String jid;

    public String getJid() {
        return jid;
    }
}
