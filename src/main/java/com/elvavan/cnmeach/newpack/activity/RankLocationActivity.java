/*
 * Lets the user choose a city, either by confirming a located city or by picking one from a list
 * that can be searched by substring. When a located city is known, the screen hides search and the
 * side index and fetches the list by broadcast; otherwise it sorts a bundled array by Chinese
 * collation and offers the "user_city" extra, if any, as the located entry. A picked row either
 * returns an area result to the caller when opened with "from_new_rank", or broadcasts
 * UPDATE_SELECTED_CITY, and a CITY_UPDATE_RESULT broadcast then closes the screen. shownItems
 * tracks the list the adapter shows, so row positions map to the right name.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.fragment.MeachFragment;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.adapter.CityAdapter;
import com.elvavan.cnmeach.newpack.util.navigation.activity.ActivityNavigator;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.view.CustomEditText;
import com.elvavan.cnmeach.view.SideBar;

import net.dalrira.BroadcastActions;
import net.calnovan.NetResponse;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public class RankLocationActivity extends TitleBarActivity {

	private ListView cityList;
	private TextView locateText;
	private CustomEditText searchEdit;
	private SideBar sideBar;
	CityAdapter cityAdapter;
	ArrayList cityItems = new ArrayList();
	/**
	 * Always points at the list the adapter currently shows, either cityItems or searchResults, so
	 * click positions index the visible rows.
	 */
	private ArrayList shownItems = cityItems;
	private String[] cityNames;
	private final String logTag = "RankLocationActivity";
	/**
	 * City from App's location lookup; when non-empty it selects the located-city layout in
	 * onCreate.
	 */
	String currentCity = "";
	String selectedCity = "";
    /**
     * The "Areafrom" extra: "first" sends clicks back as an all-area result, and any other value
     * as a week-area result.
     */
    String areaFrom = "";
    private boolean fromNewRank = false;

	private void registerCityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.CITY_LIST_RESULT);
		filter.addAction(BroadcastActions.CITY_UPDATE_RESULT);
		registerReceiver(cityReceiver, filter);
	}

	private BroadcastReceiver cityReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context mContext, Intent intent) {
			String action = intent.getAction();
			// This result arrives after sendCityUpdate, and closing the screen is the whole
			// response.
			if (BroadcastActions.CITY_UPDATE_RESULT.equals(action)) {
                finish();
			} else if (BroadcastActions.CITY_LIST_RESULT.equals(action)) {
				ArrayList infos = (ArrayList) intent
						.getSerializableExtra("cities");
				cityItems.clear();
				if (infos != null && infos.size() > 0) {
					// The adapter takes the incoming list while cityItems takes a copy of its
					// contents, so searching filters the same names.
					cityItems.addAll(infos);
					cityAdapter.setItems(infos);
					cityAdapter.notifyDataSetChanged();
				}
			}
		}

	};
	private View.OnClickListener locateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// selectedCity is the located city, or else comes from the "user_city" extra, and stays
			// empty unless one of them was set.
			showConfirmDialog(selectedCity, currentCity);
		}

	};

	/**
	 * city is what the positive button passes to fileNameOf; listCity only fills the message.
	 * Cancelling just closes the dialog, and the dialog cannot be cancelled with back.
	 */
	private void showConfirmDialog(final String city, String listCity) {
		String str;
		str = String.format(getString(R.string.update_regist_list_info_using_located_city_info), city, listCity);
        ConfirmDialog dialog = new ConfirmDialog(this, true, false, "", str);
        dialog.setPositiveText(getString(R.string.string_yes));
        dialog.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                fileNameOf(city);
            }
        });
        dialog.setNegativeText(getString(R.string.button_cancel));
        dialog.setNegativeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
	}

	/**
	 * Requests the server city list, only when online; the result lands in cityReceiver.
	 */
	public void initViews() {
		if (App.isOnline()) {
			Intent intent = new Intent(BroadcastActions.REQUEST_CITY_LIST);
			sendBroadcast(intent);
		}
	}

	/**
	 * Fallback city from the "user_city" extra, used in onCreate when no located city is known.
	 */
	public String applyConfig() {
        return getIntent().getStringExtra("user_city");
	}

	/**
	 * Binds the list, search box and side index, and routes row clicks by how the screen was
	 * opened.
	 */
	public void registerActions() {
        searchEdit = (CustomEditText) findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(searchWatcher);

		cityList = (ListView) findViewById(R.id.city_list);

		locateText = (TextView) findViewById(R.id.positioned_city_text);

		sideBar = (SideBar) findViewById(R.id.sidrbar);

        cityAdapter = new CityAdapter(cityItems, this);

		cityList.setAdapter(cityAdapter);

		sideBar.setListView(cityList, cityAdapter);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
                // Rows map through shownItems, so a click during a search picks the filtered name
                // at that position.
                if (fromNewRank) {
                    if ("first".equals(areaFrom)) {
                        returnAllArea((String) shownItems.get(position));
                    } else {
                        returnWeekArea((String) shownItems.get(position));
                    }
                } else {
                    sendCityUpdate((String) shownItems.get(position));
                }
            }

		});
		locateText.setOnClickListener(locateClickListener);
	}

	/**
	 * Uses the bundled city array, sorted with the Chinese collator so names follow Chinese
	 * collation order rather than raw character codes. Appends to cityItems without clearing, as
	 * onCreate is its only caller.
	 */
	public void loadCities() {
		cityNames = getResources().getStringArray(R.array.city_list);
		Collator collator = Collator.getInstance(Locale.CHINESE);
		Arrays.sort(cityNames, collator);
		for (int i = 0; i < cityNames.length; i++) {
			String posElem = cityNames[i];
			cityItems.add(posElem);
		}
		cityAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNetResponse(NetResponse rsp) {
		super.onNetResponse(rsp);
		if (rsp.getCode() == 0) {
			String locatedCity = rsp.getRegion() + "地区";
			showConfirmDialog(rsp.getCity(), locatedCity);
		}
	}

	TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty or whitespace-only text restores the full list. Matching is a plain substring
			// test, and when nothing matches the adapter keeps what it showed.
			if (s.length() == 0) {
				cityAdapter.setItems(cityItems);
				shownItems = cityItems;
				cityAdapter.notifyDataSetChanged();
			} else {
				// Example: with names A, AB and B and the text " A ", the trimmed "A" keeps A and
				// AB.
				String changedText = s.toString().trim();
				if (!StringUtils.isEmpty(changedText)) {
					searchResults.clear();
					Iterator itr = (Iterator) cityItems.iterator();
					if (searchResults.size() > 0) {
						searchResults.clear();
					}
					while (itr.hasNext()) {
						String info = (String) itr.next();
						if (info.contains(changedText)) {
							searchResults.add(info);
						}
					}
					if (searchResults.size() > 0) {
						cityAdapter.setItems(searchResults);
						shownItems = searchResults;
					}
				} else {
					cityAdapter.setItems(cityItems);
					shownItems = cityItems;
				}
				cityAdapter.notifyDataSetChanged();
			}
		}

	};
	/**
	 * Declared after the watcher but only read once text changes, by which time field
	 * initialization has finished.
	 */
	ArrayList searchResults = new ArrayList();

	/**
	 * Broadcasts the confirmed located city; offline, nothing is sent.
	 */
	public void fileNameOf(String name) {
		if (App.isOnline()) {
			Intent intent = new Intent(BroadcastActions.UPDATE_LOCATED_CITY);
			intent.putExtra("cityName", name);
			sendBroadcast(intent);
		}
	}

	@Override
	public void finish() {
		super.finish();
        ActivityNavigator.finishTransition(this);
	}

	/**
	 * Sends the picked city when online; the screen stays open until CITY_UPDATE_RESULT arrives.
	 */
	public void sendCityUpdate(String name) {
		if (App.isOnline()) {
			Intent intent = new Intent(BroadcastActions.UPDATE_SELECTED_CITY);
			intent.putExtra("cityName", name);
			sendBroadcast(intent);
		}
	}

    /**
     * Gives the caller result code 2 with the "select_area_all" extra, then goes back.
     */
    public void returnAllArea(String city){
        if (fromNewRank) {
            Intent intent = new Intent(this, MeachFragment.class);
            intent.putExtra("select_area_all", city);
            setResult(2, intent);
        }
        goBack();
    }

    /**
     * Gives the caller result code 1 with the "select_area_week" extra, then goes back.
     */
    public void returnWeekArea(String city){
        if (fromNewRank) {
            Intent intent = new Intent(this, MeachFragment.class);
            intent.putExtra("select_area_week", city);
            setResult(1, intent);
        }
        goBack();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(RankLocationActivity.this, logTag);
		inflateCustomView(R.layout.system_update);
		initTitle();
		setFinishOnBack(false);
        // New-rank mode hides the left title item; otherwise the global flag decides its image
        // mode.
        fromNewRank = getIntent().getBooleanExtra("from_new_rank",false);
        if (fromNewRank) {
            setLeftImageMode(false);
            setAttachment(TitleBarMode.NON);
            setLeftHidden(true);
        } else {
        if (App.leftImageDisabled)
            setLeftImageMode(false);
        else
            setLeftImageMode(true);
        }
		currentCity = App.getLocatedCity();
        areaFrom = getIntent().getStringExtra("Areafrom");
		// Views must exist before the located-city branch writes locateText and hides layouts.
		registerActions();
		registerCityReceiver();
		// Located city known: only the located entry shows and the server list is requested.
		// Otherwise the bundled list and search are used, with the intent city, if any, as the
		// confirmable entry.
		if (!StringUtils.isEmpty(currentCity)) {
			setTitleLabel(getString(R.string.string_regist_list_your_location));
			selectedCity = currentCity;
			locateText.setText(currentCity + "（当前定位）");
			findViewById(R.id.search_layout).setVisibility(View.GONE);
			findViewById(R.id.positioned_city_layout).setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.GONE);
			initViews();
		} else {
			String cityInfo = applyConfig();
			if (!StringUtils.isEmpty(cityInfo)) {
				selectedCity = cityInfo;
				locateText.setText(cityInfo + "(当前定位)");
			} else {
				locateText.setText(getString(R.string.string_regist_list_unknown_area));
			}
			setTitleLabel(getString(R.string.string_regist_list_choose_your_area));
			loadCities();
		}
		locateText.setOnClickListener(locateClickListener);
	}

	@Override
	protected void onDestroy() {
		// Balances registerCityReceiver from onCreate.
		super.onDestroy();
		unregisterReceiver(cityReceiver);
	}

}
