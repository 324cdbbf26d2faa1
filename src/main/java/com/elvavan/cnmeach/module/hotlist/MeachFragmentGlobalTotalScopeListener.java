/*
 * Click handler for the total-scope choice. For rank types 0 and 1 it sets scope index 1, reloads
 * rank data and records scope 1 for that type. For type 3 it resets paging and requests the
 * organisation active ranking over the fragment's stored start and end.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.view.View;
import android.widget.TextView;

class MeachFragmentGlobalTotalScopeListener implements View.OnClickListener
{
    TextView tabText;
    MeachFragment fragment;

    MeachFragmentGlobalTotalScopeListener(MeachFragment fragment, TextView tabText)
    {
        this.fragment = fragment;
        this.tabText = tabText;
    }

    @Override
    public void onClick(View view)
    {
        // Rank types other than 0, 1 and 3 trigger no reload, but the tab is still recoloured and
        // the popup closed.
        switch (this.fragment.rankType)
        {
        case 0:
            this.fragment.scopeIndex = 1;
            this.fragment.requestRankData(true, "");
            this.fragment.firstTypeScope = 1;
            break;
        case 1:
            this.fragment.scopeIndex = 1;
            this.fragment.requestRankData(true, "");
            this.fragment.secondTypeScope = 1;
            break;
        case 3:
            this.fragment.resetPagingState();
            this.fragment.requestOrgActiveRank(this.fragment.orgActiveStart, this.fragment.orgActiveEnd);
            this.fragment.orgTypeScope = 1;
            break;
        }
        this.tabText.setTextColor(this.fragment.mActivity.getResources().getColor(2131100281));
        this.fragment.dismissPopup();
    }
}
