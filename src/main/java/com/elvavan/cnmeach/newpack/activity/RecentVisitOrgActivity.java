/*
 * Shows a list of organizations the user has recently visited. onCreate registers the activity
 * with App, sets the layout, finds the views in initViews and builds the OrgListAdapter in
 * setupList. It then starts a RecentVisitLoader task with one empty argument. Row clicks go to an
 * OrgItemClickListener, and clicks on the buttons inside rows go to an OrgClickListener; both are
 * given this activity. Both finish and reloadView take the activity out of App's registry before
 * passing control to the base class.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.OrgListAdapter;

import java.util.ArrayList;

public class RecentVisitOrgActivity extends BaseActivity implements android.view.View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private ImageButton actionButton;
    private ListView listView;
    TextView hintView;
    OrgListAdapter adapter;
    private final String logTag="RecentVisitOrgActivity";
    // 列表点击事件
    private View.OnClickListener itemListener=new OrgClickListener(this);
    ArrayList items = new ArrayList();

    /**
     * Passed to the adapter in setupList; nothing in this class changes it.
     */
    private boolean enabled=true;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ib_back);
        listView = (ListView) findViewById(R.id.listView);
        titleText = (TextView) findViewById(R.id.tv_title);
        hintView = (TextView) findViewById(R.id.no_data_tip);
        actionButton = (ImageButton) findViewById(R.id.ib_right);
        hintView = (TextView) findViewById(R.id.no_data_tip);

        initTitleButton(actionButton);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pairs with the App.removeActivity calls in finish and reloadView.
        App.addActivity(this, logTag);
        super.onCreate(savedInstanceState);
        setupContentView(R.layout.activity_recent_visit_org);
        initViews();
        // setupList uses titleText and listView, so it has to run after initViews. The loader is
        // started last, once the adapter is attached to the list.
        setupList();
        loadRecentVisits();

    }

    // 加载最近游览的组织
    private void loadRecentVisits(){
        RecentVisitLoader loader = new RecentVisitLoader(this);
        loader.executeTask(new String[]{""});
    }
    // 初始化列表
    private void setupList() {
        titleText.setText(R.string.str_recent_visit);
        adapter= new OrgListAdapter(this);
        adapter.setEnabled(enabled);
        listView.setAdapter(adapter);
        adapter.setOnButtonClickListener(itemListener);
        listView.setOnItemClickListener(new OrgItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void reloadView() {
        // A failure to deregister is printed and ignored, so super.reloadView still runs.
        try {
            App.removeActivity(this);
        } catch (Exception e) {
            e.printStackTrace(); 
        }

        super.reloadView();
    }

    @Override
    public void finish() {
        // As in reloadView, a failed removal must not stop super.finish from closing the activity.
        try {
            App.removeActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }
}
