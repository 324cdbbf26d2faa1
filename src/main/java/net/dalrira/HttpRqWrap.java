/*
 * Carries the user name and token pair for a request, stored and returned unchanged. Both are null
 * until set.
 */
package net.dalrira;

import java.io.Serializable;

public class HttpRqWrap implements Serializable {

    private static final long serialVersionUID = 1L;
    private String token;
    private String username;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
