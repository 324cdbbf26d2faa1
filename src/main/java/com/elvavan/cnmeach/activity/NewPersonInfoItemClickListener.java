package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvavan.cnmeach.module.mall.AllMallMainActivity;

/** An item of NewPersonInfo's items row clicked (written from initProfileViews): the mall, as the row's mall link opens it (isFromUserCenter). */
class NewPersonInfoItemClickListener implements AdapterView.OnItemClickListener {

	private final NewPersonInfo activity;

	NewPersonInfoItemClickListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, AllMallMainActivity.class);
		intent.putExtra("isFromUserCenter", true);
		activity.startMyActivity(intent);
	}
}
