/*
 * Serializable activity entry with a date, jid, message id, int state, title and uri, each written
 * through a setter. Only the message id has a getter, so it is the one field other code can read
 * back.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.Date;

public class Activities implements Serializable {

    private static final long serialVersionUID = 1L;
    private Date date;
    private String jid;
    private String messageId;
    private int state;
    private String title;
    private String uri;

    public String getMessageId() {
        return messageId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
