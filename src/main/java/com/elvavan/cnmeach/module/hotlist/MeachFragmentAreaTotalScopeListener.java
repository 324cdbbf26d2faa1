/*
 * Handles the popup choice that sets ranking scope 3 on a MeachFragment. For rankType 0 or 1 with
 * a bound area, it stores 3 in scopeIndex, reloads the ranking for bindArea and records 3 in that
 * type's own scope field. With no bound area, it opens the area picker instead. On every path the
 * tab text is then recoloured and the popup dismissed.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Popup option for scope 3, handled only for rankType 0 and 1. Other types only recolour the tab
 * and close the popup.
 */
class MeachFragmentAreaTotalScopeListener implements View.OnClickListener
{
    TextView tabText;
    MeachFragment fragment;

    MeachFragmentAreaTotalScopeListener(MeachFragment fragment, TextView tabText)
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
            // The "week" fallback applies only when no area is bound.
            if (TextUtils.isEmpty(this.fragment.bindArea))
            {
                this.fragment.openAreaPicker("week");
            }
            else
            {
                this.fragment.scopeIndex = 3;
                this.fragment.requestRankData(true, this.fragment.bindArea);
                // This is recorded only when a request is made; the picker path leaves
                // firstTypeScope unchanged.
                this.fragment.firstTypeScope = 3;
            }
            break;
        case 1:
            if (TextUtils.isEmpty(this.fragment.bindArea))
            {
                this.fragment.openAreaPicker("week");
            }
            else
            {
                this.fragment.scopeIndex = 3;
                this.fragment.requestRankData(true, this.fragment.bindArea);
                this.fragment.secondTypeScope = 3;
            }
            break;
        }
        // This runs after the switch, so unhandled rankTypes and the picker path also recolour the
        // tab and close the popup.
        this.tabText.setTextColor(this.fragment.mActivity.getResources().getColor(2131100281));
        this.fragment.dismissPopup();
    }
}
