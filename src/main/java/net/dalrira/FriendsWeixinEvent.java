/*
 * Serializable event with an int code, four public strings and a users list that starts empty
 * rather than null.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;
import java.io.Serializable;
import java.util.ArrayList;

public class FriendsWeixinEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String inner;
    public String pic;
    public String reward;
    public String url;
    public ArrayList<User> users = new ArrayList<User>();
}
