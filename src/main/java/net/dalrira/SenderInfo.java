/*
 * Read-only view of a sender's content, id, jid and name. Nothing here assigns these fields, so
 * they stay null unless filled from outside these getters.
 */
package net.dalrira;

import java.io.Serializable;

public class SenderInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    private String id;
    private String jid;
    private String senderName;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public String getSenderName() {
        return senderName;
    }
}
