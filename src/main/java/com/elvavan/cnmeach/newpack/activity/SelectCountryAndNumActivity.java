/*
 * Shows country names sorted by Chinese collation so the user can pick one, with a SideBar
 * attached to the list. initViews creates the adapter over the countries list. applyConfig then
 * fills that list from a string array resource and notifies the adapter, so onCreate must call
 * them in that order. Row clicks go to a CountryItemClickListener and the title bar's left button
 * goes to a CountryClickListener.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.CountryListAdapter;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.view.SideBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SelectCountryAndNumActivity extends TitleBarActivity {

    private SideBar sideBar;
    private ListView listView;
    private CountryListAdapter adapter;
    private ArrayList countries = new ArrayList();
    private String[] names;
    private final String logTag = "SelectCountryAndNumActivity";

    public void initViews() {
        listView = (ListView) findViewById(R.id.country_list);
        // 侧边栏排序
        sideBar = (SideBar) findViewById(R.id.country_sidebar);
        adapter = new CountryListAdapter(countries,this);
        listView.setAdapter(adapter);
        sideBar.attach(listView, adapter);
        listView.setOnItemClickListener(new CountryItemClickListener(this));
        // itemClickListener is declared further down, but instance field initializers run at
        // construction, so it is already set when onCreate reaches this point.
        setLeftClickListener(itemClickListener);
    }
    // 排序内容-数据源
    public void applyConfig() {
        names = getResources().getStringArray(R.array.country_names);
        // The collator orders names by Chinese locale rules rather than by raw character codes.
        Collator collator = Collator.getInstance(Locale.CHINESE);
        Arrays.sort(names, collator);

        // Names are appended without clearing the list first, so each further call would add the
        // whole set again.
        for (int i = 0; i < names.length; i++) {
            countries.add(names[i]);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAttachment(TitleBarMode.NON);
        inflateCustomView(R.layout.activity_select_country_and_num);
        setLeftHidden(true);
        setLeftImage(R.drawable.back_selector);
        setTitleLabel(getString(R.string.str_select_country_num));
        initViews();
        applyConfig();
        setSlidable(true);
    }
    // 点击事件
    private View.OnClickListener itemClickListener=new CountryClickListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
}
