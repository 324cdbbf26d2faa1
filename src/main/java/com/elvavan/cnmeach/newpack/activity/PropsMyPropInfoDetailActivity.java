/*
 * Shows one owned prop's details, passed in as the "prop" intent extra, next to the catalog copy
 * of the same prop read from the local database, plus a list of subscribers fetched by broadcast.
 * onCreate finds the views, fills the info panel, builds an intent filter, binds the list adapter,
 * registers the receiver and then asks for subscribers. The receiver keeps the shared itemList and
 * the panel in step with PROP_SUBSCRIBERS_RESULT and PROP_STATE_CHANGED broadcasts. Subscription
 * props also send a subscribe request on every resume, and the loading indicator it shows is
 * hidden by the next panel or list refresh.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.PropsAdapter;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.data.model.PhotoInfo;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.theme.ThemeType;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.TimeUtil;
import com.elvavan.cnmeach.view.MyListView;

import net.dalrira.BroadcastActions;
import net.dalrira.ProfileHelper;
import net.dalrira.PropInfo;

import java.util.ArrayList;

public class PropsMyPropInfoDetailActivity extends TitleBarActivity {

    private String logTag = "PropsMyPropInfoDetailActivity";
    /**
     * The owned prop from the intent; its name, times, type and subscribed flag drive the panel.
     */
    PropInfo prop = null;
    /**
     * Catalog entry looked up by the owned prop's id; the icon, description and whole info panel
     * are filled only when it is found.
     */
    PropInfo catalogProp = null;
    private Bitmap bitmap = null;
    private PhotoInfo loader = null;
    private long dayInSeconds = 24 * 60 * 60;
    /**
     * A month is counted as exactly 30 days, 30 × 86,400 = 2,592,000 seconds.
     */
    private long monthInSeconds = 30 * dayInSeconds;
    private RelativeLayout subscribeLayout;
    private RelativeLayout unsubscribeLayout;
    private RelativeLayout descLayout;
    /**
     * Type value that marks a subscription prop; it switches both the info text and the
     * resume-time subscribe request.
     */
    private final String subscribeType = "SUBSCRIBE";
    private IntentFilter filter;
    private ImageView iconView;
    private TextView nameText;
    private TextView infoText;
    private TextView descText;
    private LinearLayout listContainer;
    private MyListView listView;
    /**
     * Shared with the adapter, so the receiver refills this same list in place rather than
     * replacing it.
     */
    ArrayList itemList = new ArrayList();
    private PropsAdapter adapter = null;

    /**
     * Only builds the filter; applyConfig registers the receiver with it, so this must run before
     * applyConfig.
     */
    private void initViews() {
        filter = new IntentFilter();
        filter.addAction(BroadcastActions.PROP_SUBSCRIBERS_RESULT);
        filter.addAction(BroadcastActions.PROP_STATE_CHANGED);
    }

    /**
     * Called from onCreate and again at the start of both finish and onDestroy, just ahead of the
     * unregister there.
     */
    private void applyConfig() {
        registerReceiver(receiver, filter);
    }

    /**
     * Needs listView, which initViews13 looks up, so it runs after that method.
     */
    private void registerActions() {
        adapter = new PropsAdapter(this, itemList);
        adapter.setTag(logTag);
        listView.setAdapter(adapter);
    }

    /**
     * Falls back to the generic "my prop" title when the prop or its name is missing. Only the
     * subscribe panel gets a click listener here.
     */
    private void initViews13() {
        setLeftImageMode(false);
        setAttachment(TitleBarMode.NON);
        setLeftHidden(true);
        String defaultName = getString(R.string.string_my_prop);
        setTitleLabel(prop != null && prop.getName() != null ? prop.getName() : defaultName);
        iconView = (ImageView) findViewById(R.id.my_prop_desc_head_icon);
        nameText = (TextView) findViewById(R.id.info_name);
        infoText = (TextView) findViewById(R.id.info_info);
        descText = (TextView) findViewById(R.id.info_desc);
        descLayout = (RelativeLayout) findViewById(R.id.my_prop_desc_no_list);
        subscribeLayout = (RelativeLayout) findViewById(R.id.my_prop_desc_has_list);
        unsubscribeLayout = (RelativeLayout) findViewById(R.id.my_prop_desc_has_list_normal);
        subscribeLayout.setOnClickListener(layoutClickListener);

        listView = (MyListView) findViewById(R.id.list);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);
        inflateCustomView(R.layout.prop_my_propinfo_list);
        prop = (PropInfo) getIntent().getSerializableExtra("prop");
        // catalogProp stays null when the prop has no id or the database has no match, and
        // refreshInfo then skips the detail panel.
        if (prop.getId() != null) {
            catalogProp = App.dbHelper.getPropInfo(prop.getId());
        }
        // Views must be found before refreshInfo writes to them, and the receiver is registered
        // before sendRefreshBroadcast so the subscribers result is caught.
        initViews13();
        refreshInfo();
        initViews();
        registerActions();
        applyConfig();
        sendRefreshBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, not only the first, for subscription props.
        if (prop != null && prop.getType().equals(subscribeType)){
            sendSubscribeBroadcast();
        }
    }

    /**
     * The list container shows only when at least one subscriber arrived; an empty result hides
     * it.
     */
    final void refreshList() {
        hideLoading();
        if(itemList != null && itemList.size() > 0){
            listContainer.setVisibility(View.VISIBLE);
        }else{
            listContainer.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener layoutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Unlike sendSubscribeBroadcast, this sends the request without an online check and
            // without showing the loading indicator.
            Intent service = new Intent(BroadcastActions.REQUEST_PROP_SUBSCRIBE);
            sendBroadcast(service);
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadcastActions.PROP_SUBSCRIBERS_RESULT)) {
                // A missing "props" extra still clears the list, so refreshList then hides the
                // container.
                ArrayList infos = (ArrayList) intent.getSerializableExtra("props");
                itemList.clear();
                if(infos != null){
                    itemList.addAll(infos);
                }
                refreshList();
            } else if (action.equals(BroadcastActions.PROP_STATE_CHANGED)) {
                // A state change updates the user profile, redraws the panel from the current
                // prop, and re-requests subscribers when online.
                applyPropState((PropInfo) intent.getSerializableExtra("my_info"));
                refreshInfo();
                sendRefreshBroadcast();
            }
        }
    };

    /**
     * Looks the changed prop up by id in the local database and acts only on its stored type: VIP
     * sets the user's VIP flag and level, HOMEPAGE sets the theme for that id, and each saves the
     * user. Other types, and ids not in the database, change nothing.
     */
    private void applyPropState(PropInfo prop2) {
        PropInfo propInfo = App.dbHelper.getPropInfo(prop2.getId());
        if (propInfo != null) {
            if (propInfo.getType().equals("VIP")) {
                App.myUser.setVip(true);
                App.myUser.setVipLevel(propInfo.getVipLevel());
                ProfileHelper.saveUser(App.myUser);
            } else {
                if (propInfo.getType().equals("HOMEPAGE")) {
                    ThemeType theme = NewMessageHint.getTheme(prop2.getId());
                    App.myUser.setTheme(theme);
                    ProfileHelper.saveUser(App.myUser);
                }
            }
        }
    }

    /**
     * Fills icon, name, info text and description from the owned prop and its catalog entry, then
     * shows one of the two subscribe panels by the prop's subscribed flag. It also hides the
     * loading indicator, which ends the subscribe request's spinner.
     */
    final void refreshInfo() {
        hideLoading();
        if (prop != null) {
            if (catalogProp != null) {
                if (!StringUtils.isEmpty(catalogProp.getIcon())) {
                    String url = App.getFileId(catalogProp.getIcon());
                    // The icon path becomes a file id, which is appended to the file server base
                    // URL.
                    url = new StringBuilder().append(App.getFileServerUrl(true)).append(url).toString();
                    App.displayImage(url, iconView, App.imageOptions);
                }
                if (!StringUtils.isEmpty(prop.getName())) {
                    nameText.setText(prop.getName());
                }
                String infoString = getString(R.string.string_congratulate_purchase_props_successfully1);
                infoString = String.format(infoString, prop.getName());
                int month = 0;
                if (prop.getEndTime() != 0 && prop.getStartTime() != 0) {
                    long deltaTime = prop.getEndTime() - prop.getStartTime();
                    if (deltaTime != 0) {
                        int day = (int) (deltaTime / dayInSeconds);
                        month = (int) (deltaTime / monthInSeconds);
                    }
                }

                // Subscription props describe their audience and update rate, with the user count
                // part added only when above zero. Other props show an expiry: a forever text when
                // permanent, otherwise the end date.
                if (prop.getType().equals(subscribeType)) {
                    String subscribeString = String.format(getString(R.string.string_prop_catalog_usercount), prop.getUserCount());
                    if (prop.getUserCount() > 0) {
                        infoString += subscribeString;
                    }
                    infoString += getString(R.string.string_prop_catalog_update_rate);
                    infoString += prop.getUpdateRate();
                    infoString += getString(R.string.string_prop_catalog_update_period);
                } else {
                    if (prop.isPermanent()) {
                        infoString += getString(R.string.string_prop_catalog_end_time);
                        infoString += getString(R.string.string_prop_validate_forever);
                    }else{
                        infoString += getString(R.string.string_prop_catalog_end_time);
                        infoString += " ";
                        // End time is kept in seconds, so it is scaled by 1000 for formatting,
                        // e.g. 1,700,000,000 becomes 1,700,000,000,000 ms.
                        infoString += TimeUtil.formatDate(prop.getEndTime() * 1000);
                    }
                }

                String durationString = month + getString(R.string.string_prop_month_value);
                infoText.setText(infoString);
                // The catalog description is rendered as HTML markup.
                descText.setText(Html.fromHtml(catalogProp.getDescription()));
            }
            if (prop.isSubscribed()) {
                subscribeLayout.setVisibility(View.GONE);
                unsubscribeLayout.setVisibility(View.VISIBLE);
            } else {
                subscribeLayout.setVisibility(View.VISIBLE);
                unsubscribeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skipped when offline, leaving the current list as it is.
     */
    final void sendRefreshBroadcast() {
        if (App.isOnline()) {
            Intent service = new Intent(BroadcastActions.REQUEST_PROP_SUBSCRIBERS);
            sendBroadcast(service);
        }
    }

    /**
     * Loading shows only when the request actually goes out, so the offline case leaves no
     * spinner.
     */
    private void sendSubscribeBroadcast() {
        Intent service = new Intent();
        service.setAction(BroadcastActions.REQUEST_PROP_SUBSCRIBE);
        if (App.isOnline()) {
            showLoading();
            sendBroadcast(service);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases this screen's cached bitmaps with true, where onStop releases them with false.
        App.getInstance(PropsMyPropInfoDetailActivity.this).getBitmapCache().release(true, this.logTag);
        bindView(iconView);
        // Registering again right before unregistering lets both finish and onDestroy run this
        // pair, and the receiver ends unregistered whichever runs; any exception is printed and
        // teardown goes on.
        try {
            applyConfig();
            unregisterReceiver(receiver);
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance(PropsMyPropInfoDetailActivity.this).getBitmapCache().release(false, this.logTag);
    }

    @Override
    public void finish() {
        try {
            applyConfig();
            unregisterReceiver(receiver);
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

}
