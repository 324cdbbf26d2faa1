package com.elvavan.cnmeach.util;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.dialog.DialogListener;

/**
 * The older two-button confirm dialog (written from SelectProposeObjectActivity, its caller): a
 * title, a message, an extra line under it, the confirm button's word, and a listener told which
 * button was pressed (or one listener a button, from NewPlazaAudioRecordActivity), an icon. It is the
 * current app's two-button dialog (AlertDialogCreator).
 */
public class ConfirmDialog {

	private final AlertDialogCreator dialog;

	public ConfirmDialog(BaseActivity activity, boolean isSystemDialog, boolean cancelable, String title, String message) {
		dialog = AlertDialogCreator.createTwoButtonNormalDialog(activity, isSystemDialog);
		dialog.setCancelable(cancelable);
		dialog.setTitle(title);
		dialog.setMessage(message);
	}

	/** A list of items to choose from, with a title (from NewThrowBallIndexActivity1's menus). */
	public ConfirmDialog(BaseActivity activity, boolean isSystemDialog, boolean cancelable, String title, String[] items) {
		dialog = AlertDialogCreator.createTwoButtonWithListItemDialog(activity, isSystemDialog, items);
		dialog.setCancelable(cancelable);
		dialog.setTitle(title);
	}

	public void setItemClickListener(AlItemOnClickListener listener) {
		dialog.setItemClickListener(listener);
	}

	public void setConfirmText(String text) {
		dialog.setRightButtonName(text);
	}

	public void setLeftButtonText(String text) {
		dialog.setLeftButtonName(text);
	}

	public void setExtraText(String text) {
		dialog.setSecondMessage(text);
	}

	public void setListener(final DialogListener listener) {
		dialog.setLeftKeyListener(listener::onLeftButtonClick);
		dialog.setRightKeyListener(listener::onRightButtonClick);
	}

	public void setIcon(int resId) {
		dialog.setImageResource(resId);
	}

	public void setOnPositiveClickListener(AlOnClickListener listener) {
		dialog.setRightKeyListener(listener);
	}

	public void setOnNegativeClickListener(AlOnClickListener listener) {
		dialog.setLeftKeyListener(listener);
	}

	public void show() {
		dialog.showDialog();
	}

	public void dismiss() {
		dialog.dismissDialog();
	}
}
