/*
 * Lets the user build a SearchCondition for an advanced user search and then run it. onCreate
 * calls setupView to find the views and attach click handlers, initData to create a fresh
 * condition, and initViews to fill the gender, age and distance labels from it. Each of those
 * three rows opens SetAdvanceSearchConActivity with the current condition, and an OK result
 * replaces the whole condition and refreshes the labels. The verified and online switches flip
 * flags on the same condition in place. The search button passes the condition on to
 * SearchResultActivity.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.SearchResultActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.util.Analytics;
import net.dalrira.SearchCondition;

public class AdvanceSearchActivity extends TitleBarActivity {

	/**
	 * The one condition this screen shows and edits. The switches change it in place, a settings
	 * result replaces it outright, and the search button sends it on.
	 */
	private SearchCondition condition;
	private ImageView authImage;
	private ImageView onlineImage;
	private TextView genderText;
	private TextView ageText;
	private TextView distanceText;
	private final String tag = "AdvanceSearchActivity";
	/**
	 * All three setting rows share this request code, so a result can't tell which row opened it,
	 * and the whole returned condition is taken as is.
	 */
	private final int requestCode = 114;

	@Override
	protected void setupView(View mainView) {
		super.setupView(mainView);
		App.registerActivity(this, tag);
		inflateCustomView(R.layout.advance_search);

		setTitleRes(R.string.advance_search_title);
		setAttachment(TitleBarMode.NON);
		setLeftImageMode(false);
		setLeftHidden(true);
		
		authImage = (ImageView) findViewById(R.id.verifiedImage);
		onlineImage = (ImageView) findViewById(R.id.isOnlineImage);

		genderText = (TextView) findViewById(R.id.dealGenderText);
		ageText = (TextView) findViewById(R.id.dealAgeText);
		distanceText = (TextView) findViewById(R.id.dealDistanceText);
		
		bindListeners();
	}

	@Override
	protected void initData() {
		super.initData();
		condition = new SearchCondition();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		findViewById(R.id.setGenderLL).setOnClickListener(this);
		findViewById(R.id.setAgeLL).setOnClickListener(this);
		findViewById(R.id.setDistanceLL).setOnClickListener(this);
		findViewById(R.id.setVerifiedButton).setOnClickListener(this);
		findViewById(R.id.setIsOnlineButton).setOnClickListener(this);
		findViewById(R.id.searchButton).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from this screen's own request replaces the condition, so a cancelled
		// setting keeps the old one. initViews refreshes only the three text labels, not the
		// switch images.
		if (resultCode == RESULT_OK) {
			if (requestCode == this.requestCode) {
				condition = (SearchCondition) data.getSerializableExtra("data");
				initViews();
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.setGenderLL:
		case R.id.setAgeLL:
		case R.id.setDistanceLL:
			openSettingFor(view.getId());
			break;
		case R.id.setVerifiedButton:
		case R.id.setIsOnlineButton:
			toggleSwitch(view.getId());
			break;
		case R.id.searchButton:
			applyConfig();
			break;
		default:
			break;
		}
	}

	/**
	 * The "type" extra tells the settings screen which setting to edit: 1 for gender, 0 for age, 2
	 * for distance. The current condition goes under "data" so that screen starts from the present
	 * values.
	 */
	private void openSettingFor(int viewId) {
		Intent intent = new Intent(this, SetAdvanceSearchConActivity.class);
		switch (viewId) {
		case R.id.setGenderLL:
			intent.putExtra("type", 1);
			Analytics.logEvent(AdvanceSearchActivity.this, "SELECT_GENDER", null, null);
			break;
		case R.id.setAgeLL:
			intent.putExtra("type", 0);
			Analytics.logEvent(AdvanceSearchActivity.this, "SELECT_AGE", null, null);
			break;
		case R.id.setDistanceLL:
			intent.putExtra("type", 2);
			Analytics.logEvent(AdvanceSearchActivity.this, "SELECT_DISTANCE", null, null);
			break;

		default:
			break;
		}
		intent.putExtra("data", condition);
		launchActivityForResult(intent, requestCode);
	}

	/**
	 * Each branch flips one flag and sets its image to match the new value. For example,
	 * verifiedOnly true becomes false and the image becomes switch_close.
	 */
	private void toggleSwitch(int viewId) {
		switch (viewId) {
		case R.id.setVerifiedButton:
			Analytics.logEvent(AdvanceSearchActivity.this, "SELECT_AUTH", null, null);
			if (condition.isVerifiedOnly()) {
				condition.setVerifiedOnly(false);
				authImage.setImageResource(R.drawable.switch_close);
			} else {
				condition.setVerifiedOnly(true);
				authImage.setImageResource(R.drawable.switch_open);
			}
			break;
		case R.id.setIsOnlineButton:
			Analytics.logEvent(AdvanceSearchActivity.this, "SELECT_ONLINE", null, null);
			if (condition.isOnlineOnly()) {
				condition.setOnlineOnly(false);
				onlineImage.setImageResource(R.drawable.switch_close);
			} else {
				condition.setOnlineOnly(true);
				onlineImage.setImageResource(R.drawable.switch_open);
			}
			break;

		default:
			break;
		}
	}

	private void initViews() {
		genderText.setText(condition.getGenderText());
		ageText.setText(condition.getAgeText());
		distanceText.setText(condition.getDistanceText());
	}

	/**
	 * Sends the current condition under "data" and this screen's title under "title" to the
	 * results screen.
	 */
	private void applyConfig() {
		Analytics.logEvent(AdvanceSearchActivity.this, "SELECT_SEARCH", null, null);
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("data", condition);
		intent.putExtra("title", getString(R.string.advance_search_title));
		launchActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: setupView finds the label views, initData creates the condition, and
		// initViews needs both of them.
		setupView(null);
		initData();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
