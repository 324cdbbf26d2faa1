/*
 * Shows up to five protectors of NewPersonInfo in its slots. The background step is empty, so all
 * view work runs in onPostExecute on the main thread, where each used slot is made visible and its
 * views are passed to bindRelationUser.
 */
package com.elvavan.cnmeach.activity;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

/**
 * NewPersonInfo's protectors (written from showProtectors, its caller): the first five of the list
 * each show in their slot, avatar and days (bindRelationUser); the other slots stay hidden as
 * refreshProtectors left them.
 */
class NewPersonInfoProtectLoader extends AsyncTask<String, Void, Void> {

	private final NewPersonInfo activity;
	private final ArrayList<User> list;

	NewPersonInfoProtectLoader(NewPersonInfo activity, ArrayList<User> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	protected Void doInBackground(String... params) {
		// There is nothing to load off the main thread, so returning null goes straight to
		// onPostExecute.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The four arrays are parallel: index i picks the slot, avatar, icon and text of the same
		// row.
		LinearLayout[] slots = {activity.protectSlot1, activity.protectSlot2, activity.protectSlot3,
				activity.protectSlot4, activity.protectSlot5};
		NetworkedCacheableImageView[] images = {activity.protectImage1, activity.protectImage2,
				activity.protectImage3, activity.protectImage4, activity.protectImage5};
		ImageView[] icons = {activity.protectIcon1, activity.protectIcon2, activity.protectIcon3,
				activity.protectIcon4, activity.protectIcon5};
		TextView[] texts = {activity.protectText1, activity.protectText2, activity.protectText3,
				activity.protectText4, activity.protectText5};
		// Both bounds apply. A list of 7 fills slots 0 to 4, and a list of 2 fills 0 and 1 and
		// leaves 2 to 4 as they were; an empty list shows nothing.
		for (int i = 0; i < list.size() && i < slots.length; i++) {
			activity.showView(slots[i]);
			activity.bindRelationUser(i, list.get(i), images[i], icons[i], texts[i]);
		}
	}
}
