package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;

/**
 * An item of NewPersonInfo's title dialog in its newer form (written from showTitleDialog; the newer list
 * dialog is the current AlertDialogCreator and its item listener): the same as the older form's
 * (NewPersonInfoTitleItemListener).
 */
class NewPersonInfoTitleMenuListener implements AlItemOnClickListener {

	private final NewPersonInfo activity;
	private final AlertDialogCreator dialog;
	private final String id;
	private final String key;
	private final boolean selected;

	NewPersonInfoTitleMenuListener(NewPersonInfo activity, AlertDialogCreator dialog, String id, String key,
			boolean selected) {
		this.activity = activity;
		this.dialog = dialog;
		this.id = id;
		this.key = key;
		this.selected = selected;
	}

	@Override
	public void OnClick(int which) {
		dialog.dismissDialog();
		activity.onScrolled(App.dip2px(activity, -140.0F));
		NewPersonInfoTitleItemListener.onTitleItem(activity, which, id, key, selected);
	}
}
