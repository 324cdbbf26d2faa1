package com.elvavan.cnmeach.common.dialog.listener;

/**
 * Events of a dialog made by AlertDialogCreator: shown, dismissed, timed out (from
 * ViewEventListener), its keys and items pressed, and the back key while it shows.
 */
public interface AlertDialogEventListener extends ViewEventListener {
	public void onLeftButtonClick();

	public void onRightButtonClick();

	public void onCenterButtonClick();

	public void onItemClickListener();

	public void onBackPressed();
}
