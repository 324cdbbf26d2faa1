/*
 * Serializable recommendation entry in public fields: user name, nick, avatar, sex, border, vip,
 * exp level and an int sendStatu.
 */
package net.dalrira;

import java.io.Serializable;

public class MaAndAppRecommendBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String avatar;
    public String border;
    public String explevel;
    public String nick;
    public int sendStatu;
    public String sex;
    public String username;
    public String vip;
}
