/*
 * Serializable event holding a public int code and the User it concerns, both assigned directly.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;
import java.io.Serializable;

public class ChatTwoNoReplyEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public User user;
}
