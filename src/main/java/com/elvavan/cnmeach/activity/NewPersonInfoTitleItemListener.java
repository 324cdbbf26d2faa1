package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;

import net.dalrira.CustTitles;

/**
 * An item of NewPersonInfo's title dialog (written from showTitleDialog, its caller; the older dialog is
 * the current AlertDialogUtil and its item listener, as the current NewFriendInfo's title dialog has it):
 * the dialog closes and the open title frames close with it (onScrolled, -140); the first item is the
 * title's page (openFunMeach with its id); the second puts the title in the plaza or takes it out
 * (setSquareTitle, selected: shown there now), and, put there while the plaza notice is due
 * (NewPersonInfo.showNoticeDialog), tells it with the title's name (showPlazaNotice); the last closes.
 */
class NewPersonInfoTitleItemListener implements DialogInterface.OnClickListener {

	private final NewPersonInfo activity;
	private final AlertDialogUtil dialog;
	private final String id;
	private final String key;
	private final boolean selected;

	NewPersonInfoTitleItemListener(NewPersonInfo activity, AlertDialogUtil dialog, String id, String key,
			boolean selected) {
		this.activity = activity;
		this.dialog = dialog;
		this.id = id;
		this.key = key;
		this.selected = selected;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismissDialog();
		activity.onScrolled(-140);
		onTitleItem(activity, which, id, key, selected);
	}

	/** The items' work, the same in the older and the newer form of the dialog (NewPersonInfoTitleMenuListener). */
	static void onTitleItem(NewPersonInfo activity, int which, String id, String key, boolean selected) {
		if (which == 0) {
			activity.openFunMeach(id);
		} else if (which == 1) {
			activity.setSquareTitle(id, selected);
			CustTitles title = (CustTitles) App.myVcard.getTitles3().get(key);
			if (!selected && NewPersonInfo.showNoticeDialog && title != null) {
				activity.showPlazaNotice(title.getName());
			}
		}
	}
}
