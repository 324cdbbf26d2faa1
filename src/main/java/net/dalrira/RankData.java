/*
 * Holds one page of a ranking as a list of RankingUser entries plus area, ranking, scope and type
 * strings and a more flag. Every field goes through a plain getter and setter with no checks, so
 * null and empty values pass through unchanged.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class RankData implements Serializable {

    private static final long serialVersionUID = 1L;
    private String area;
    private boolean more;
    /**
     * The setter stores the caller's list itself and the getter hands that same list back, so
     * later changes by either side show up here. It is null until setRankUsers is called.
     */
    private ArrayList<RankingUser> rankUsers;
    private String ranking;
    private String scope;
    private String type;

    public String getArea() {
        return area;
    }

    public ArrayList<RankingUser> getRankUsers() {
        return rankUsers;
    }

    public String getRanking() {
        return ranking;
    }

    public String getScope() {
        return scope;
    }

    public String getType() {
        return type;
    }

    public boolean isMore() {
        return more;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setRankUsers(ArrayList<RankingUser> rankUsers) {
        this.rankUsers = rankUsers;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setType(String type) {
        this.type = type;
    }
}
