/*
 * On tap, opens the profile of the third user in the fragment's meiliTopUsers. It does nothing
 * when fewer than three entries exist.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragmentMeiliThirdPlaceListener implements View.OnClickListener
{
    MeachFragment fragment;

    @Override
    public void onClick(View view)
    {
        // size() > 2 guarantees that index 2 exists; a two-entry list makes the tap do nothing.
        if (this.fragment.meiliTopUsers != null && this.fragment.meiliTopUsers.size() > 2)
        {
            // Third-ranked entry (index 2). A null entry is ignored.
            RankingUser user = (RankingUser) this.fragment.meiliTopUsers.get(2);
            if (user != null)
            {
                this.fragment.openUserProfile(user);
            }
        }
    }
}
