package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Asks for the phone's advertising id (OAID). The id comes from the phone maker's MSA service
 * through the MIIT SDK, which this build does not carry: the answer is always OnIdsInValid, and
 * the caller falls back to the device id.
 */
public class MiitHelper {

	public interface AppIdsUpdater {
		void OnIdsValid(@NonNull String oaid);

		void OnIdsInValid();
	}

	private final AppIdsUpdater listener;

	public MiitHelper(AppIdsUpdater listener) {
		this.listener = listener;
	}

	public void getDeviceIds(Context context) {
		if (listener != null) {
			listener.OnIdsInValid();
		}
	}
}
