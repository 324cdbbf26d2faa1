/*
 * On tap, opens the profile of the second user in the fragment's meiliTopUsers. It does nothing
 * when fewer than two entries exist.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragmentMeiliSecondPlaceListener implements View.OnClickListener
{
    MeachFragment fragment;

    @Override
    public void onClick(View view)
    {
        // size() > 1 guarantees that index 1 exists; with a single entry the tap is ignored.
        if (this.fragment.meiliTopUsers != null && this.fragment.meiliTopUsers.size() > 1)
        {
            // Second-ranked entry (index 1). A null entry is ignored.
            RankingUser user = (RankingUser) this.fragment.meiliTopUsers.get(1);
            if (user != null)
            {
                this.fragment.openUserProfile(user);
            }
        }
    }
}
