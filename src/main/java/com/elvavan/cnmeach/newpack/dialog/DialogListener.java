package com.elvavan.cnmeach.newpack.dialog;

/**
 * The two buttons of the older ConfirmDialog and PromptDialog (written from SelectProposeObjectActivity,
 * their caller): the left one declines, the right one confirms.
 */
public interface DialogListener {

	void onLeftButtonClick();

	void onRightButtonClick();
}
