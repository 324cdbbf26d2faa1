/*
 * A dialog in the ProgressDialog style whose content, set when it is created, is the circular
 * loading layout.
 */
package com.elvavan.cnmeach.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.elvavan.cnmeach.R;

public class ImageLoadingDialog extends Dialog {

	public ImageLoadingDialog(Context context) {
		super(context, R.style.ProgressDialog);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_loading_dialog);
	}
}
