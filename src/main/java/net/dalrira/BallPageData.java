/*
 * Serializable page data with date, period, rank and score strings, a list typed to RankingItem
 * and a raw Collection of users, all read-only. Because users is raw, its elements come back as
 * Object and need a cast.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class BallPageData implements Serializable {

    private static final long serialVersionUID = 1L;
    private String date;
    private ArrayList<RankingItem> items;
    private String period;
    private String rank;
    private String score;
    private Collection users;

    public String getDate() {
        return date;
    }

    public ArrayList<RankingItem> getItems() {
        return items;
    }

    public String getPeriod() {
        return period;
    }

    public String getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }

    public Collection getUsers() {
        return users;
    }
}
