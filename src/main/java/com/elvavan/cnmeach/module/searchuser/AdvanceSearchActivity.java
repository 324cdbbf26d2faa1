/*
 * Lets the user build an AdvanceSearchCondition and start a user search with it. onCreate builds
 * the views, creates a fresh condition and fills the sex, age and distance labels from it. Those
 * three values are edited in SetAdvanceSearchConActivity, which gets the current condition and
 * sends back a replacement under "data". The auth and online flags are flipped in place here. The
 * search button hands the condition to SearchResultActivity.
 */
package com.elvavan.cnmeach.module.searchuser;

import com.elvavan.cnmeach.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.module.searchuser.entity.AdvanceSearchCondition;

public class AdvanceSearchActivity extends TitleBarActivity {
	private final String pageName = "AdvanceSearchActivity";
	private ImageView authIcon;
	private ImageView onlineIcon;
	/**
	 * The one condition this screen edits: onActivityResult replaces it wholesale, while
	 * toggleFilter changes its flags in place.
	 */
	private AdvanceSearchCondition searchCondition;
	private TextView sexText;
	private TextView ageText;
	private TextView distanceText;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
		// Always starts from a new default condition; nothing is read from the launching intent.
		searchCondition = new AdvanceSearchCondition();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor leaves the current condition and labels untouched.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 114) {
			// The returned object replaces the field entirely, so every value after this point,
			// auth and online included, is whatever the editor sent back.
			searchCondition = (AdvanceSearchCondition) data.getSerializableExtra("data");
			refreshConditionLabels();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sex_button:
		case R.id.age_button:
		case R.id.distance_button:
			openConditionEditor(v.getId());
			break;
		case R.id.search_button:
			startSearch();
			break;
		case R.id.auth_button:
		case R.id.online_button:
			toggleFilter(v.getId());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupView must run before refreshConditionLabels because it finds the text views, and
		// initLastIntentData must run before it because it creates the condition; either order
		// swapped would dereference null.
		setupView(null);
		initLastIntentData();

		refreshConditionLabels();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The button decides the "type" extra (age 0, sex 1, distance 2) and the analytics event. The
	 * current condition always goes along, and request code 114 routes the reply back to
	 * onActivityResult.
	 */
	private void openConditionEditor(int resId) {
		Intent intent = new Intent(this, SetAdvanceSearchConActivity.class);
		switch (resId) {
		case R.id.sex_button:
			intent.putExtra("type", 1);
			UmengUtils.markEvent(this, "SELECT_GENDER", null, null);
			break;
		case R.id.age_button:
			intent.putExtra("type", 0);
			UmengUtils.markEvent(this, "SELECT_AGE", null, null);
			break;
		case R.id.distance_button:
			intent.putExtra("type", 2);
			UmengUtils.markEvent(this, "SELECT_DISTANCE", null, null);
			break;
		}
		intent.putExtra("data", searchCondition);
		startMyActivityForResult(intent, 114);
	}

	@Override
	protected void setupView(View parentView) {
		super.setupView(parentView);
		App.registerActivity(this, pageName);
		setTitleBarActivityContentView(R.layout.search_user_advance_layout);
		setCenterTextViewMessage(R.string.search_user_advance_search);
		setSligConfig(SligConfig.NON);
		leftUseImageButton(false);
		hideRightButton(true);
		authIcon = (ImageView) findViewById(R.id.auth_icon2);
		onlineIcon = (ImageView) findViewById(R.id.online_icon2);
		sexText = (TextView) findViewById(R.id.sex_textView2);
		ageText = (TextView) findViewById(R.id.age_textView2);
		distanceText = (TextView) findViewById(R.id.distance_textView2);
		setViewClickListener();
	}

	@Override
	protected void setViewClickListener() {
		super.setViewClickListener();
		findViewById(R.id.sex_button).setOnClickListener(this);
		findViewById(R.id.age_button).setOnClickListener(this);
		findViewById(R.id.distance_button).setOnClickListener(this);
		findViewById(R.id.auth_button).setOnClickListener(this);
		findViewById(R.id.online_button).setOnClickListener(this);
		findViewById(R.id.search_button).setOnClickListener(this);
	}

	/**
	 * Updates only the three text labels; the auth and online icons are changed only in
	 * toggleFilter.
	 */
	private void refreshConditionLabels() {
		sexText.setText(searchCondition.getSex2Text());
		ageText.setText(searchCondition.getAge2Text());
		distanceText.setText(searchCondition.getDistance2Text());
	}

	private void startSearch() {
		UmengUtils.markEvent(this, "SELECT_SEARCH", null, null);

		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("data", searchCondition);
		intent.putExtra("title", getString(R.string.search_user_advance_search));
		startMyActivity(intent);
	}

	/**
	 * Each tap logs an event, then flips one flag and swaps its icon to match. For example, vAuth
	 * false becomes true and authIcon shows advance_search_on; a second tap restores false and
	 * advance_search_off.
	 */
	private void toggleFilter(int resId) {
		switch (resId) {
		case R.id.auth_button:
			UmengUtils.markEvent(this, "SELECT_AUTH", null, null);
			if (searchCondition.isvAuth()) {
				searchCondition.setvAuth(false);
				authIcon.setImageResource(R.drawable.advance_search_off);
			} else {
				searchCondition.setvAuth(true);
				authIcon.setImageResource(R.drawable.advance_search_on);
			}
			break;
		case R.id.online_button:
			UmengUtils.markEvent(this, "SELECT_ONLINE", null, null);
			if (searchCondition.isOnline()) {
				searchCondition.setOnline(false);
				onlineIcon.setImageResource(R.drawable.advance_search_off);
			} else {
				searchCondition.setOnline(true);
				onlineIcon.setImageResource(R.drawable.advance_search_on);
			}
			break;
		default:
			break;
		}
	}

}
