package com.elvavan.cnmeach.activity;

import android.view.View;

/** A photo of NewPersonInfo's wall clicked (written from setPhotoClickListener): the photo its slot holds (its tag) at its index (onPhotoClick: the large photo, or the add-photo picker). */
class NewPersonInfoPhotoClickListener implements View.OnClickListener {

	private final NewPersonInfo activity;
	private final int index;

	NewPersonInfoPhotoClickListener(NewPersonInfo activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.onPhotoClick((String) v.getTag(), index);
	}
}
