package com.elvavan.cnmeach.module.personalinfo;

import android.view.View;

/**
 * Clicks handled by this listener do nothing.
 */
class NewFriendInfo$86 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
