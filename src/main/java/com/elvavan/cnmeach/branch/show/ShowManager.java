package com.elvavan.cnmeach.branch.show;

import net.dalrira.UserInfo;

/**
 * The show room's own user, written from its caller (ShowZoneMainTempActivity: getInstance and
 * updateUser): one's profile with the show one has opened (its id), kept for the room.
 */
public class ShowManager {

	private static final ShowManager instance = new ShowManager();

	private UserInfo user;

	public static ShowManager getInstance() {
		return instance;
	}

	public void updateUser(UserInfo user) {
		this.user = user;
	}
}
