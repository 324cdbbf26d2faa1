/*
 * Read-only pair of an id and a jid, both strings exposed by getters with no setters.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String jid;

    public String getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }
}
