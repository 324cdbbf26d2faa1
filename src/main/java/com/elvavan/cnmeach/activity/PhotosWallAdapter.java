package com.elvavan.cnmeach.activity;

import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Photo;

/**
 * The cells of ShowSetPhotosWallActivity's grid, written from its caller: each of one's photos, its
 * thumbnail with a mark when it is picked for the wall (showRoomPhotoIsCheck). The screen makes a
 * new one after each tap.
 */
class PhotosWallAdapter extends ViewAdapter {

	private final ShowSetPhotosWallActivity activity;
	private final ArrayList photos;

	PhotosWallAdapter(ShowSetPhotosWallActivity activity, ArrayList photos) {
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return photos == null ? 0 : photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.show_photos_wall_item, parent, false);
		}
		Photo photo = (Photo) photos.get(position);
		NetworkedCacheableImageView image = (NetworkedCacheableImageView) convertView.findViewById(R.id.show_wall_photo);
		image.setImageResource(R.drawable.default_man);
		image.loadImage(App.getBareFileId(photo.getThumbnailFileid()), false, 0, getRecyleTag());
		convertView.findViewById(R.id.show_wall_photo_check)
				.setVisibility(photo.showRoomPhotoIsCheck ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
