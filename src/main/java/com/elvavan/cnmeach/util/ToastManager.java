package com.elvavan.cnmeach.util;

import com.elvavan.cnmeach.common.util.MyToastUtil;

/**
 * The older screens' toast (written from its callers: getInstance().show(text)): the current app's
 * centred toast.
 */
public class ToastManager {

	private static final ToastManager instance = new ToastManager();

	public static ToastManager getInstance() {
		return instance;
	}

	public void show(String text) {
		MyToastUtil.getInstance().showToastOnCenter(text);
	}
}
