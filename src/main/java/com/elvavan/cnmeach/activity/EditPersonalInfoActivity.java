/*
 * Edits height or weight, chosen by the "type" extra, as three digit wheels: a first digit from a
 * resource array, a middle digit from numberList, and a last digit from number_values. loadData
 * splits the stored value from App.myself into its last three characters and picks the
 * middle-digit range from the first one. setupWheels fills the wheels and sets their starting
 * positions. When nothing is stored, it also composes resultValue from the selected digits. The
 * three WheelListeners handle later changes, and finish writes resultValue back and broadcasts
 * HEIGHT_CHANGED or WEIGHT_CHANGED.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.WheelAdapter;
import com.elvavan.cnmeach.util.ArrayUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.view.WheelView;
import net.dalrira.BroadcastActions;

import java.util.ArrayList;

public class EditPersonalInfoActivity extends BaseActivity {

	private String TAG = "EditPersonalInfoActivity";
	private TextView titleView;
	TextView valueText;
	private TextView titleText;
	private TextView unitText;
	private WheelView wheel1;
	WheelView wheel2;
	WheelView wheel3;

	String infoType;

	String[] options1;
	String[] options3;

	private int index1;
	int index2;
	int index3;

	String value1;
	String value2;
	String value3;

	String resultValue;

	/**
	 * Raw list of String digits for the middle wheel; loadData only appends to it, so it is filled
	 * once per screen.
	 */
	ArrayList numberList = new ArrayList();

	/**
	 * Each element is cast to String, so any other element type fails with ClassCastException.
	 */
	private String[] toStringArray(ArrayList numberList3) {
		String[] res = new String[numberList3.size()];
		for (int i = 0; i < numberList3.size(); i++)
			res[i] = (String) numberList3.get(i);

		return res;
	}

	/**
	 * Reads infoType, so it must run after initViews has read the "type" extra; only "height" and
	 * "weight" are handled.
	 */
	private void loadData() {

		if (infoType.equals("height")) {
			options1 = getResources().getStringArray(
					R.array.height_first_digit_values);
		} else if (infoType.equals("weight")) {
			options1 = getResources().getStringArray(
					R.array.weight_values);
		}

		String initstr = "";

		if (infoType.equals("height")) {
			initstr = App.myself.getHeight();
		} else if (infoType.equals("weight")) {
			initstr = App.myself.getWeight();
		}

		String initvalue1 = "";
		String initvalue2 = "";
		String initvalue3 = "";

		if (!StringUtils.isEmpty(initstr)) {
			// Digits are counted from the end: "175" yields "1", "7" and "5", while "65" yields
			// "", "6" and "5".
			initvalue1 = digitAt(initstr, 3);
			initvalue2 = digitAt(initstr, 2);
			initvalue3 = digitAt(initstr, 1);
		}

		if (infoType.equals("height")) {
			// A height starting with 1 offers middle digits 4 to 9; one starting with 2 offers 0
			// to 2.
			if (initvalue1.equals("1")) {  // 初始设置是1
				for (int i = 0; i < 6; i++) {
					numberList.add(String.valueOf(i + 4));
				}
			} else if (initvalue1.equals("2")) { // 初始设置是2
				for (int i = 0; i < 3; i++) {
					numberList.add(String.valueOf(i));
				}
			} 
		} else if (infoType.equals("weight")) {
			// A weight starting with 0 offers middle digits 4 to 9; one starting with 1 offers 0
			// to 5.
			if (initvalue1.equals("0")) { // 初始设置是0
				for (int i = 0; i < 6; i++) {
					numberList.add(String.valueOf(i + 4));
				}
			} else if (initvalue1.equals("1")) { // 初始设置是1
				for (int i = 0; i < 6; i++) {
					numberList.add(String.valueOf(i));
				}
			} 
		}

		// Reached when the first digit is missing or matched no branch, as with a two-character
		// weight such as "65". A stored value other than the eva_uninit string then gets 4 to 9.
		// The eva_uninit value gets 0 to 2 for height or 0 to 5 for weight.
		if (numberList == null || numberList.size() == 0) {
			if (initstr == "" || !initstr.equals(getString(R.string.eva_uninit))) {
				for (int i = 0; i < 6; i++) {
					numberList.add(String.valueOf(i + 4));
				}
			} else if (infoType.equals("height")) {
				for (int i = 0; i < 3; i++) {
					numberList.add(String.valueOf(i));
				}
			} else if (infoType.equals("weight")) {
				for (int i = 0; i < 6; i++) {
					numberList.add(String.valueOf(i));
				}
			}
		}

		options3 = getResources().getStringArray(R.array.number_values);

		index1 = 0;
		// The default middle position is the list midpoint: 6 entries give index 3, which is "7"
		// in the 4 to 9 range.
		index2 = numberList.size() / 2;
		index3 = 0;

		if (initstr == "" || !initstr.equals(getString(R.string.eva_uninit))) {
			if (initvalue1 != "") {
				index1 = ArrayUtil.indexOf(options1, initvalue1);
			}

			if (initvalue2 != "") {
				// ArrayList.indexOf returns -1 for a digit outside the range, such as "3" against
				// 4 to 9; setupWheels then skips value2.
				index2 = numberList.indexOf(initvalue2);
			}

			if (initvalue3 != "") {
				index3 = ArrayUtil.indexOf(options3, initvalue3);
			}
		} else {
			// The eva_uninit value starts on the last first-digit option and on the first middle
			// and last digits.
			index1 = options1.length - 1;
			index2 = 0;
			index3 = 0;
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.header_text);
		valueText = (TextView) findViewById(R.id.value_text);
		titleText = (TextView) findViewById(R.id.type_title_text);
		unitText = (TextView) findViewById(R.id.value_unit_text);
		wheel1 = (WheelView) findViewById(R.id.wheelview1);
		wheel2 = (WheelView) findViewById(R.id.wheelview2);
		wheel3 = (WheelView) findViewById(R.id.wheelview3);

		infoType = getIntent().getStringExtra("type");

		if (infoType.equals("height")) {
			titleView.setText(R.string.fillinfo_height_title);
			titleText.setText(R.string.fillinfo_height);
			if (!StringUtils.isEmpty(App.myself.getHeight())) {
				valueText.setText(App.myself.getHeight());
			}
			resultValue = App.myself.getHeight();
			unitText.setText("CM");
		} else if (infoType.equals("weight")) {
			titleView.setText(R.string.fillinfo_weight_title);
			titleText.setText(R.string.fillinfo_weight);
			if (!StringUtils.isEmpty(App.myself.getWeight())) {
				valueText.setText(App.myself.getWeight());
			}
			resultValue = App.myself.getWeight();
			unitText.setText("KG");
		}

		findViewById(R.id.complete_btn).setOnClickListener(
				new PersonalInfoCancelListener(EditPersonalInfoActivity.this));

		setupWheels();
	}

	// returns the digit at position i counted from the end, or "" if too short
	private String digitAt(String initstr, int i) {
		if (initstr.length() < i) {
			return "";
		}
		initstr = initstr.substring(initstr.length() - i, initstr.length() -
				(i - 1));
		return initstr;
	}

	private void setupWheels() {

		loadData();

		wheel1.setTextSize(25);
		wheel2.setTextSize(25);
		wheel3.setTextSize(25);

		wheel1.setAdapter(new WheelAdapter(options1));
		wheel2.setAdapter(new WheelAdapter(toStringArray(numberList)));
		wheel3.setAdapter(new WheelAdapter(options3));

		wheel1.setCurrentItem(index1);
		wheel2.setCurrentItem(index2);
		wheel3.setCurrentItem(index3);

		value1 = options1[index1];
		if (index2 != -1) {
			value2 = (String) numberList.get(index2);
		}
		value3 = options3[index3];

		// valueText is empty only when no stored value was shown, so an existing value stays as
		// resultValue until a wheel moves. For weight, a first digit of "0" is dropped: "0", "6",
		// "5" give "65".
		if (StringUtils.isEmpty(valueText.getText().toString())) {
			if (infoType.equals("weight") && value1.equals("0")) {
				resultValue = value2 + value3;
			} else {
				resultValue = value1 + value2 + value3;
			}
			valueText.setText(resultValue);
		}

		wheel1.addChangingListener(new WheelListener1(EditPersonalInfoActivity.this));

		wheel2.addChangingListener(new WheelListener2(EditPersonalInfoActivity.this));

		wheel3.addChangingListener(new WheelListener3(EditPersonalInfoActivity.this));

	}

	@Override
	public void finish() {
		// Saves on any exit with a non-empty resultValue, even when it was not changed.
		if (!resultValue.equals("")) {
			if (infoType.equals("height")) {
				App.myself.setHeight(resultValue);
				sendBroadcast(new Intent(BroadcastActions.HEIGHT_CHANGED));
			} else if (infoType.equals("weight")) {
				App.myself.setWeight(resultValue);
				sendBroadcast(new Intent(BroadcastActions.WEIGHT_CHANGED));
			}
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, TAG);
		setContentLayout(R.layout.edit_line_wheel_view);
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
