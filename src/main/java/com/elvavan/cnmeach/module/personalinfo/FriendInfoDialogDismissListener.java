/*
 * Click listener that only dismisses its dialog field, which must be set before a click.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

class FriendInfoDialogDismissListener implements View.OnClickListener {
  AlertDialogUtil dialog;

  @Override
  public void onClick(View v) {
    dialog.dismissDialog();
  }
}
