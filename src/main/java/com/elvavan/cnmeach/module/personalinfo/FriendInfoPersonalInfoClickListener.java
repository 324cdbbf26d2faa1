/*
 * Click listener that dismisses dialog and then starts PersonalInfo through friendInfo; both
 * fields must be set before a click.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

class FriendInfoPersonalInfoClickListener implements View.OnClickListener {
  AlertDialogUtil dialog;
  FriendInfo friendInfo;

  @Override
  public void onClick(View v) {
    dialog.dismissDialog();
    Intent intent = new Intent(friendInfo, PersonalInfo.class);
    friendInfo.startMyActivity(intent);
  }
}
