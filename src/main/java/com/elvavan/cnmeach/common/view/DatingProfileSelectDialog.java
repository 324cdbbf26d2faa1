/*
 * Shows a caller-supplied view in a full-screen-styled dialog that does not close on an outside
 * touch. It uses the dialog, context and cancelable settings inherited from AlertDialogUtil.
 * showDialog builds a new Dialog on each call. It wraps the view in a padded LinearLayout, shows
 * the dialog and then adds the content. It keeps App.isUIDialogShowing in step: it sets the flag
 * when the dialog is shown and clears it, with a service notice, on the back key.
 */
package com.elvavan.cnmeach.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;

public class DatingProfileSelectDialog extends AlertDialogUtil {

	private static final long serialVersionUID = 5332103382294193357L;

	// 对话框对应的View
	private View contentView;// 自定义的View

	public DatingProfileSelectDialog(Activity mContext,
			View customView) {

		super(mContext, false, false, null, null, null);
		// Kept until showDialog, which moves this same view into the dialog's layout.
		this.contentView = customView;
	}

	/**
	 * 重载showDialog方法，显示指定的对话框
	 */
	@Override
	public void showDialog() {
		dialog = new Dialog(mContext, R.style.DialogFullscreen);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					App.isUIDialogShowing = false;
					App.notifyServiceUIdialogDismiss();
				}
				// Returning false lets the dialog still handle the back key in its usual way, so
				// it closes if it is cancelable.
				return false;
			}
		});
		LinearLayout contentLayout;
		contentLayout = new LinearLayout(mContext);
		// 将自定义view添加到contentLayout
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(viewParams);
		// 设置对话框contentLayout的填充
		contentLayout.setPadding(10, 10, 10, 10);
		// A view can have only one parent, and addView throws if it is still attached elsewhere,
		// so the view is detached first, for example when shown a second time.
		if (contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		contentLayout.addView(contentView);
		dialog.setCancelable(isCancelable);
		dialog.setCanceledOnTouchOutside(false);
		// The dialog is shown before its content is added, and the flag is set only after both
		// steps.
		dialog.show();
		dialog.addContentView(contentLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		App.isUIDialogShowing = true;
	}
}
