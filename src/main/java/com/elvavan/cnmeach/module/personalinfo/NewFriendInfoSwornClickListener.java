/*
 * On click, opens SwornDetailsActivity from NewFriendInfo for the sworn id held in the clicked
 * view's tag, with isMyPage set to false.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.auditorium.SwornDetailsActivity;

class NewFriendInfoSwornClickListener implements View.OnClickListener {
    NewFriendInfo friendInfo;

    NewFriendInfoSwornClickListener(NewFriendInfo newFriendInfo) {
        this.friendInfo = newFriendInfo;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a String or null; any other type throws ClassCastException here.
        String swornIdTag = (String) v.getTag();
        Intent intent = new Intent(this.friendInfo, SwornDetailsActivity.class);
        intent.putExtra("swornId", swornIdTag);
        intent.putExtra("isMyPage", false);
        App.isSwornNameAndRankEdit = false;
        this.friendInfo.startMyActivity(intent);
    }
}
