/*
 * Shows one level of a country, province or city picker built from the bundled citys.xml asset.
 * onCreate first sets up the title bar, which also looks up the row container. Then initViews
 * reads the level and any prior selection from the launching intent and parses the asset, and
 * applyConfig adds one RegionItemView per entry. Each row carries a RegionItemClickListener
 * holding its index, province and city. closeRegionFlow saves the profile, broadcasts
 * REGION_SELECTED and finishes every registered picker screen, while back at city level opens a
 * province-level screen instead of returning.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.view.RegionItemView;
import net.dalrira.BroadcastActions;
import net.dalrira.Country;
import net.dalrira.ProfileHelper;
import net.dalrira.Province;
import net.calnovan.XmlReader;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SelectRegionActivity extends TitleBarActivity implements View.OnClickListener {
	private final String tag = SelectRegionActivity.class.getSimpleName();
	private LinearLayout container;
	private final int LEVEL_COUNTRY = 0;
	private final int LEVEL_PROVINCE = 1;
	private final int LEVEL_CITY = 2;
	Country region;
	Province province;
	/**
	 * Level of this screen, where 0, 1 and 2 match LEVEL_COUNTRY, LEVEL_PROVINCE and LEVEL_CITY;
	 * it picks both the data initViews loads and the populate method applyConfig runs.
	 */
	int level = 0;
	/**
	 * These start as empty lists, so the populate loops add nothing when the intent gives no
	 * country or province to read from.
	 */
	private ArrayList provinces = new ArrayList();
	private ArrayList cities = new ArrayList();
	ArrayList countries;

	// Collects the text content up to the end tag of the current element
	private String readElementText(XmlReader xmlReader)
			throws IOException {
		// Assumes the reader stands on a start tag and advances until an event carries the same
		// name again, its end tag, appending only TEXT events on the way, so <city>X</city> yields
		// X.
		String elementName = xmlReader.getName();
		StringBuffer sb = new StringBuffer("");
		int event = xmlReader.next();
		while (!elementName.equals(xmlReader.getName())) {
			if (event == XmlPullParser.TEXT) {
				sb.append(xmlReader.getText());
			}
			event = xmlReader.next();
		}
		return sb.toString();
	}

	private void addRegionItem(int level, int index, String city, Province province) {
		RegionItemView itemView = new RegionItemView(this);
		itemView.setGravity(Gravity.CENTER);
		int size = 0;
		switch (level) {
		case LEVEL_COUNTRY:
			// Country rows take their name from countries by index, since the city argument is
			// null for them.
			Country country = (Country)countries.get(index);
			itemView.titleView.setText(country.getName());
			size = countries.size();
			break;

		case LEVEL_PROVINCE:
			// Province rows hide the arrow when the parsed province had no city elements; city
			// rows always hide it because there is no deeper level.
			if(!province.hasCities()) itemView.indicatorView.setVisibility(View.INVISIBLE);
			size = provinces.size();
			itemView.titleView.setText(city);
			break;

		case LEVEL_CITY:
			size = cities.size();
			itemView.indicatorView.setVisibility(View.INVISIBLE);
			itemView.titleView.setText(city);
			break;

		default:
			break;
		}
		// Picks a background by position: with size 3, index 0 gets navigator_up, 1
		// navigator_middle and 2 navigator_down, while a single row, or an unknown level where
		// size stays 0, gets navigator_single.
		if (size > 1) {
			if (index == 0) {
				itemView.setBackgroundResource(R.drawable.navigator_up);
			} else if (index == (size - 1)) {
				itemView.setBackgroundResource(R.drawable.navigator_down);
			} else {
				itemView.setBackgroundResource(R.drawable.navigator_middle);
			}
		} else {
			itemView.setBackgroundResource(R.drawable.navigator_single);
		}
		container.addView(itemView);

		// Country rows pass a null province and city, and city rows pass a null province.
		itemView.setOnClickListener(new RegionItemClickListener(this, index,province,city));
	}

	private void initViews() {
		// Without a "level" extra the screen opens at province level.
		this.level = getIntent().getIntExtra("level", LEVEL_PROVINCE);
		region = (Country) getIntent().getSerializableExtra("region");
		province = (Province) getIntent().getSerializableExtra("province");
		try {
			countries = loadRegionsFromXml();
			// After a successful load, the region from the intent is replaced by the first parsed
			// country, so province lists come from that country; this needs the asset to hold at
			// least one country.
			region = (Country)countries.get(0);
		} catch (IOException e) {
			e.printStackTrace();
		}

		switch (level) {
		case LEVEL_COUNTRY:
			try {
				// Country level parses the asset a second time into countries.
				countries = loadRegionsFromXml();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case LEVEL_PROVINCE:
			if(region != null){
				provinces = region.getProvinces();
			}
			break;
		case LEVEL_CITY:
			// City level needs a province in the intent; without one, cities stays empty.
			if(region != null && province != null){
				cities = province.getCities();
			}
			break;
		}
	}

	/**
	 * Must run after initViews, which fills the lists, and after initTitleBar, which sets
	 * container.
	 */
	private void applyConfig() {
		switch (level) {
		case LEVEL_COUNTRY:
			registerActions();
			break;
		case LEVEL_PROVINCE:
			populateProvinces();
			break;
		case LEVEL_CITY:
			populateCities();
			break;
		}
	}

	private void registerActions() {
		for (int i = 0; i < countries.size(); i++) {
			addRegionItem(level, i,null,null);
		}
	}

	private void populateProvinces() {
		for (int i = 0; i < provinces.size(); i++) {
			addRegionItem(level, i,((Province) provinces.get(i)).getName(),(Province) provinces.get(i));
		}
	}

	private void populateCities() {
		for (int i = 0; i < cities.size(); i++) {
			addRegionItem(level, i,(String) cities.get(i),null);
		}
	}

	/**
	 * Persists App.myProfile, announces the choice with a REGION_SELECTED broadcast, then finishes
	 * every activity tagged "SelectRegionActivity", closing all open picker levels at once.
	 */
	final void closeRegionFlow() {
		ProfileHelper.update(App.myProfile);
		sendBroadcast(new Intent(BroadcastActions.REGION_SELECTED));
		ArrayList<BaseActivity> localList;
		localList = new ArrayList<BaseActivity>();
		// Iterating a copy keeps the loop off App.activityList while activities in it are
		// finished.
		localList.addAll(App.activityList);
		for (int i = 0; i < localList.size(); i++) {
			BaseActivity localBaseActivity = (BaseActivity) localList.get(i);
			if ((localBaseActivity != null)
					&& (localBaseActivity.activityTag.equals("SelectRegionActivity"))) {
				localBaseActivity.finish();
			}
		}
	}

	/**
	 * Parses citys.xml, nested as countrys, country(name), province(name), then city text, into
	 * Country objects holding Province objects holding city strings; if the asset cannot be opened
	 * the error is logged and an empty list is returned.
	 */
	private ArrayList loadRegionsFromXml() throws IOException{
		ArrayList countries  = new ArrayList();
		InputStream in = null;

		try { 
			in = getAssets().open("citys.xml");
		} catch (IOException e) { 
			e.printStackTrace(); }
		if(in != null){
			try {
			XmlReader reader = new XmlReader(in);
			while (true) {
				reader.next();
				if (reader.getEventType() == XmlPullParser.START_TAG && reader.getName().equals("country")) {
					Country country = new Country();
					String value = reader.getAttributeValue("name");
					country.setName(value);

					ArrayList province = new ArrayList();
					while (true) {
						reader.next();
						String elementName = reader.getName();
						// Events without a name, such as text between tags, are skipped.
						if (elementName == null) {
							continue;
						}
						if (reader.getEventType() == XmlPullParser.START_TAG
								&& elementName.equals("province")) {
							Province prov = new Province();
							value = reader.getAttributeValue("name");
							prov.setName(value);

							ArrayList cities = new ArrayList();
							while (true) {
								reader.next();
								elementName = reader.getName();
								if (elementName == null) {
									continue;
								}
								if (reader.getEventType() == XmlPullParser.START_TAG
										&& elementName.equals("city")) {
									String city = readElementText(reader);
									// readElementText never returns null, so each city element,
									// even an empty one, adds an entry and marks its province as
									// having cities.
									if(city != null){
										prov.setHasCities(true);
										cities.add(city);
									}
								} else {
									// Any named event here other than a city start tag that is
									// called "province", in practice the province end tag,
									// attaches the cities and returns to the country loop.
									if (elementName.equals("province")) {
										prov.setCities(cities);
										province.add(prov);
										break;
									}
								}
							}
						}
						else if(reader.getEventType() == XmlPullParser.END_TAG && elementName.equals("country")){
							country.setProvinces(province);
							countries.add(country);
							break;
						}
					}
				}
				// The outer loop stops only at the countrys end tag.
				if (reader.getEventType() == XmlPullParser.END_TAG
						&& reader.getName().equals("countrys")) {
					break;
				}
			}
			} finally {
				// The stream is closed even when parsing throws; that exception still reaches the
				// caller.
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return countries;
	}
 
	@Override
	protected void initTitleBar(View root) {
		super.initTitleBar(root);
		
		setAttachment(TitleBarMode.NON);
		setTitleLabel(getResources().getString(R.string.select_region_title_text));
		inflateCustomView(R.layout.layout_title_bar_right_btn);
		setLeftHidden(true);
		setLeftImageMode(false);
		// container is found here, so initTitleBar has to run before applyConfig adds rows to it.
		container = (LinearLayout) findViewById(R.id.content_region);

	}
	
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// The new province-level screen gets no region, so initViews shows the provinces of the
		// first country in the asset.
		if(level == LEVEL_CITY){
			Intent i = new Intent();
			i.setClass(this, SelectRegionActivity.class);
			i.putExtra("level", LEVEL_PROVINCE);
			openActivity(i);
		}
		else{
			super.onBackPressed();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);

		initTitleBar(null);
		initViews();
		applyConfig();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
