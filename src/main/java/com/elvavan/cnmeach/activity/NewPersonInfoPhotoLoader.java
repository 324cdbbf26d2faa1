package com.elvavan.cnmeach.activity;

import android.os.AsyncTask;

import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.Photo;

import java.util.ArrayList;

/**
 * NewPersonInfo's photo wall (written from loadPhotoWall, its caller): the user's first five photos
 * (their thumbnails) go into the five slots (showPhoto); while there are fewer than five, the slot
 * after the last one is the add-photo one ("10086", which showPhoto and onPhotoClick know); the
 * slots left are hidden.
 */
class NewPersonInfoPhotoLoader extends AsyncTask<String, Void, String[]> {

	private final NewPersonInfo activity;
	private final User user;

	NewPersonInfoPhotoLoader(NewPersonInfo activity, User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	protected String[] doInBackground(String... params) {
		String[] slots = new String[5];
		ArrayList<Photo> photos = user.getPhotos();
		int count = photos == null ? 0 : Math.min(photos.size(), slots.length);
		for (int i = 0; i < count; i++) {
			slots[i] = photos.get(i).getThumbnailFileid();
		}
		if (count < slots.length) {
			slots[count] = "10086";
		}
		return slots;
	}

	@Override
	protected void onPostExecute(String[] slots) {
		NetworkedCacheableImageView[] views = {activity.photoImage1, activity.photoImage2, activity.photoImage3,
				activity.photoImage4, activity.photoImage5};
		for (int i = 0; i < views.length; i++) {
			activity.showPhoto(i, slots[i], views[i]);
		}
	}
}
