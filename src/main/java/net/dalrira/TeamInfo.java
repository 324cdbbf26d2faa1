/*
 * Serializable wrapper around a wildcard-typed member list; only a getter exists, so members
 * starts null.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<?> members;

    public ArrayList<?> getMembers() {
        return members;
    }
}
