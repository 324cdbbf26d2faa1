package com.elvavan.cnmeach.branch.show.activity;

import android.app.Dialog;
import android.view.View;

import com.elvavan.cnmeach.branch.show.ShowSession;

/**
 * The confirm button of TalreraShowTimeActivity's rename dialog: the dialog closes, the wait shows, and the room is
 * asked to take the typed name (editingNickname); handleModifyRoomName ends the wait and shows the answer.
 */
class NicknameConfirmListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;
	private final Dialog dialog;

	NicknameConfirmListener(TalreraShowTimeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.showLoadingProgress();
		ShowSession.getInstance().modifyRoomName(activity.editingNickname);
	}
}
