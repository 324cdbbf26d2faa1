package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.view.View;

import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.util.popwindow.PopWindowHelper;
import com.elvavan.cnmeach.module.piazza.PlazaGift;

/**
 * Shows a gift of a user's life record in the gift pop-up over anchor.
 */
public class GiftViewManager {
	private static GiftViewManager instance;

	public static synchronized GiftViewManager getInstance() {
		if (instance == null) {
			instance = new GiftViewManager();
		}
		return instance;
	}

	/** userId tags the pictures of the pop-up so they are freed with it; listener hears it close. */
	public void showGift(Context context, View anchor, PlazaGift gift, String userId,
			final PopWindowHelper.OnPopWindowClosedListener listener) {
		ShowGiftPopWindowsUtil.getInstance().showPlazaGiftView(context, anchor, gift, userId,
				new ALPopWindowUtils.NewPopWindowCallback() {
					@Override
					public void onPopWindowClosed() {
						if (listener != null) {
							listener.onPopWindowClosed();
						}
					}
				});
	}
}
