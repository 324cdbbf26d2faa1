/*
 * Closes the AlertDialogUtil held in alertDialog on click; alertDialog must be assigned before
 * that.
 */
package com.elvavan.cnmeach.module.account;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

class EnterPersonInfoActivityDialogDismissListener implements View.OnClickListener {
  AlertDialogUtil alertDialog;

  @Override
  public void onClick(View v) {
		alertDialog.dismissDialog();
	}
}
