/*
 * Applies a tap from a platform list dialog: an index within items sets the activity's product
 * field, selectedIndex and static savedItemIndex; every tap then calls dialogDismiss.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.DialogInterface;

class NewRechageActivity$4 implements DialogInterface.OnClickListener {
   String[] items;
   NewRechageActivity activity;

   @Override
   public void onClick(DialogInterface dialog, int item) {
      if (item >= 0 && item < items.length) {
         activity.selectedIndex = item;
         activity.productEdit.setText(items[item]);
         NewRechageActivity.savedItemIndex = item;
      }
      activity.dialogDismiss();
   }
}
