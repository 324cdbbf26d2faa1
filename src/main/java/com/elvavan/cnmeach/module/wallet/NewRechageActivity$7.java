/*
 * On a list pick, records the index, shows that option in the detail field, and copies it into
 * moneyIndex and moneyEdit; i must index optionItems.
 */
package com.elvavan.cnmeach.module.wallet;

import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;

class NewRechageActivity$7 implements AlItemOnClickListener {
   NewRechageActivity activity;

   @Override
   public void OnClick(int i) {
      activity.selectedItemIndex = i;
      activity.showSelectedItem();
      activity.moneyIndex = activity.selectedItemIndex;
      activity.moneyEdit.setText(activity.optionItems[i]);
   }

}
