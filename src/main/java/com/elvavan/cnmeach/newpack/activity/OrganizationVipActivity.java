/*
 * Shows a VIP member list for one organization, whose id arrives as the intent extra "orgid".
 * onCreate sets the layout and builds the list with a MemberListAdapter. It then wires the clicks
 * and broadcasts ACTION_VIP_LIST for that id, registering VipReceiver for ACTION_VIP_UPDATE
 * afterwards. onDestroy unregisters the receiver and releases the adapter.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.MemberListAdapter;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.util.StringUtils;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;

public class OrganizationVipActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "OrganizationVipActivity";
    private ImageButton backButton;
    private ImageButton helpButton;
    private ListView vipListView;
    ArrayList vipMembers;
    MemberListAdapter memberAdapter;
    private TextView titleView;
    private String orgId = null;
    /**
     * Nothing in this class reassigns orgType, so the adapter is always built with 0.
     */
    private int orgType = 0;

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.back_button);
        helpButton = (ImageButton) findViewById(R.id.request_member_button);
        // The help button is hidden, but it still receives its image and a click handler.
        hideView(helpButton);
        helpButton.setImageResource(R.drawable.help_button_big);
        titleView = (TextView) findViewById(R.id.top_title);
        vipListView = (ListView) findViewById(R.id.organization_vip_list);
        titleView.setText(getString(R.string.vip_list));
        memberAdapter = new MemberListAdapter(this, orgType, false,true);
        vipListView.setAdapter(memberAdapter);
    }

    /**
     * Must run after initViews, which assigns the views these listeners attach to.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        vipListView.setOnItemClickListener(new VipItemClickListener(this));
    }

    private void registerReceiver4() {
        IntentFilter vipFilter = new IntentFilter();
        vipFilter.addAction(BroadcastActions.ACTION_VIP_UPDATE);
        registerReceiver(receiver, vipFilter);
    }

    /**
     * Broadcasts only a non-empty id, under the extra key id. The loading indicator is shown
     * whenever the user is logged in.
     */
    private void requestVipList(String id) {
        if (App.isLoggedIn()) {
            showLoading();
            if (!StringUtils.isEmpty(id)) {
                Intent intent = new Intent(BroadcastActions.ACTION_VIP_LIST);
                intent.putExtra("id", id);
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.request_member_button:
                // The help button opens the address stored in the blog_link_address string
                // resource.
                BlogLauncher.getInstance().launch(this, getString(R.string.blog_link_address));
                break;
        }
    }

    /**
     * Although declared after the methods, this field is initialized with the other fields before
     * onCreate runs, so it is ready when registerReceiver4 uses it.
     */
    private BroadcastReceiver receiver = new VipReceiver(this);
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.setCurrentPage(this, "OrganizationVipActivity");
        setContentLayout(R.layout.new_listview_activity);
        orgId = getIntent().getStringExtra("orgid");
        initViews();
        bindListeners();
        requestVipList(orgId);
        setTitleLabel(R.id.vip_title_label);
        // The receiver is registered right after the request is sent. The unregisterReceiver call
        // in onDestroy depends on this registration having happened.
        registerReceiver4();
        App.getInstance(this).getStatistics().setPageActive(false, "OrganizationVipActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (memberAdapter != null) {
            // The adapter is released after the receiver is removed, while memberAdapter may still
            // be null if onCreate did not get that far.
            memberAdapter.release();
        }
        App.getInstance(this).getStatistics().setPageActive(false, "OrganizationVipActivity");
    }
}
