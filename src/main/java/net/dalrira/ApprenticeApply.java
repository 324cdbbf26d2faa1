/*
 * Serializable holder of one user string with a getter and no setter.
 */
package net.dalrira;

import java.io.Serializable;

public class ApprenticeApply implements Serializable {

    private static final long serialVersionUID = 1L;
    private String user;

    public String getUser() {
        return user;
    }
}
