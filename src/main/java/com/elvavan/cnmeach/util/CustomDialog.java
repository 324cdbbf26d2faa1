package com.elvavan.cnmeach.util;

import android.view.View;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

/**
 * The older dialog of the app's first dialog style (written from its caller, activity.NewPersonInfo):
 * a title with a list of items, a message, or a message over a view of the caller's; one button
 * (setButtonText/setSingleButtonText) or two (setSecondButtonText), an extra line. It is the current
 * app's AlertDialogCreator: a list is its list dialog with one button, a message its one- or
 * two-button dialog, a view its custom-view dialog; the first button is the right one, the second
 * the left. Its listeners are the current AlItemOnClickListener (an item's index) and
 * AlOnClickListener.
 */
public class CustomDialog {

	private final AlertDialogCreator dialog;
	private final boolean twoButtons;

	/** A title over a list of items, one button. */
	public CustomDialog(BaseActivity activity, boolean isSystemDialog, boolean cancelable, String title, String[] items) {
		dialog = AlertDialogCreator.createOneButtonWithListItemDialog(activity, isSystemDialog, items);
		twoButtons = false;
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
	}

	/** A title and a message, one button. */
	public CustomDialog(BaseActivity activity, boolean isSystemDialog, boolean cancelable, String title, String message) {
		dialog = AlertDialogCreator.createOneButtonNormalDialog(activity, isSystemDialog);
		twoButtons = false;
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
	}

	/** A title, a message and a view under it, two buttons. */
	public CustomDialog(BaseActivity activity, boolean isSystemDialog, boolean cancelable, String title, String message, View view) {
		dialog = AlertDialogCreator.createTwoButtonWithCustomViewDialog(activity, isSystemDialog, view);
		twoButtons = true;
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
	}

	public void setItemListener(AlItemOnClickListener listener) {
		dialog.setItemClickListener(listener);
	}

	public void setButtonText(String text) {
		if (twoButtons) {
			dialog.setRightButtonName(text);
		} else {
			dialog.setCentralButtonName(text);
		}
	}

	public void setSingleButtonText(String text) {
		dialog.setCentralButtonName(text);
	}

	public void setButtonListener(AlOnClickListener listener) {
		if (twoButtons) {
			dialog.setRightKeyListener(listener);
		} else {
			dialog.setCenterKeyListener(listener);
		}
	}

	public void setSecondButtonText(String text) {
		dialog.setLeftButtonName(text);
	}

	public void setSecondButtonListener(AlOnClickListener listener) {
		dialog.setLeftKeyListener(listener);
	}

	public void setExtraText(String text) {
		dialog.setSecondMessage(text);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void show() {
		dialog.showDialog();
	}

	public void dismiss() {
		dialog.dismissDialog();
	}
}
