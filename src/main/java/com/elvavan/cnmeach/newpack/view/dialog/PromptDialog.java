package com.elvavan.cnmeach.newpack.view.dialog;

import android.app.Dialog;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.dialog.DialogListener;

/**
 * The older prompt dialog (written from SelectProposeObjectActivity, its caller): a title, a message,
 * the confirm button's word and a listener told which of the two buttons was pressed; the current
 * app's two-button dialog (AlertDialogCreator).
 */
public class PromptDialog {

	private final AlertDialogCreator dialog;

	private PromptDialog(BaseActivity activity, boolean isSystemDialog) {
		dialog = AlertDialogCreator.createTwoButtonNormalDialog(activity, isSystemDialog);
	}

	public static PromptDialog create(BaseActivity activity, boolean isSystemDialog) {
		return new PromptDialog(activity, isSystemDialog);
	}

	public void setTitle(String title) {
		dialog.setTitle(title);
	}

	public void setMessage(String message) {
		dialog.setMessage(message);
	}

	public void setConfirmText(String text) {
		dialog.setRightButtonName(text);
	}

	public void setListener(final DialogListener listener) {
		dialog.setLeftKeyListener(listener::onLeftButtonClick);
		dialog.setRightKeyListener(listener::onRightButtonClick);
	}

	/** The two buttons as ShowSetPhotosWallActivity takes them: each is handed the dialog to dismiss. */
	public interface Listener {

		void onConfirm(Dialog dialog);

		void onCancel(Dialog dialog);
	}

	public void setListener(final Listener listener) {
		dialog.setLeftKeyListener(() -> listener.onCancel(dialog.getAlertDialog()));
		dialog.setRightKeyListener(() -> listener.onConfirm(dialog.getAlertDialog()));
	}

	public void show() {
		dialog.showDialog();
	}
}
