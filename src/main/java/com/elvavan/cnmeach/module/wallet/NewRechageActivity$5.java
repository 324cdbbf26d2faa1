/*
 * Handles a pick in an AlertDialogCreator list: an index within items sets the product field,
 * selectedIndex and the static savedItemIndex that onCreate restores, then dismisses that dialog.
 */
package com.elvavan.cnmeach.module.wallet;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;

class NewRechageActivity$5 implements AlItemOnClickListener {
   String[] items;
   AlertDialogCreator dialog;
   NewRechageActivity activity;

   @Override
   public void OnClick(int item) {
      if (item >= 0 && item < items.length) {
         activity.selectedIndex = item;
         activity.productEdit.setText(items[item]);
         NewRechageActivity.savedItemIndex = item;
      }
      dialog.dismissDialog();
   }
}
