package com.elvavan.cnmeach.common.view.cacheimage;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IoUtils {

	/**
	 * Closes the stream if there is one; a failure to close is ignored.
	 */
	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing more can be done with a stream that does not close
			}
		}
	}
}
