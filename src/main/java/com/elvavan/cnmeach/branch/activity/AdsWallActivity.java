/*
 * Lists the ad-wall providers passed in the "ads" intent extra as table rows. onCreate reads the
 * extra first, then builds the view from it. "domob" and "youmi" are removed before the table is
 * filled. Of the remaining names only "dianle" gets a row, with its own description and icon,
 * while every remaining name is recorded in shownNames.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.view.View;

import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.RowClickListener;
import com.caltenor.view.tableview.TableItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;

import java.util.ArrayList;

public class AdsWallActivity extends TitleBarActivity implements
        RowClickListener {
    private ALTableView adTableView;
    private ArrayList shownNames = new ArrayList();
    private ArrayList adNames;

    @Override
    public void onRowClick(int position) {

    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);
        App.addActivity(this, getClass()
                .getSimpleName());

        setTitleLabel("赏金任务");
        setLeftHidden(true);
        setLeftImageMode(false);
        inflateCustomView(R.layout.activity_adswall);

        adTableView = (ALTableView) findViewById(R.id.tv_ad);
        if (adNames != null && adNames.size() > 0) {
            // indexOf with remove(int) drops only the first occurrence of each name, so a
            // duplicate would stay in the list.
            int index = adNames.indexOf("domob");
            if(index != -1){
                adNames.remove(index);
            }
            index = adNames.indexOf("youmi");
            if(index != -1){
                adNames.remove(index);
            }
            adTableView.clear();
            adTableView.setClickListener(this);
            // A name other than "dianle" gets no row but is still added to shownNames.
            for (String name : (ArrayList<String>) adNames) {
                TableItem tableItem = new TableItem(name);
                if ("dianle".equals(name)) {
                    tableItem.setDescription("赚币最多");
                    tableItem.setIcon(R.drawable.h800_dianle);
                    adTableView.addItem(tableItem);
                }
                shownNames.add(name);
            }
            adTableView.commit();
        }
    }

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        adNames = (ArrayList) getIntent().getSerializableExtra("ads");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onInitView, which fills the table from adNames.
        loadIntentData();
        onInitView((View) null);
    }
}
