/*
 * Dialog button callback that closes creatorDialog and opens PersonalInfo through friendInfo; both
 * fields must be set before onClick runs.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Intent;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

class FriendInfoCreatorPersonalInfoListener implements AlOnClickListener {
  AlertDialogCreator creatorDialog;
  FriendInfo friendInfo;

  @Override
  public void onClick() {
    creatorDialog.dismissDialog();
    Intent intent = new Intent(friendInfo, PersonalInfo.class);
    friendInfo.startMyActivity(intent);
  }
}
