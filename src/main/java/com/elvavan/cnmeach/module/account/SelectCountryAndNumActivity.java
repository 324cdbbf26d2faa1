/*
 * Shows a sorted list of international-code entries with a side index bar and returns the tapped
 * entry to the caller. onCreate builds the title bar, then init wires the list, adapter and side
 * bar to the shared countryList, and initData fills that list afterwards. This order matters
 * because initData notifies the adapter that init creates. A tap puts the entry under the
 * "country" extra with result code 20 and closes the screen, while the back button only closes it.
 */
package com.elvavan.cnmeach.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.view.SideBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SelectCountryAndNumActivity extends TitleBarActivity{
	
	private final String tag = SelectCountryAndNumActivity.class.getSimpleName();
	private ListView listView;
	private SideBar sideBar;
	private String[] countries;
	/**
	 * Handed to the adapter by reference, so entries added later in initData appear once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<String> countryList = new ArrayList<String>();
	private CountryAdapter adapter;
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_layout:
			case 2131298457:
				finish();
			default:
				break;
			}
		}
	};
	
	public void init(){
		listView = (ListView) this.findViewById(R.id.groups);
		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		adapter = new CountryAdapter(countryList, this);
		listView.setAdapter(adapter);
		sideBar.setListView(listView, adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String country = (String) ((ListView) parent).getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("country", country);
				// Callers read result code 20 and the "country" extra; the back listener finishes
				// without calling setResult.
				setResult(20, intent);
				finish();
			}
		});
		
		setLeftButtonClickListener(backClickListener);
	}

	public void initData(){
		countries = getResources().getStringArray(R.array.international_code);
		Locale locale = Locale.CHINESE;// 当前语言环境
		// A Collator for Locale.CHINESE orders entries by that locale's collation rules rather
		// than by raw char values, so the order does not depend on the device language.
		Collator comparatorDefault = Collator.getInstance(locale);
		Arrays.sort(countries, comparatorDefault);
		for (int i = 0; i < countries.length; i++) {
			countryList.add(countries[i]);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSligConfig(SligConfig.NON);
		setTitleBarActivityContentView(R.layout.select_country_num);
		hideRightButton(true);
		leftUseImageButton(false);
		setLeftButtonImageSrc(R.drawable.title_bar_back_selector);
		setCenterTextViewMessage(getString(R.string.select_country_num_title));
		init();
		initData();
		enableSlidFinish(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
