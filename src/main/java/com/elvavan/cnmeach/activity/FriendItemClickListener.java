package com.elvavan.cnmeach.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaAudioSelectAdapter;

/** A tap on a friend of SendInvitationActivity's list picks him for an invitation, a second tap drops him. */
class FriendItemClickListener implements AdapterView.OnItemClickListener {

	final SendInvitationActivity activity;

	FriendItemClickListener(SendInvitationActivity activity) {
		this.activity = activity;
	}

	/** The list whose rows this listener picks from. */
	PlazaAudioSelectAdapter adapter() {
		return activity.friendAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row (more friends) is no friend.
		if (position >= adapter().getCount()) {
			return;
		}
		User user = (User) adapter().getItem(position);
		int picked = activity.selectedIds.indexOf(user.getJid());
		if (picked >= 0) {
			activity.selectedIds.remove(picked);
			activity.selectedUids.remove(picked);
			activity.selectedCount--;
		} else {
			activity.selectedIds.add(user.getJid());
			activity.selectedUids.add(user);
			activity.selectedCount++;
		}
		view.setSelected(picked < 0);
		activity.updateSelectionCount();
	}
}
