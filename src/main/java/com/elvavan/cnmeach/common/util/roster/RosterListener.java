/*
 * Receives both parsed roster lists, plus each list's version and total strings as read from the
 * XML.
 */
package com.elvavan.cnmeach.common.util.roster;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

public interface RosterListener {
    public void onGetRosterList(ArrayList<User> fansList, ArrayList<User> friendsList, String
            fansVersion, String friendsVersion, String fans_total,
                                String friends_total);
}
