/*
 * Shows a one-time area guide. Opening it stores isFirstArea as false in App.preferences, and the
 * bt_info button's listener handles what comes next.
 */
package com.elvavan.cnmeach.activity;

import android.os.Bundle;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class AreaTeachActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_view);
		App.preferences.edit().putBoolean("isFirstArea", false).commit();
		setSwipeBackEnabled(false);
		findViewById(R.id.bt_info).setOnClickListener(new AreaTeachNextListener(this));
	}
}
