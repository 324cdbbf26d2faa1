/*
 * Serializable pairing of a comment with a User object, each with a getter and a setter.
 * setInformation keeps the caller's User reference rather than a copy.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;
import java.io.Serializable;

public class TheApprenticeBeg implements Serializable {

    private static final long serialVersionUID = 1L;
    private String comment;
    private User information;

    public String getComment() {
        return comment;
    }

    public User getInformation() {
        return information;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setInformation(User information) {
        this.information = information;
    }
}
