package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;

/**
 * The newpack screens' confirm dialog (written from its caller ShowZoneMainTempActivity): a title in
 * a colour of its own, a content, a confirm and a cancel listener, and whether back may cancel it.
 * It is the current app's two-button dialog (AlertDialogCreator): cancel the left button, confirm
 * the right; their listeners are handed no view.
 */
public class ConfirmDialog {

	private final AlertDialogCreator dialog;
	private Integer titleColor;

	private ConfirmDialog(BaseActivity activity, boolean isSystemDialog) {
		dialog = AlertDialogCreator.createTwoButtonNormalDialog(activity, isSystemDialog);
	}

	public static ConfirmDialog createConfirm(BaseActivity activity, boolean isSystemDialog) {
		return new ConfirmDialog(activity, isSystemDialog);
	}

	public void setTitleText(String title) {
		dialog.setTitle(title);
	}

	public void setContent(String content) {
		dialog.setMessage(content);
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	public void setConfirmListener(final View.OnClickListener listener) {
		dialog.setRightKeyListener(() -> listener.onClick(null));
	}

	public void setCancelListener(final View.OnClickListener listener) {
		dialog.setLeftKeyListener(() -> listener.onClick(null));
	}

	public void setCancelEnabled(boolean enabled) {
		dialog.setCancelable(enabled);
	}

	public void showDialog() {
		dialog.showDialog();
		TextView title = dialog.getAlertDialog() == null ? null : (TextView) dialog.getAlertDialog().findViewById(R.id.dialog_title);
		if (titleColor != null && title != null) {
			title.setTextColor(titleColor);
		}
	}

	public void dismiss() {
		dialog.dismissDialog();
	}
}
