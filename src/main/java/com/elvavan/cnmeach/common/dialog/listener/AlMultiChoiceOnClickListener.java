package com.elvavan.cnmeach.common.dialog.listener;

/**
 * An item of a multi-choice dialog list was checked or unchecked.
 */
public interface AlMultiChoiceOnClickListener {
	public void OnClick(int position, boolean isChecked);
}
