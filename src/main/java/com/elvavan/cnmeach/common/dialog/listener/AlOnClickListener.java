package com.elvavan.cnmeach.common.dialog.listener;

/**
 * A dialog button was pressed (left, right or centre key of AlertDialogCreator).
 */
public interface AlOnClickListener {
	public void onClick();
}
