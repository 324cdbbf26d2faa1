/*
 * Serializable summary of one user profile: avatar, glamour, level, nick and username, all text
 * with getters only, so level must be parsed before any numeric comparison.
 */
package net.dalrira;

import java.io.Serializable;

public class UserProfile implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String glamour;
    private String level;
    private String nick;
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public String getGlamour() {
        return glamour;
    }

    public String getLevel() {
        return level;
    }

    public String getNick() {
        return nick;
    }

    public String getUsername() {
        return username;
    }
}
