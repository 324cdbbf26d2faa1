/*
 * Provides one lazily created shared TaskHelper instance, made on the first getDefault call and
 * holding a private key string.
 */
package com.elvavan.cnmeach.common.util;

public class TaskHelper {
	private String secretKey = "YOUR_SECRET_KEY";

	private static TaskHelper instance = null;

	public static TaskHelper getDefault() {
		if (instance == null) {
			instance = new TaskHelper();
		}

		return instance;
	}
}
