/*
 * Bundles a token, a type and a username for a plaza HTTP request. Each value goes through a plain
 * getter and setter with no checks, so null or empty values pass through unchanged.
 */
package net.dalrira;

import java.io.Serializable;

public class SendPlazaHttpRqWrap implements Serializable {

    private static final long serialVersionUID = 1L;
    private String token;
    private String type;
    private String username;

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
