/*
 * Shows the phone number already bound to the current account on a title-bar screen with no slide
 * menu, no image on the left button and no right button. The number is read from App.myVcard once,
 * during setupView in onCreate, so it is not refreshed while the screen stays open.
 */
package com.elvavan.cnmeach.module.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;

public class BindPhoneAlreadyActivity extends TitleBarActivity {

	private final String TAG = BindPhoneAlreadyActivity.class.getSimpleName();

	@Override
	public void onActivityFinished() {
		super.onActivityFinished();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		setupView(null);
	}

	@Override
	protected void onDestroy() {
		// Bitmap drawables are released before super.onDestroy tears the activity down.
		destroyBitmapDrawable();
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

	@Override
	protected void requestActivityData() {
		super.requestActivityData();
	}

	@Override
	protected void setupView(View view) {
		super.setupView(view);
		setSligConfig(SligConfig.NON);
		leftUseImageButton(false);
		setCenterTextViewMessage(this.getString(R.string.account_info));
		hideRightButton(true);
		// The content layout must be set before findViewById, because binded_phone lives inside
		// that layout.
		setTitleBarActivityContentView(R.layout.activity_bind_phone_already);

		TextView bindedPhoneView = (TextView) findViewById(R.id.binded_phone);
		bindedPhoneView.setText(App.myVcard.getPhone());
	}

}
