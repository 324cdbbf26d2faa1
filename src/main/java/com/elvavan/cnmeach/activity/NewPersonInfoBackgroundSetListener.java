package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.R;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;

/**
 * An item of NewPersonInfo's background menu while I have no background (written from showBackgroundMenu;
 * the menu is the current AlertDialogCreator): the menu closes; the first item picks a picture (CropUri's
 * picker, as the page's other picture buttons open it; choosingBackground stays set until its result).
 */
class NewPersonInfoBackgroundSetListener implements AlItemOnClickListener {

	private final NewPersonInfo activity;
	private final AlertDialogCreator dialog;

	NewPersonInfoBackgroundSetListener(NewPersonInfo activity, AlertDialogCreator dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void OnClick(int which) {
		dialog.dismissDialog();
		if (which == 0) {
			com.elvavan.cnmeach.common.util.MediaHelper.photoDetail(activity, activity.getString(R.string.new_person_info_pick_photo),
					"\u6211\u7684\u4e3b\u9875\u754c\u9762");
		} else {
			activity.choosingBackground = false;
		}
	}
}
