/*
 * Lets the user pick a height or a weight on three digit wheels, chosen by the "type" extra. When
 * Done is pressed, it stores the composed value in App.myVcard and broadcasts a set request.
 * initData splits the stored value into its last three digits and fills the wheel arrays, the
 * middle option list and the start indices, so setupWheels runs it first and then binds the
 * adapters and listeners. The three listeners share primaryValue, secondaryValue and
 * tertiaryValue, and each rebuilds resultValue and valueText after a change. The middle wheel's
 * choices depend on the first digit, so the first wheel's listener rebuilds them.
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
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.callback.OnWheelChangedListener;
import com.elvavan.cnmeach.common.view.WheelView;
import com.bun.miitmdid.R;

import java.util.ArrayList;

public class EditPersonalInfoActivity extends BaseActivity {

	private String logTag = "EditPersonalInfoActivity";

	private TextView headerText;
	private TextView titleText;
	private TextView valueText;

	private TextView labelText;
	private TextView unitText;
	private WheelView primaryWheel;
	private WheelView secondaryWheel;
	private WheelView tertiaryWheel;
	/**
	 * Holds "height" or "weight" from the intent extra, and every branch tests only these two, so
	 * the code assumes one of them.
	 */
	private String infoType;

	private String[] primaryValues;
	/**
	 * Backs the middle wheel and is read by wheel index in its listener. It is cleared and
	 * refilled in place when the first digit changes, so it must match the middle wheel's adapter.
	 */
	private ArrayList<String> secondaryOptions = new ArrayList<String>();
	private String[] tertiaryValues;

	/**
	 * Start positions for the wheels, set by initData. secondaryIndex is -1 when the stored middle
	 * digit is not among the current options.
	 */
	private int primaryIndex;
	private int secondaryIndex;
	private int tertiaryIndex;

	private String primaryValue;
	private String secondaryValue;
	private String tertiaryValue;
	/**
	 * The digits shown in valueText and saved by finish. For a weight whose first digit is "0" it
	 * holds only the last two digits, so 0, 6, 5 gives "65".
	 */
	private String resultValue;

	/**
	 * Only the Done button sets this to true. Every other way into finish, including Cancel,
	 * leaves it false, so nothing is saved.
	 */
	private boolean saveRequested = false;

	@Override
	public void finish() {
		// Saving happens here rather than in the click handler, so it is checked on every exit and
		// gated by saveRequested. An empty result leaves the stored value unchanged.
		if (saveRequested && !resultValue.equals("")) {
			if (infoType.equals("height")) {
				App.myVcard.setHeight(resultValue);
				sendBroadcast(new Intent(Events.ACTION_REQUEST_SET_MY_HEIGHT));
			} else if (infoType.equals("weight")) {
				App.myVcard.setWeight(resultValue);
				sendBroadcast(new Intent(Events.ACTION_REQUEST_SET_MY_WEIGHT));
			}
		}

		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(EditPersonalInfoActivity.this, logTag);
		setContentRes(R.layout.v4_personal_info_edit_personal_info);
		initViews();
	}

	private void initViews() {
		headerText = (TextView) findViewById(R.id.edit_personal_info_header_text);
		titleText = (TextView) findViewById(R.id.title);
		valueText = (TextView) findViewById(R.id.edit_personal_info_value_text);
		labelText = (TextView) findViewById(R.id.edit_personal_info_label_text);
		unitText = (TextView) findViewById(R.id.edit_personal_info_unit);
		primaryWheel = (WheelView) findViewById(R.id.svw_body_primary);
		secondaryWheel = (WheelView) findViewById(R.id.svw_body_secondary);
		tertiaryWheel = (WheelView) findViewById(R.id.svw_body_tertiary);

		Intent intent = getIntent();
		infoType = intent.getStringExtra("type");
		// Shows the stored value if there is one and starts resultValue from it, so pressing Done
		// without moving a wheel saves it unchanged.
		if (infoType.equals("height")) {
			titleText.setText(R.string.personal_info_height);
			headerText.setText(R.string.personal_info_height);
			if (!StringUtil.isEmpty(App.myVcard.getHeight())) {
				valueText.setText(App.myVcard.getHeight());
			}
			resultValue = App.myVcard.getHeight();
			unitText.setText("CM");
		} else if (infoType.equals("weight")) {
			titleText.setText(R.string.personal_info_weight);
			headerText.setText(R.string.personal_info_weight);
			if (!StringUtil.isEmpty(App.myVcard.getWeight())) {
				valueText.setText(App.myVcard.getWeight());
			}
			resultValue = App.myVcard.getWeight();
			unitText.setText("KG");
		}

		findViewById(R.id.header_title_btn_done).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						saveRequested = true;
						finish();
					}
				});

		findViewById(R.id.header_title_btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						saveRequested = false;
						finish();
					}
				});

		// Runs after valueText is filled, because setupWheels composes a default result only when
		// valueText is still empty.
		setupWheels();

	}

	private void setupWheels() {
		// initData must run first, because it fills the arrays and indices read below.
		initData();
		primaryWheel.setTextSize(25);
		secondaryWheel.setTextSize(25);
		tertiaryWheel.setTextSize(25);

		primaryWheel.setAdapter(new BrithdayArrayWheelAdapter<String>(
				primaryValues));
		secondaryWheel.setAdapter(new BrithdayArrayWheelAdapter<String>(
				listToArray(secondaryOptions)));
		tertiaryWheel.setAdapter(new BrithdayArrayWheelAdapter<String>(
				tertiaryValues));
		primaryWheel.setCurrentItem(primaryIndex);
		secondaryWheel.setCurrentItem(secondaryIndex);
		tertiaryWheel.setCurrentItem(tertiaryIndex);

		primaryValue = primaryValues[primaryIndex];
		// secondaryIndex is -1 when the stored middle digit is not an option; get is skipped then
		// and secondaryValue stays unset.
		if (secondaryIndex != -1) {
			secondaryValue = secondaryOptions.get(secondaryIndex);
		}
		tertiaryValue = tertiaryValues[tertiaryIndex];
		// With no stored value, a default is composed from the wheel start positions. For a male
		// height whose first digit is "1", the middle options 4 to 9 at index 3 give "7".
		if(StringUtil.isEmpty(valueText.getText().toString())){
			if (infoType.equals("weight")
					&& primaryValue.equals("0")) {
				resultValue = secondaryValue + tertiaryValue;
			} else {
				resultValue = primaryValue + secondaryValue + tertiaryValue;
				
			}
			valueText.setText(resultValue);
		}

		primaryWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				primaryValue = primaryValues[newValue];
				// Choosing the unknown entry pins the other two wheels at index 0 and locks them.
				// The result then stays the unknown text until a digit is chosen again.
				if (primaryValue.equals(getString(R.string.unknown))) {
					secondaryWheel.setCurrentItem(0);
					tertiaryWheel.setCurrentItem(0);
					secondaryIndex = 0;
					tertiaryIndex = 0;
					secondaryValue = secondaryOptions.get(secondaryIndex);
					tertiaryValue = tertiaryValues[tertiaryIndex];
					secondaryWheel.setScrollable(false);
					tertiaryWheel.setScrollable(false);
				} else {
					secondaryWheel.setScrollable(true);
					tertiaryWheel.setScrollable(true);

					// the choices for the middle digit depend on the first digit
					ArrayList<String> newSecondaryOptions = new ArrayList<String>();

					// For height, first digit "1" allows middle digits 4 to 9 and "2" allows 0 to
					// 2, covering 140 to 229.
					if (infoType.equals("height")) {
						if (primaryValue.equals("1")) {
							for (int ii = 0; ii < 6; ii++) {
								newSecondaryOptions.add(String.valueOf(ii + 4));
							}
						} else if (primaryValue.equals("2")) {
							for (int ii = 0; ii < 3; ii++) {
								newSecondaryOptions.add(String.valueOf(ii));
							}
						}

						// The adapter gets a fresh array, and secondaryOptions is refilled before
						// the wheel moves, so the middle listener indexes the same choices the
						// wheel shows. The new start is the middle of the list: 6 options give
						// index 3 ("7"), and 3 options give index 1 ("1").
						secondaryWheel
								.setAdapter(new BrithdayArrayWheelAdapter<String>(
										listToArray(newSecondaryOptions)));
						secondaryOptions.clear();
						secondaryOptions.addAll(newSecondaryOptions);
						secondaryIndex = secondaryOptions.size() / 2;
						secondaryWheel.setCurrentItem(secondaryIndex);
						secondaryValue = secondaryOptions.get(secondaryIndex);
					} else if (infoType
							.equals("weight")) {
						// For weight, first digit "0" allows 4 to 9 (40 to 99) and "1" allows 0 to
						// 5 (100 to 159). Index 6/2 = 3 then picks "7" or "3".
						if (primaryValue.equals("0")) {
							for (int ii = 0; ii < 6; ii++) {
								newSecondaryOptions.add(String.valueOf(ii + 4));
							}
						} else if (primaryValue.equals("1")) {
							for (int ii = 0; ii < 6; ii++) {
								newSecondaryOptions.add(String.valueOf(ii));
							}
						}

						secondaryWheel
								.setAdapter(new BrithdayArrayWheelAdapter<String>(
										listToArray(newSecondaryOptions)));
						secondaryOptions.clear();
						secondaryOptions.addAll(newSecondaryOptions);
						secondaryIndex = secondaryOptions.size() / 2;
						secondaryWheel.setCurrentItem(secondaryIndex);
						secondaryValue = secondaryOptions.get(secondaryIndex);
					}
				}

				// A weight below 100 drops the leading "0", so 0, 6, 5 shows "65" rather than
				// "065".
				if (primaryValue.equals(getString(R.string.unknown))) {
					resultValue = getString(R.string.unknown);
				} else if (infoType.equals("weight")
						&& primaryValue.equals("0")) {
					resultValue = secondaryValue + tertiaryValue;
				} else {
					resultValue = primaryValue + secondaryValue + tertiaryValue;
				}
				valueText.setText(resultValue);
			}
		});

		secondaryWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Ignored while the first wheel is on the unknown entry, so resultValue keeps the
				// unknown text.
				if (primaryValue.equals(getString(R.string.unknown))) {
					return;
				}
				secondaryValue = secondaryOptions.get(newValue);
				if (infoType.equals("weight")
						&& primaryValue.equals("0")) {
					resultValue = secondaryValue + tertiaryValue;
				} else {
					resultValue = primaryValue + secondaryValue + tertiaryValue;
				}
				valueText.setText(resultValue);
			}
		});

		tertiaryWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (primaryValue.equals(getString(R.string.unknown))) {
					return;
				}
				tertiaryValue = tertiaryValues[newValue];
				if (infoType.equals("weight")
						&& primaryValue.equals("0")) {
					resultValue = secondaryValue + tertiaryValue;
				} else {
					resultValue = primaryValue + secondaryValue + tertiaryValue;
				}
				valueText.setText(resultValue);
			}
		});
	}

	/**
	 * Copies into a new array, so an adapter keeps its own snapshot when secondaryOptions is later
	 * cleared and refilled.
	 */
	private String[] listToArray(ArrayList<String> list) {
		String[] array = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	private void initData() {

		if (infoType.equals("height")) {
			primaryValues = getResources().getStringArray(
					R.array.ds_my_info_height_value_array);
		} else if (infoType.equals("weight")) {
			primaryValues = getResources().getStringArray(
					R.array.ds_my_info_weight_value_array);
		}

		String sValue = "";

		if (infoType.equals("height")) {
			sValue = App.myVcard.getHeight();
		} else if (infoType.equals("weight")) {
			sValue = App.myVcard.getWeight();
		}

		String primaryValue = "";
		String secondaryValue = "";
		String tertiaryValue = "";

		// The last three characters become the three digits. "175" gives 1, 7, 5, and "65" gives
		// an empty first digit, then 6 and 5, since digitFromEnd returns empty when the string is
		// too short.
		if (!StringUtil.isEmpty(sValue)) {

			primaryValue = digitFromEnd(sValue, 3);
			secondaryValue = digitFromEnd(sValue, 2);
			tertiaryValue = digitFromEnd(sValue, 1);
		}


		// initSize counts the options added here. It is zero whenever the fallback below runs,
		// since that fallback only runs on an empty list.
		int initSize = 0;
		if (infoType.equals("height")) {
			if (primaryValue.equals("1")) {
				for (int ii = 0; ii < 6; ii++) {
					secondaryOptions.add(String.valueOf(ii + 4));
					initSize++;
				}
			} else if (primaryValue.equals("2")) {
				for (int ii = 0; ii < 3; ii++) {
					secondaryOptions.add(String.valueOf(ii));
					initSize++;
				}
			}
		} else if (infoType.equals("weight")) {
			if (primaryValue.equals("0")) {
				for (int ii = 0; ii < 6; ii++) {
					secondaryOptions.add(String.valueOf(ii + 4));
					initSize++;
				}
			} else if (primaryValue.equals("1")) {
				for (int ii = 0; ii < 6; ii++) {
					secondaryOptions.add(String.valueOf(ii));
					initSize++;
				}
			}
		}
		// Applies when no first digit matched, as with a weight of "65". A value other than the
		// unknown text falls back to 4 to 9, while the unknown text gives 0 to 2 for height or 0
		// to 5 for weight.
		if ((secondaryOptions == null || secondaryOptions.size() == 0)) {

			if (sValue == "" || !sValue.equals(getString(R.string.unknown))) {
				for (int ii = initSize; ii < 6; ii++) {
					secondaryOptions.add(String.valueOf(ii + 4));
				}
			} else if (infoType.equals("height")) {
				for (int ii = initSize; ii < 3; ii++) {
					secondaryOptions.add(String.valueOf(ii));
				}
			} else if (infoType.equals("weight")) {
				for (int ii = initSize; ii < 6; ii++) {
					secondaryOptions.add(String.valueOf(ii));
				}
			}
		}

		tertiaryValues = getResources().getStringArray(
				R.array.median_no_anim_item_array);


		// default wheel positions depend on the user's sex
		if (infoType.equals("height")) {
			if (App.myVcard.getSex().equals("male")) {
				primaryIndex = 0;
				secondaryIndex = 3;
				tertiaryIndex = 6;
			} else {
				primaryIndex = 0;
				secondaryIndex = 2;
				tertiaryIndex = 5;
			}
		} else if (App.myVcard.getSex().equals("male")) {
			primaryIndex = 0;
			// With 6 options this is 6/2 - 1 = 2, which is "6" when the options are 4 to 9.
			secondaryIndex = secondaryOptions.size() / 2 - 1;
			tertiaryIndex = 0;
		} else {
			primaryIndex = 0;
			secondaryIndex = 0;
			tertiaryIndex = 5;
		}

		// A stored unknown value selects the last first-wheel entry and zeroes the other two.
		// Otherwise each parsed digit overrides its default index: for "65" the first index keeps
		// its default, indexOf("6") in 4 to 9 gives 2, and the last wheel looks up "5".
		if (sValue != ""
				&& sValue.equals(getString(R.string.unknown))) {
			primaryIndex = primaryValues.length - 1;
			secondaryIndex = 0;
			tertiaryIndex = 0;
		} else {
			if (primaryValue != "") {
				primaryIndex = StringUtils.getStringArrayIndex(primaryValues,
						primaryValue);
			}
			if (secondaryValue != "") {
				// indexOf returns -1 when the digit is not an option, and setupWheels checks for
				// that.
				secondaryIndex = secondaryOptions.indexOf(secondaryValue);
			}
			if (tertiaryValue != "") {
				tertiaryIndex = StringUtils.getStringArrayIndex(tertiaryValues,
						tertiaryValue);
			}
		}
	}

	/**
	 * Returns the single digit n places from the end of num, or an empty
	 * string if num is shorter than n.
	 */
	private String digitFromEnd(String num, int n) {
		// For example, "175" with n = 2 takes substring(1, 2), which is "7".
		if (num.length() < n) {
			return "";
		}
		return num.substring(num.length() - n, num.length() - n + 1);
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
}
