/*
 * Shows one wheel of marriage options, starts it on the value stored in App.myself, and writes the
 * current choice back when the screen closes. The WheelChangeListener is attached only after the
 * initial selection is set. finish saves the choice and broadcasts MARRIAGE_CHANGED.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.WheelAdapter;
import com.elvavan.cnmeach.util.ArrayUtil;
import com.elvavan.cnmeach.view.WheelView;
import net.dalrira.BroadcastActions;

public class EditMarriageActivity extends BaseActivity {

	private String TAG = "EditMarriageActivity";

	TextView valueText;
	private WheelView wheelView;
	private int selectedIndex = 0;
	String[] options;
	String selectedValue = "";

	private void loadOptions() {
		options = getResources().getStringArray(R.array.marriage_values);
		selectedIndex = 0;
	}

	private void initViews() {
		valueText = (TextView) findViewById(R.id.value_text);
		wheelView = (WheelView) findViewById(R.id.wheelview);

		findViewById(R.id.complete_btn).setOnClickListener(
				new CancelClickListener(EditMarriageActivity.this));

		setupWheel();
	}

	private void setupWheel() {
		loadOptions();

		wheelView.setTextSize(25);
		wheelView.setAdapter(new WheelAdapter(options));

		String tempvalue = App.myself.getMarriage();

		if (tempvalue != null && !"".equals(tempvalue)) {
			// A negative result from ArrayUtil.indexOf is clamped to 0, so a stored value missing
			// from the array selects the first option.
			selectedIndex = Math.max(0, ArrayUtil.indexOf(options, tempvalue));
		}

		wheelView.setCurrentItem(selectedIndex);
		selectedValue = options[selectedIndex];
		valueText.setText(selectedValue);

		wheelView.addChangingListener(new WheelChangeListener(EditMarriageActivity.this));
	}

	@Override
	public void finish() {
		// Saves on every exit, including back, whenever selectedValue is non-empty, even if the
		// wheel was never moved.
		if (!selectedValue.equals("")) {
			App.myself.setMarriage(selectedValue);
			sendBroadcast(new Intent(BroadcastActions.MARRIAGE_CHANGED));
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, TAG);
		setContentLayout(R.layout.line_wheel_view);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		setupTitle(findViewById(R.id.header_text));
		super.onResume();
	}
}
