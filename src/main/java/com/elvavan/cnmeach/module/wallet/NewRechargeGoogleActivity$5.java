/*
 * Records a card-type pick from an AlertDialogCreator list: a position within items updates
 * dialogIndex, cardTypeEdit and the static savedCardTypeIndex; the dialog is dismissed whatever
 * the position.
 */
package com.elvavan.cnmeach.module.wallet;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;

class NewRechargeGoogleActivity$5
  implements AlItemOnClickListener
{
	String[] items;
	AlertDialogCreator dialog;
	NewRechargeGoogleActivity that;

	@Override
	public void OnClick(int position) {
		if((position < items.length) && (position>=0)){
			that.dialogIndex= position;
			that.cardTypeEdit.setText(items[position]);
			NewRechargeGoogleActivity.savedCardTypeIndex = position;
		}
	this.dialog.dismissDialog();
	}

}
