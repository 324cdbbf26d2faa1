/*
 * Callback that passes an int index to onJumpToMeach and returns nothing.
 */
package com.elvavan.cnmeach.common.util.callback;

public interface MeachFragmentCallback {

	public void onJumpToMeach(int index);
}
