/*
 * AlertDialogCreator listener for amount choices: dismisses the dialog first, then, when arg0 lies
 * within optionItems, stores it as moneyIndex and shows that option in the money field.
 */
package com.elvavan.cnmeach.module.wallet;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;

class NewRechageActivity$9 implements AlItemOnClickListener {
   AlertDialogCreator dialog;
   NewRechageActivity activity;

   @Override
   public void OnClick(int arg0) {
      dialog.dismissDialog();
      if (arg0 >= 0 && arg0 < activity.optionItems.length) {
         activity.moneyIndex = arg0;
         activity.moneyEdit.setText(activity.optionItems[arg0]);
      }
   }
}
