/*
 * Applies a pick from cardTypes: position goes into pendingCardTypeIndex first because
 * showSelectedCardType reads it, then becomes selectedCardTypeIndex and fills amountEdit.
 */
package com.elvavan.cnmeach.module.wallet;

import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;

class NewRechargeGoogleActivity$7
  implements AlItemOnClickListener
{
	NewRechargeGoogleActivity that;

	@Override
	public void OnClick(int position) {
		that.pendingCardTypeIndex = position;
		
		that.showSelectedCardType();
		
		that.selectedCardTypeIndex = that.pendingCardTypeIndex;
		
		that.amountEdit.setText(that.cardTypes[position]);
		
	}

}
