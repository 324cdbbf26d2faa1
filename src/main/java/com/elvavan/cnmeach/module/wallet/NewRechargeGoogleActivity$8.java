/*
 * Applies a cardTypes pick from a DialogInterface list: an in-range index sets
 * selectedCardTypeIndex and the amountEdit text; the dialog closes either way.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.DialogInterface;

class NewRechargeGoogleActivity$8
  implements DialogInterface.OnClickListener
{
	NewRechargeGoogleActivity that;

	@Override
	public void onClick(DialogInterface dialog, int whick) {
		if((whick < that.cardTypes.length) && (whick>=0)){
			that.selectedCardTypeIndex = whick;
			that.amountEdit.setText(that.cardTypes[whick]);
		}
		that.dialogDismiss();
	}

}
