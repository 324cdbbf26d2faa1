/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.elvavan.cnmeach.common.util.net.upload;

public class ALFileUploadManager {

	public ALFileUploadManager() {
	}

}
