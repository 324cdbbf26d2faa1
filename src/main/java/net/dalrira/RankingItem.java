/*
 * One ranking row holding avatar, count, nickname, points and user id, all as strings with getters
 * only. Numeric values such as points stay text, so a reader has to parse them.
 */
package net.dalrira;

import java.io.Serializable;

public class RankingItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String count;
    private String nickname;
    private String points;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public String getCount() {
        return count;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPoints() {
        return points;
    }

    public String getUserId() {
        return userId;
    }
}
