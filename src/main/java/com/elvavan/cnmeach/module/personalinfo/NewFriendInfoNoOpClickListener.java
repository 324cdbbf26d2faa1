/*
 * Click listener with an empty onClick, so clicks on its view have no effect.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.view.View;

class NewFriendInfoNoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
