package com.elvavan.cnmeach.branch.show;

import java.util.ArrayList;

/**
 * The show room's requests, written from its caller (ShowSetPhotosWallActivity: getInstance and
 * setPhotosWall). They went over the room's own connection (branch.show.connection.ShowConnection,
 * whose protocol is in no folder), and no namespace or parser of the code names a photo
 * wall: nothing is sent, so no answer comes back to the screen.
 */
public class ShowRequestManager {

	private static final ShowRequestManager instance = new ShowRequestManager();

	public static ShowRequestManager getInstance() {
		return instance;
	}

	/** The photos to show on one's room's wall: there is no request to carry them. */
	public void setPhotosWall(ArrayList photos) {
	}
}
