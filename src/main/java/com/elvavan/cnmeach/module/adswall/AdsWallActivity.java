/*
 * Shows a titled table of ad wall entries named in the "ads" intent extra. onCreate reads the
 * extra first and then calls setupView, which sets up the title bar and fills an ALTableView. Two
 * wall names are dropped from the list, a row is built for one particular name only, and every
 * name left is recorded in shownNames. Row clicks arrive in onClick and do nothing.
 */
package com.elvavan.cnmeach.module.adswall;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;

import java.util.ArrayList;

/**
 * Lists ad wall entries taken from the "ads" intent extra.
 * Joined from com.elvavan.cnmeach.branch.activity.AdsWallActivity, on the current title bar screen.
 */
public class AdsWallActivity extends TitleBarActivity implements
        ALTableView.ALTableViewClickListener {
    private ALTableView adTableView;
    private ArrayList shownNames = new ArrayList();
    private ArrayList adNames;

    @Override
    public void onClick(int position) {

    }

    @Override
    protected void setupView(View container) {
        super.setupView(container);
        App.registerActivity(this, getClass()
                .getSimpleName());

        setCenterTextViewMessage("赏金任务");
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        adTableView = new ALTableView(this);
        setTitleBarActivityContentView(adTableView);

        // A missing or empty extra skips the table entirely. indexOf finds only the first copy of
        // a name, so a name listed twice keeps its second copy.
        if (adNames != null && adNames.size() > 0) {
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
            // The extra arrives as a raw list and is cast to strings here; an element that is not
            // a String throws ClassCastException as the loop reads it.
            for (String name : (ArrayList<String>) adNames) {
                // Only this one name gets a visible row, with a fixed description; every other
                // name is only added to shownNames.
                if ("dianle".equals(name)) {
                    adTableView.addViewItem(new ViewItem(createRow(name, "赚币最多")));
                }
                shownNames.add(name);
            }
            adTableView.commit();
        }
    }

    /** A row of the table: the wall's name over its description. */
    private View createRow(String name, String description) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = App.dip2px(this, 12);
        row.setPadding(padding, padding, padding, padding);
        TextView nameText = new TextView(this);
        nameText.setText(name);
        row.addView(nameText);
        TextView descriptionText = new TextView(this);
        descriptionText.setText(description);
        row.addView(descriptionText);
        return row;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupView, which reads adNames.
        adNames = (ArrayList) getIntent().getSerializableExtra("ads");
        setupView(null);
    }
}
