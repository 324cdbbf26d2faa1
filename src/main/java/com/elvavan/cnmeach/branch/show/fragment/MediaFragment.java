package com.elvavan.cnmeach.branch.show.fragment;

import java.util.ArrayList;
import java.util.List;

import com.elvavan.cnmeach.branch.show.model.ShowMessage;

import net.calnovan.NetResponse;

/**
 * The room's voice and picture messages, one row a message: its sender and type. setOwner tells whether one owns the room; a SHOW_CLEAR_UPDATE empties it
 * (the screen reconnecting).
 * Written from its caller (TalreraShowTimeActivity); an answer's data is a message or a list of
 * them (none comes: the room's connection reads no packet).
 */
public class MediaFragment extends ShowListFragment {

	private final ArrayList<ShowMessage> messages = new ArrayList<ShowMessage>();

	private boolean owner;

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	@Override
	void take(NetResponse response) {
		if (response.getType() == NetResponse.SHOW_CLEAR_UPDATE) {
			messages.clear();
			return;
		}
		Object data = response.getData();
		if (data instanceof ShowMessage) {
			messages.add((ShowMessage) data);
		} else if (data instanceof List) {
			for (Object o : (List<?>) data) {
				if (o instanceof ShowMessage) {
					messages.add((ShowMessage) o);
				}
			}
		}
	}

	@Override
	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (ShowMessage m : messages) {
			rows.add(m.senderJid + ": " + (m.type));
		}
		return rows;
	}
}
