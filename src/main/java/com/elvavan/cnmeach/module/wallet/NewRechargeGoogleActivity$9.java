/*
 * Applies a cardTypes pick from an AlertDialogCreator list: the dialog is dismissed first, then an
 * in-range position sets selectedCardTypeIndex and the amountEdit text; other positions change
 * nothing.
 */
package com.elvavan.cnmeach.module.wallet;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;

class NewRechargeGoogleActivity$9
  implements AlItemOnClickListener
{
	AlertDialogCreator dialog;
	NewRechargeGoogleActivity that;

	@Override
	public void OnClick(int position) {
		this.dialog.dismissDialog();
		if((position < that.cardTypes.length) && (position>=0)){
			that.selectedCardTypeIndex = position;
			that.amountEdit.setText(that.cardTypes[position]);
		}
	}

}
