/*
 * Single-wheel picker for marriage status. The options come from a string array, and the wheel
 * starts on the stored status or on index 1. Each turn updates selectedStatus and the label.
 * Confirm sets confirmed and finishes, and finish then stores the status on App.myVcard and
 * broadcasts a set-marriage request. Cancel finishes without saving.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.BrithdayArrayWheelAdapter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.callback.OnWheelChangedListener;
import com.elvavan.cnmeach.common.view.WheelView;
import com.bun.miitmdid.R;

public class EditMarriageActivity extends BaseActivity {
	private String tag;
	private WheelView statusWheel;
	private TextView statusText;
	private String[] options;
	private int selectedIndex = 0;
	private String selectedStatus = "";
	private boolean confirmed = false;

	public EditMarriageActivity() {
		tag = EditMarriageActivity.class.getSimpleName();
	}

	private void initData() {
		options = getResources().getStringArray(R.array.str_marriage);
		// Index 1 is the default used when no status is stored.
		selectedIndex = 1;
	}

	@Override
	public void finish() {
		if (confirmed) {
			// An empty status skips both the store and the broadcast.
			if (!selectedStatus.equals("")) {
				App.myVcard.setMarriystatus(selectedStatus);
				sendBroadcast(new Intent(Events.ACTION_REQUEST_SET_MY_MARRIAGE));
			}
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setContentRes(R.layout.alertdialog_single_picker);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		setupView(findViewById(R.id.title));
		super.onResume();
	}

	private void initWheel() {
		initData();
		statusWheel.setTextSize(25);
		statusWheel.setAdapter(new BrithdayArrayWheelAdapter<String>(options));
		String marriage = App.myVcard.getMarriystatus();
		// Only an exact empty string keeps the default; "".equals(null) is false, so a null status
		// is also passed to getStringArrayIndex.
		if (!"".equals(marriage))
			selectedIndex = StringUtils
					.getStringArrayIndex(options, marriage);
		statusWheel.setCurrentItem(selectedIndex);
		// Set before the listener is added, so confirming without turning the wheel still saves
		// the option shown.
		selectedStatus = options[selectedIndex];
		statusText.setText(selectedStatus);
		statusWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedStatus = options[newValue];
				statusText.setText(selectedStatus);
			}
		});
	}

	private void initViews() {
		statusText = (TextView) findViewById(R.id.hot_find_date_elite_message_text);
		statusWheel = (WheelView) findViewById(R.id.hot_find_date_elite_wheel_lederen);

		findViewById(R.id.alertdialog_single_picker_confirm_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmed = true;
						EditMarriageActivity.this.finish();
					}
				});
		findViewById(R.id.alertdialog_single_picker_cancel_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmed = false;
						EditMarriageActivity.this.finish();
					}
				});

		initWheel();
	}

}
