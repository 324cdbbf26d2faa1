/*
 * Shows the VIP members of one organization in a list and opens a member's profile when a row is
 * tapped. onCreate reads the organization id from the "orgid" extra and builds the views and
 * adapter. It then sends a request broadcast and registers vipReceiver. The result broadcast
 * returns the list, which fills both the vips field and the adapter. The row click handler reads
 * vips by position, so the field and the adapter must hold the same list. onDestroy unregisters
 * the receiver and clears the adapter.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.OrganizationMember;

public class OrganizationVipActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "OrganizationVipActivity";
    private ImageButton backButton;
    private ImageButton renownButton;
    private TextView titleView;
    private ListView listView;
    private OrganizationMembersAdapter membersAdapter;
    private int viewType;
    private String orgId = null;
    /**
     * Set by vipReceiver from each result broadcast, even one that failed or was empty. The row
     * click handler indexes into it, so it must stay in step with the adapter's rows.
     */
    private ArrayList<OrganizationMember> vips;

    private void setListeners() {
        backButton.setOnClickListener(this);
        renownButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions map straight onto vips because the receiver hands the adapter this
                // same list.
                OrganizationMember member = vips.get(position);
                // Only the member's jid is copied into a new User. The profile screen receives it
                // under the "user" extra.
                User user = new User();
                user.setJid(member.getJid());
                Intent intent = new Intent(OrganizationVipActivity.this, NewFriendInfo.class);
                intent.putExtra("user", user);
                startMyActivity(intent);
            }
        });
    }

    private void initData(String orgId) {
        // Nothing is requested or shown when sending is disabled. The loading indicator appears
        // before the id check, and only vipReceiver dismisses it.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            if (!StringUtil.isNull(orgId)) {
                // The request goes out as a broadcast carrying the id under "id". The answer
                // arrives later as NOTIFY_UI_RESULT_ORGNIZATION_VIPS and is handled by
                // vipReceiver.
                Intent intent = new Intent(Events.ACTION_REQUEST_GET_ORGNIZATION_VIP);
                intent.putExtra("id", orgId);
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.renown:
                // The renown button opens a web page, passing the org_vip_auth string resource.
                WebViewManager.getInstance().gotoRenownValueActivity(this,getString(R.string.org_vip_auth));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, tag);
        setContentRes(R.layout.tribe_vip_list);
        // This may be null when the caller sent no "orgid" extra, and initData then sends no
        // request.
        orgId = getIntent().getStringExtra("orgid");
        // initViews must run first, because setListeners and the receiver use the buttons, the
        // list and membersAdapter that it creates.
        initViews();
        setListeners();
        initData(orgId);
        goneView(R.id.setting);
        // onDestroy unregisters this receiver, so the register and unregister calls must stay
        // paired.
        registerVipReceiver();
        // The same bitmap cache call, keyed by this activity's tag, runs again in onDestroy.
        App.getApplication(this).getBitmapCache().trimMemory(false, tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(vipReceiver);
        if (membersAdapter != null) {
            membersAdapter.clear();
        }
        App.getApplication(this).getBitmapCache().trimMemory(false, tag);
    }

    private BroadcastReceiver vipReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Events.NOTIFY_UI_RESULT_ORGNIZATION_VIPS)) {
                    // The indicator is dismissed for every result, whether it succeeded or not.
                    dismissLoadingProgress();
                    // A missing "code" extra defaults to 0, so a result without one is treated as
                    // a success.
                    int code = intent.getIntExtra("code", 0);
                    vips = (ArrayList<OrganizationMember>) intent.getSerializableExtra("vips");
                    // A nonzero code, a null list or an empty list leaves the adapter showing its
                    // previous rows.
                    if (code == 0 && vips != null && vips.size() > 0) {
                        membersAdapter.setItems(vips, 1);
                    }
                }
            }
        }
    };

    private void registerVipReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_RESULT_ORGNIZATION_VIPS);
        registerReceiver(vipReceiver, intentFilter);
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.back);
        renownButton = (ImageButton) findViewById(R.id.renown);
        showView(renownButton);
        renownButton.setImageResource(R.drawable.normal_value_icon_selector);
        titleView = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.org_members_listview);
        titleView.setText(getString(R.string.org_vip));
        // The adapter is created once here. vipReceiver later fills it through setItems.
        membersAdapter = new OrganizationMembersAdapter(this, viewType, false, true);
        listView.setAdapter(membersAdapter);
    }
}
