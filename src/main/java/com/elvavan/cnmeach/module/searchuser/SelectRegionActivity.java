/*
 * Lets the user pick a home province and city and stores them on App.myVcard. Region data comes
 * from a bundled XML asset, parsed into countries, provinces and city lists. The "level" extra
 * decides whether this screen lists countries (0), provinces (1) or cities (2) as tappable rows,
 * while two wheels offer province and city choices alongside. Tapping a row either opens another
 * instance of this screen one level deeper, passing the chosen Country and Province as extras, or
 * saves the choice. Saving writes the vcard, broadcasts ACTION_REQUEST_SET_MY_REGION and finishes
 * every instance registered under this screen's name.
 */
package com.elvavan.cnmeach.module.searchuser;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.callback.OnWheelChangedListener;
import com.elvavan.cnmeach.common.view.LocationItem;
import com.elvavan.cnmeach.common.view.WheelView;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.searchuser.entity.Country;
import com.elvavan.cnmeach.module.searchuser.entity.Province;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import net.calnovan.XmlReader;

import org.xmlpull.v1.XmlPullParser;

public class SelectRegionActivity extends TitleBarActivity implements OnClickListener{
	/**
	 * Each instance registers with App under this name; saveRegionAndExit matches on it to close
	 * all instances of this screen at once.
	 */
	private final String activityName = "SelectRegionActivity";
	private LinearLayout locationContainer;
	private TextView regionText;
	private WheelView provinceWheel, cityWheel;
	/**
	 * 0 lists countries, 1 provinces, 2 cities; read from the "level" extra, which defaults to 1.
	 */
	private int level = 0;
	private Country country;
	private Province province;
	private ArrayList<String> cities = new ArrayList<String>();
	private ArrayList<Province> provinces = new ArrayList<Province>();
	private ArrayList<Country> countries;
	/**
	 * Current wheel choice. It is seeded from the vcard in setupView, updated as the wheels turn,
	 * and saved only when both parts are non-empty.
	 */
	private String selectedProvince = "", selectedCity = "";
	private OnWheelChangedListener cityWheelListener;
	/**
	 * Province index that the single city-wheel listener uses to turn a city position into a name.
	 */
	private int cityWheelProvince;

	/**
	 * Without a "region" extra the first parsed country is used, so a province-level screen opened
	 * by back navigation still has data. At levels 1 and 2, provinces is taken straight from
	 * country.getProvinceArray(), and the row click handler relies on that when it indexes back
	 * into the same array.
	 */
	private void initData() {
		level = getIntent().getIntExtra("level", 1);
		country = (Country) getIntent().getSerializableExtra("region");
		province = (Province) getIntent().getSerializableExtra("province");
		try {
			countries = parseCountries();
			if (country == null) {
				country = countries.get(0);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		switch (level) {
		case 0:
			try {
				countries = parseCountries();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			if (country != null) {
				provinces = country.getProvinceArray();
			}
			break;
		case 2:
			if (country != null && province != null) {
				cities = province.getCityArray();
				provinces = country.getProvinceArray();
			}
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// At city level, back opens a new province-level screen and closes this one. That screen
		// gets no "region" extra, so it builds its list from the parsed asset.
		if (level == 2) {
			Intent intent = new Intent();
			intent.setClass(this, SelectRegionActivity.class);
			intent.putExtra("level", 1);
			startMyActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Save button in the title bar: the selection is stored only if both province and city are
		// set, but the screen closes either way.
		case R.id.title_bar_right_common:
			if (!TextUtils.isEmpty(selectedProvince)
					&& !TextUtils.isEmpty(selectedCity)) {
				App.myVcard.setProvince(selectedProvince);
				App.myVcard.setCity(selectedCity);
				saveRegionAndExit();
			}
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setupView must run first: it finds the views and seeds selectedProvince and selectedCity
		// from the vcard, which bindProvinceWheel then uses to restore the wheel positions.
		super.onCreate(savedInstanceState);
		App.registerActivity(this, activityName);
		setupView(null);
		initData();
		addItemsByLevel();
		initWheels();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setupView(View view) {
		super.setupView(view);
		setSligConfig(SligConfig.NON);
		setCenterTextViewMessage(getResources().getString(R.string.setting_region));
		setTitleBarActivityContentView(R.layout.activity_select_region);
		leftUseImageButton(false);
		rightUseImageButton(false);
		hideRightButton(false);
		setRightBtnClickListener(this);
		setRightButtonName("保存");

		// Container for the tappable location rows that addLocationItem fills.
		locationContainer = (LinearLayout) findViewById(2131301165);
		regionText = (TextView) findViewById(R.id.riseTxt);
		provinceWheel = (WheelView) findViewById(R.id.province_wheel);
		cityWheel = (WheelView) findViewById(R.id.city_wheel);

		// The label and the wheel defaults follow the stored region only when both province and
		// city are present.
		if (!TextUtils.isEmpty(App.myVcard.getProvince())
				&& !TextUtils.isEmpty(App.myVcard.getCity())) {
			selectedProvince = App.myVcard.getProvince();
			selectedCity = App.myVcard.getCity();
			regionText.setText(selectedProvince + "-" + selectedCity);
		}
	}

	/**
	 * Restores the stored province and city on the wheels. If either cannot be found, both wheels
	 * start at position 0. The province list must hold at least one entry, or the get calls fail.
	 */
	private void bindProvinceWheel() {
		int defaultProvincePos = -1;
		int defaultCityPos = -1;

		if (!TextUtils.isEmpty(selectedProvince)) {
			for (int i = 0; i < provinces.size(); i++) {
				// Substring match: a stored value matches the first province whose name contains
				// it, e.g. a stored "Hubei" matches an entry "Hubei Province".
				if (provinces.get(i).getProvince().contains(selectedProvince)) {
					defaultProvincePos = i;
					break;
				}
			}
		}

		if (defaultProvincePos >= 0) {
			if (!TextUtils.isEmpty(selectedCity)) {
				// Cities are searched only inside the matched province, so a stored city belonging
				// to another province is not found and both wheels fall back to position 0.
				for (int i = 0; i < provinces.get(defaultProvincePos).getCityArray().size(); i++) {
					if (provinces.get(defaultProvincePos).getCityArray().get(i).contains(selectedCity)) {
						defaultCityPos = i;
						break;
					}
				}
			}
		}

		// Both branches attach the same listener and differ only in the starting positions.
		// Turning the province wheel always resets the city wheel to its first city.
		if (defaultProvincePos < 0 || defaultCityPos < 0) {
			provinceWheel.setAdapter(new ProvinceWheelAdapter(provinces));
			provinceWheel
					.addChangingListener(new com.elvavan.cnmeach.common.util.callback.OnWheelChangedListener() {

						@Override
						public void onChanged(WheelView wheel, int oldValue, int newValue) {
							if (newValue < provinces.size()) {
								selectedProvince = provinces.get(newValue).getProvince();
								regionText.setText(selectedProvince + "-" + selectedCity);
								bindCityWheel(newValue, 0);
							}
						}
					});
			selectedProvince = provinces.get(0).getProvince();
			provinceWheel.setCurrentItem(0);
			bindCityWheel(0, 0);
		} else {
			provinceWheel.setAdapter(new ProvinceWheelAdapter(provinces));
			provinceWheel
					.addChangingListener(new com.elvavan.cnmeach.common.util.callback.OnWheelChangedListener() {

						@Override
						public void onChanged(WheelView wheel, int oldValue, int newValue) {
							if (newValue < provinces.size()) {
								selectedProvince = provinces.get(newValue).getProvince();
								regionText.setText(selectedProvince + "-" + selectedCity);
								bindCityWheel(newValue, 0);
							}
						}
					});
			selectedProvince = provinces.get(defaultProvincePos).getProvince();
			provinceWheel.setCurrentItem(defaultProvincePos);
			bindCityWheel(defaultProvincePos, defaultCityPos);
		}
	}

	// Reads the country / province / city hierarchy from the bundled citys.xml asset.
	private ArrayList<Country> parseCountries() throws IOException {
		InputStream is = null, layoutIs = null;
		ArrayList<Country> countries = new ArrayList<Country>();
		XmlReader reader = null;
		try {
			// If the asset cannot be opened, the error is printed and an empty list is returned.
			layoutIs = getAssets().open("citys.xml");
			is = layoutIs;
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (is != null) {
			try {
			reader = new XmlReader(is);
			// Expects a countrys root holding country elements, each holding province elements,
			// each holding city elements. Each loop descends one element level and breaks out on
			// the closing tag of its own level.
			while (true) {
				reader.next();
				if (reader.getType() == XmlPullParser.START_TAG
						&& reader.getName().equals("country")) {
					Country country = new Country();
					country.setCountry(reader.getAttribute("name"));
					ArrayList<Province> provinceArray = new ArrayList<Province>();
					while (true) {
						reader.next();
						String name = reader.getName();
						// Events without a name, such as text between tags, are skipped.
						if (name == null) {
							continue;
						}

						if (reader.getType() == XmlPullParser.START_TAG
								&& name.equals("province")) {
							Province province = new Province();
							province.setProvince(reader.getAttribute("name"));
							ArrayList<String> array = new ArrayList<String>();
							while (true) {
								reader.next();
								String childName = reader.getName();
								if (childName == null) {
									continue;
								}
								if (reader.getType() == XmlPullParser.START_TAG
										&& childName.equals("city")) {
									// readElementText consumes up to the city's end tag and
									// returns a string rather than null, so any province with at
									// least one city element is marked three-level.
									String text = readElementText(reader);
									if (text != null) {
										province.setThreeLevelEnable(true);
										array.add(text);
									}
								} else if (childName.equals("province")) {
									province.setCityArray(array);
									provinceArray.add(province);
									break;
								}
							}
						} else if (reader.getType() == XmlPullParser.END_TAG
								&& name.equals("country")) {
							country.setProvinceArray(provinceArray);
							countries.add(country);
							break;
						}
					}
				} else if (reader.getType() == XmlPullParser.END_TAG
						&& reader.getName().equals("countrys")) {
					break;
				}
			}
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return countries;
	}

	private void addCityItems() {
		for (int i = 0; i < cities.size(); i++) {
			addLocationItem(level, i, cities.get(i), null);
		}
	}

	/**
	 * Country rows pass no text; addLocationItem reads the name from countries by index.
	 */
	private void addCountryItems() {
		for (int i = 0; i < countries.size(); i++) {
			addLocationItem(level, i, null, null);
		}
	}

	private void addProvinceItems() {
		for (int i = 0; i < provinces.size(); i++) {
			addLocationItem(level, i, provinces.get(i).getProvince(), provinces.get(i));
		}
	}

	private void addItemsByLevel() {
		switch (level) {
		case 0:
			addCountryItems();
			break;
		case 1:
			addProvinceItems();
			break;
		case 2:
			addCityItems();
			break;
		}
	}

	private void saveRegionAndExit() {
		AccountManager.saveMyVcard(App.myVcard);
		sendBroadcast(new Intent(Events.ACTION_REQUEST_SET_MY_REGION));

		// Iterates over a copy of App.myActivities, so the loop walks a fixed list while
		// activities finish. Every registered activity with this screen's name is finished,
		// including this one, which closes the whole country, province and city chain.
		ArrayList<Object> activities = new ArrayList<Object>();
		activities.addAll(App.myActivities);
		for (int i = 0; i < activities.size(); i++) {
			BaseActivity activity = (BaseActivity) activities.get(i);
			if (activity != null) {
				if (activity.name.equals(activityName)) {
					activity.finish();
				}
			}
		}
	}

	private void initWheels() {
		bindProvinceWheel();
	}

	/**
	 * Shows the cities of one province and selects cityPosition, which must be a valid index into
	 * that province's city list unless it has none. The listener looks up cities through the
	 * province position most recently bound.
	 */
	private void bindCityWheel(int provincePosition, int cityPosition) {
		cityWheel.setAdapter(new CityWheelAdapter(provinces.get(provincePosition).getCityArray()));
		cityWheelProvince = provincePosition;
		// Created and attached only once. Later binds swap only the adapter and cityWheelProvince,
		// so turning the province wheel repeatedly does not stack listeners.
		if (cityWheelListener == null) {
			cityWheelListener = new com.elvavan.cnmeach.common.util.callback.OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (newValue < provinces.get(cityWheelProvince).getCityArray().size()) {
						selectedCity = provinces.get(cityWheelProvince).getCityArray().get(newValue);
						regionText.setText(selectedProvince + "-" + selectedCity);
					}
				}
			};
			cityWheel.addChangingListener(cityWheelListener);
		}
		// A province with no cities yields an empty city, giving a label such as "Province-".
		selectedCity = provinces.get(provincePosition).getCityArray().isEmpty() ? ""
				: provinces.get(provincePosition).getCityArray().get(cityPosition);
		cityWheel.setCurrentItem(cityPosition);
		regionText.setText(selectedProvince + "-" + selectedCity);
	}

	private void addLocationItem(final int level, final int index,
			final String text, final Province province) {
		// size is the row count for this level and picks the background. With 3 rows, index 0 gets
		// the top box, 1 the center and 2 the bottom; a lone row, or an unknown level where size
		// stays 0, gets the single-box background.
		int size = 0;
		LocationItem item = new LocationItem(this);
		item.setGravity(Gravity.CENTER);
		switch (level) {
		case 0:
			Country country = countries.get(index);
			item.mLocation.setText(country.getCountry());
			size = countries.size();
			break;
		case 1:
			// Provinces without cities hide the arrow, because tapping them saves directly instead
			// of opening a city list.
			if (!province.isThreeLevelEnable()) {
				item.mJumper.setVisibility(View.INVISIBLE);
			}
			size = provinces.size();
			item.mLocation.setText(text);
			break;
		case 2:
			size = cities.size();
			item.mJumper.setVisibility(View.INVISIBLE);
			item.mLocation.setText(text);
			break;
		default:
			break;
		}

		if (size > 1) {
			if (index == 0) {
				item.setBackgroundResource(R.drawable.ss_box_top_bg);
			} else {
				if (index == size - 1) {
					item.setBackgroundResource(R.drawable.ss_box_bottom_bg);
				} else {
					item.setBackgroundResource(R.drawable.ss_box_center_bg);
				}
			}
		} else {
			item.setBackgroundResource(R.drawable.checkbox_onebtn);
		}

		locationContainer.addView(item);

		item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectRegionActivity.this, SelectRegionActivity.class);
				switch (level) {
				case 0:
					intent.putExtra("level", 1);
					country = countries.get(index);
					intent.putExtra("region", country);
					startMyActivity(intent);
					break;
				case 1:
					// province is the row's own Province. Its index is reused against
					// country.getProvinceArray(), which lines up because initData took provinces
					// from that same array.
					if (province != null) {
						if (province.isThreeLevelEnable()) {
							intent.putExtra("level", 2);
							intent.putExtra("region", country);
							intent.putExtra("province", (Serializable) country.getProvinceArray().get(index));
							startMyActivity(intent);
						} else {
							// With no city level, the country name is stored as the province and
							// the province name as the city.
							App.myVcard.setProvince(country.getCountry());
							App.myVcard.setCity(province.getProvince());
							saveRegionAndExit();
						}
					}
					break;
				case 2:
					// City rows carry no Province, so the province comes from the one this screen
					// received as an extra.
					App.myVcard.setProvince(SelectRegionActivity.this.province.getProvince());
					App.myVcard.setCity(text);
					saveRegionAndExit();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Must be called while positioned on a start tag. Collects every TEXT event until the next
	 * event with that tag's name, normally its end tag, and returns "" for an empty element.
	 */
	private String readElementText(XmlReader reader) throws IOException {
		String endTag = reader.getName();
		StringBuffer sb = new StringBuffer("");
		int next = reader.next();
		while (!endTag.equals(reader.getName())) {
			if (next == XmlPullParser.TEXT) {
				sb.append(reader.getText());
			}
			next = reader.next();
		}
		return sb.toString();
	}
}
