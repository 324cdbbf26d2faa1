package com.elvavan.cnmeach.branch.show.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * The name input of TalreraShowTimeActivity's rename dialog (showRenameDialog): the typed name is the one to submit
 * (editingNickname, which handleModifyRoomName shows on success), and confirm is enabled only for a name that is not
 * blank and not the room's current one (the dialog opens it disabled; this is the only thing that enables it).
 */
class NicknameTextWatcher implements TextWatcher {

	private final TalreraShowTimeActivity activity;
	private final Button confirmButton;

	NicknameTextWatcher(TalreraShowTimeActivity activity, Button confirmButton) {
		this.activity = activity;
		this.confirmButton = confirmButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.editingNickname = s.toString().trim();
		confirmButton.setEnabled(activity.editingNickname.length() > 0
				&& (activity.showInfo == null || !activity.editingNickname.equals(activity.showInfo.roomName)));
	}
}
