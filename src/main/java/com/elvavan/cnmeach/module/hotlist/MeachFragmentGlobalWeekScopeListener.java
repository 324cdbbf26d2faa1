/*
 * Click handler for the week-scope choice. For rank types 0 to 2 it sets scope index 0, reloads
 * rank data and records scope 0 for that type. For type 3 it resets paging and requests the
 * organisation WeiWang ranking over the fragment's stored start and end. In every case it then
 * recolours the tab text and dismisses the popup.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.view.View;
import android.widget.TextView;

class MeachFragmentGlobalWeekScopeListener implements View.OnClickListener
{
    TextView tabText;
    MeachFragment fragment;

    MeachFragmentGlobalWeekScopeListener(MeachFragment fragment, TextView tabText)
    {
        this.fragment = fragment;
        this.tabText = tabText;
    }

    @Override
    public void onClick(View view)
    {
        switch (this.fragment.rankType)
        {
        case 0:
            this.fragment.scopeIndex = 0;
            this.fragment.requestRankData(true, "");
            this.fragment.firstTypeScope = 0;
            break;
        case 1:
            this.fragment.scopeIndex = 0;
            this.fragment.requestRankData(true, "");
            this.fragment.secondTypeScope = 0;
            break;
        case 2:
            this.fragment.scopeIndex = 0;
            this.fragment.requestRankData(true, "");
            this.fragment.thirdTypeScope = 0;
            break;
        case 3:
            this.fragment.resetPagingState();
            this.fragment.requestOrgWeiWangRank(this.fragment.orgWeiWangStart, this.fragment.orgWeiWangEnd);
            this.fragment.orgTypeScope = 0;
            break;
        }
        this.tabText.setTextColor(this.fragment.mActivity.getResources().getColor(2131100281));
        this.fragment.dismissPopup();
    }
}
