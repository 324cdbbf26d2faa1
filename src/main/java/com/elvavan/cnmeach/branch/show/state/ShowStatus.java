package com.elvavan.cnmeach.branch.show.state;

/**
 * Whether one is in a show, written from its caller (ShowSetPhotosWallActivity). The show is the
 * room's (TalreraShowTimeActivity): nothing current starts one.
 */
public class ShowStatus {

	private static final ShowStatus instance = new ShowStatus();

	public static ShowStatus getInstance() {
		return instance;
	}

	public boolean isShowing() {
		return false;
	}
}
