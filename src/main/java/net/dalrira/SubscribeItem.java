/*
 * Serializable record of one subscription with a name, a state and a user id, each read through a
 * getter; state is the only field with a setter.
 */
package net.dalrira;

import java.io.Serializable;

public class SubscribeItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String state;
    private String userId;

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public void setState(String state) {
        this.state = state;
    }
}
