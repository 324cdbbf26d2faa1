/*
 * Title-bar screen that shows the phone number already bound to the current user, read from
 * App.myself when the view is built. onCreate registers the activity with App, then calls
 * onInitView itself. onDestroy releases the background before the superclass teardown, and the
 * other overrides only call through to the superclass.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;

public class BindPhoneAlreadyActivity extends TitleBarActivity {

	private final String tag9= "BindPhoneAlreadyActivity";

	@Override
	public void onSetupTitle() {
		super.onSetupTitle();
	}

	@Override
	protected void onInitView(View contentView) {
		super.onInitView(contentView);
		setAttachment(TitleBarMode.NON);
		setLeftImageMode(false);
		setTitleLabel(getString(R.string.already_bind_phone));
		setLeftHidden(true);
		inflateCustomView(R.layout.already_bind_phone);
		TextView tvPhoneNum = (TextView) findViewById(R.id.tv_mobile_num);
		tvPhoneNum.setText(App.myself.getPhoneNumber());
	}

	@Override
	protected void onLayoutReady2() {
		super.onLayoutReady2();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, tag9);
		// Called directly with a null content view, after the activity is registered.
		onInitView((View)null);
	}

	@Override
	protected void onDestroy() {
		releaseBackground();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
