/*
 * On tap, opens the profile of the first user in the fragment's meiliTopUsers. It does nothing
 * when the list is null or empty.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragmentMeiliFirstPlaceListener implements View.OnClickListener
{
    MeachFragment fragment;

    @Override
    public void onClick(View view)
    {
        // The null and empty checks keep get(0) from throwing.
        if (this.fragment.meiliTopUsers != null && !this.fragment.meiliTopUsers.isEmpty())
        {
            // Top-ranked entry (index 0). A null entry is ignored.
            RankingUser user = (RankingUser) this.fragment.meiliTopUsers.get(0);
            if (user != null)
            {
                this.fragment.openUserProfile(user);
            }
        }
    }
}
