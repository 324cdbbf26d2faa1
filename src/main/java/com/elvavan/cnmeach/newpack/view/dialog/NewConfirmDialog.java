package com.elvavan.cnmeach.newpack.view.dialog;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;

/**
 * The older newer-style dialog (written from its caller, newpack.activity.NewThrowBallIndexActivity1):
 * a notice with one button, a message with confirm and cancel, or a list with one button. It is
 * the current app's dialog (AlertDialogCreator); its confirm listener is told the dialog and the
 * item chosen (-1 for a message's confirm button).
 */
public class NewConfirmDialog {

	/** The confirm button was pressed, or a list item chosen (its index). */
	public interface OnConfirmListener {
		void onConfirm(NewConfirmDialog dialog, int position);
	}

	/** The cancel button was pressed. */
	public interface OnCancelListener {
		void onCancel(NewConfirmDialog dialog);
	}

	private final AlertDialogCreator dialog;
	private final boolean oneButton;

	private NewConfirmDialog(AlertDialogCreator dialog, boolean oneButton) {
		this.dialog = dialog;
		this.oneButton = oneButton;
	}

	public static NewConfirmDialog createNoticeDialog(BaseActivity activity, boolean isSystemDialog) {
		return new NewConfirmDialog(AlertDialogCreator.createOneButtonNormalDialog(activity, isSystemDialog), true);
	}

	public static NewConfirmDialog createMessageDialog(BaseActivity activity, boolean isSystemDialog) {
		return new NewConfirmDialog(AlertDialogCreator.createTwoButtonNormalDialog(activity, isSystemDialog), false);
	}

	public static NewConfirmDialog createListDialog(BaseActivity activity, boolean isSystemDialog, String[] items) {
		return new NewConfirmDialog(AlertDialogCreator.createOneButtonWithListItemDialog(activity, isSystemDialog, items), true);
	}

	public void setTitle(String title) {
		dialog.setTitle(title);
	}

	public void setMessage(String message) {
		dialog.setMessage(message);
	}

	/** The one button of a notice or a list. */
	public void setButtonText(String text) {
		dialog.setCentralButtonName(text);
	}

	public void setConfirmText(String text) {
		if (oneButton) {
			dialog.setCentralButtonName(text);
		} else {
			dialog.setRightButtonName(text);
		}
	}

	public void setCancelText(String text) {
		dialog.setLeftButtonName(text);
	}

	/** A list's item, or the confirm button. */
	public void setConfirmListener(final OnConfirmListener listener) {
		dialog.setItemClickListener(position -> listener.onConfirm(this, position));
		if (oneButton) {
			dialog.setCenterKeyListener(() -> listener.onConfirm(this, -1));
		} else {
			dialog.setRightKeyListener(() -> listener.onConfirm(this, -1));
		}
	}

	public void setCancelListener(final OnCancelListener listener) {
		dialog.setLeftKeyListener(() -> listener.onCancel(this));
	}

	public void show() {
		dialog.showDialog();
	}

	public void dismiss() {
		dialog.dismissDialog();
	}
}
