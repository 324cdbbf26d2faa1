/*
 * Records a card-type pick: an index within options is stored in dialogIndex and
 * savedCardTypeIndex and shown in cardTypeEdit; the dialog then closes.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.DialogInterface;

class NewRechargeGoogleActivity$4
  implements DialogInterface.OnClickListener
{
	String[] options;
	NewRechargeGoogleActivity that;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if((which < options.length) && (which>=0)){
			that.dialogIndex= which;
			that.cardTypeEdit.setText(options[which]);
			NewRechargeGoogleActivity.savedCardTypeIndex = which;
		}
		that.dialogDismiss();
	}

}
