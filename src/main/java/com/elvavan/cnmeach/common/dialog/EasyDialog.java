package com.elvavan.cnmeach.common.dialog;

import android.content.Context;

/**
 * The layout-based dialog of common.view.newdialog, under the dialog package's name.
 */
public class EasyDialog extends com.elvavan.cnmeach.common.view.newdialog.EasyDialog {

	public EasyDialog(Context context, int layoutId, boolean canceledOnTouchOutside) {
		super(context, layoutId, canceledOnTouchOutside);
	}
}
