package com.elvavan.cnmeach.common.util;

/**
 * Told which smiley the user picked in the smiley panel. pagetype is the kind of page the panel
 * shows; the screens insert a smiley only from their own page type.
 */
public abstract class SmileCallBack {
	public int pagetype;

	public abstract void getSmileID(int ID);
}
