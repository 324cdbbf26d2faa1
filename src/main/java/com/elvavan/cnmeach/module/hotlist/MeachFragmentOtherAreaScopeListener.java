/*
 * Handles the popup choice for scope 4. It records 4 in the scope field of rankType 0, 1 or 2,
 * then opens the area picker, recolours the tab and closes the popup. No ranking request is made
 * here.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.view.View;
import android.widget.TextView;

/**
 * Scope 4 is recorded only for rankType 0 to 2. openAreaPicker with "week" is called for every
 * rankType.
 */
class MeachFragmentOtherAreaScopeListener implements View.OnClickListener
{
    TextView tabText;
    MeachFragment fragment;

    MeachFragmentOtherAreaScopeListener(MeachFragment fragment, TextView tabText)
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
            // Unlike the scope 2 and 3 listeners, this one leaves scopeIndex unchanged.
            this.fragment.firstTypeScope = 4;
            break;
        case 1:
            this.fragment.secondTypeScope = 4;
            break;
        case 2:
            this.fragment.thirdTypeScope = 4;
            break;
        }
        this.fragment.openAreaPicker("week");
        this.tabText.setTextColor(this.fragment.mActivity.getResources().getColor(2131100281));
        this.fragment.dismissPopup();
    }
}
