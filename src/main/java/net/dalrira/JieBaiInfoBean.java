/*
 * Serializable bean holding one avatar string, read and written through a plain getter and setter
 * pair.
 */
package net.dalrira;

import java.io.Serializable;

public class JieBaiInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
