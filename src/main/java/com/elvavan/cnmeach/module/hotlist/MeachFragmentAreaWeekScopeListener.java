/*
 * Handles the popup choice for ranking scope 2 on a MeachFragment. With no bound area it opens the
 * area picker. With one, rankType 0, 1 or 2 each set scopeIndex to 2, request the ranking for
 * bindArea, and then record 2 in their own field: firstTypeScope, secondTypeScope or
 * thirdTypeScope. Whichever branch runs, the tab text is recoloured and the popup closed
 * afterwards.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Popup option for scope 2, which needs a bound area. Without one, every rankType calls
 * openAreaPicker with "week".
 */
class MeachFragmentAreaWeekScopeListener implements View.OnClickListener
{
    TextView tabText;
    MeachFragment fragment;

    MeachFragmentAreaWeekScopeListener(MeachFragment fragment, TextView tabText)
    {
        this.fragment = fragment;
        this.tabText = tabText;
    }

    @Override
    public void onClick(View view)
    {
        if (TextUtils.isEmpty(this.fragment.bindArea))
        {
            this.fragment.openAreaPicker("week");
        }
        else
        {
            // rankType 3 with a bound area matches no case, so only the tab colour and the popup
            // change.
            switch (this.fragment.rankType)
            {
            case 0:
                if (TextUtils.isEmpty(this.fragment.bindArea))
                {
                    this.fragment.openAreaPicker("week");
                }
                else
                {
                    this.fragment.scopeIndex = 2;
                    // Scope 2 passes bindArea where scopes 0 and 1 pass "".
                    this.fragment.requestRankData(true, this.fragment.bindArea);
                    // Types 0, 1 and 2 each keep their last scope in a separate field; only the
                    // field for the current rankType changes here.
                    this.fragment.firstTypeScope = 2;
                }
                break;
            case 1:
                if (TextUtils.isEmpty(this.fragment.bindArea))
                {
                    this.fragment.openAreaPicker("week");
                }
                else
                {
                    this.fragment.scopeIndex = 2;
                    this.fragment.requestRankData(true, this.fragment.bindArea);
                    this.fragment.secondTypeScope = 2;
                }
                break;
            case 2:
                if (TextUtils.isEmpty(this.fragment.bindArea))
                {
                    this.fragment.openAreaPicker("week");
                }
                else
                {
                    this.fragment.scopeIndex = 2;
                    this.fragment.requestRankData(true, this.fragment.bindArea);
                    this.fragment.thirdTypeScope = 2;
                }
                break;
            }
        }
        // This is reached from both the picker branch and the switch, so choosing scope 2 always
        // closes the popup even when no request was sent.
        this.tabText.setTextColor(this.fragment.mActivity.getResources().getColor(2131100281));
        this.fragment.dismissPopup();
    }
}
