/*
 * Serializable carrier of five request strings (id, language, token, username, version), each with
 * a plain getter and setter.
 */
package net.dalrira;

import java.io.Serializable;

public class MissionHttpRqWrap implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String language;
    private String token;
    private String username;
    /**
     * None of the setters checks its input, so null or empty values are stored and returned as
     * given, and serialization writes all five fields.
     */
    private String version;

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getVersion() {
        return version;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
