/*
 * Platform-dialog listener for amount choices: an index within optionItems sets moneyIndex and the
 * money field text; every tap then calls dialogDismiss.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.DialogInterface;

class NewRechageActivity$8 implements DialogInterface.OnClickListener {
   NewRechageActivity activity;

   @Override
   public void onClick(DialogInterface dialogInterface, int item) {
      if (item >= 0 && item < activity.optionItems.length) {
         activity.moneyIndex = item;
         activity.moneyEdit.setText(activity.optionItems[item]);
      }
      activity.dialogDismiss();
   }

}
