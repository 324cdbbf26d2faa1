package com.elvavan.cnmeach.common.dialog.listener;

/**
 * A list item of a dialog was chosen; position is its index in the list.
 */
public interface AlItemOnClickListener {
	public void OnClick(int position);
}
