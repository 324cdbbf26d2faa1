/*
 * Screen listing recently visited organizations, read from the local database off the main thread
 * and shown through a rank-details adapter in recent-visit mode. Tapping a row hands that
 * organization to the activity registered just before this one, asks it to show its plaza, and
 * closes this screen. Tapping a row's icon opens the organization's detail screen instead. Both
 * finish paths unregister the activity from the app.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.Organization;
import net.dalrira.OrganizationWeiWangRank;

public class RecentVisitOrgActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private ListView listView;
    private TextView titleView;
    private TextView emptyView;
    private ImageButton moreButton;
    private OrganizationWeiWangRankDetailsAdapter2 rankAdapter;
    private final String TAG = RecentVisitOrgActivity.class.getSimpleName();
    /**
     * Expects each icon's tag to hold its row position as an Integer; that position indexes
     * rankList, and a null entry is ignored.
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            OrganizationWeiWangRank rank = rankList.get(position);
            if (rank == null) {
                return;
            }

            Intent v_intent = new Intent(RecentVisitOrgActivity.this,
                    OrganizationDetailActivity.class);
            // The numeric organization id is turned into a String by concatenating it with "".
            v_intent.putExtra("id", rank.getOrganizationId() + "");
            startMyActivity(v_intent);
        }
    };
    private ArrayList<OrganizationWeiWangRank> rankList = new ArrayList<OrganizationWeiWangRank>();
    /**
     * Handed to the adapter in initList through setForRecentVistOrg.
     */
    private boolean recentVisitMode = true;// true表示是最近去过的界面

    /**
     * doInBackground replaces rankList with the database result, and onPostExecute then gives that
     * list to the adapter and shows the empty view when it has no entries.
     */
    private void initData() {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                rankList = App.dbUtil.getRecentVistOrgs();
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                rankAdapter.setItems(rankList);
                if (rankList.size() == 0) {
                    showView(emptyView);
                }
            }

        }.execute("");
    }

    @Override
    public void finish() {
        // Unregistration failures are printed and swallowed so that super.finish is still reached.
        try {
            App.unregisterActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void myNoTranstionFinish() {
        // Same unregistration as finish, for the path that closes without a transition.
        try {
            App.unregisterActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.myNoTranstionFinish();
    }

    @Override
    public void onClick(View v) {
        // Only the back image uses this activity as its click listener, so only its id is checked.
        final int id = v.getId();
        if (id == 2131303244) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initList, which uses titleView and listView, and initList must
        // run before initData, whose callback uses rankAdapter.
        App.registerActivity(this, TAG);
        super.onCreate(savedInstanceState);
        setContentRes(2131428071);
        initViews();
        initList();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    private void initList() {

        titleView.setText(2131625178);

        rankAdapter = new OrganizationWeiWangRankDetailsAdapter2(this);
        rankAdapter.setForRecentVistOrg(recentVisitMode);
        listView.setAdapter(rankAdapter);
        rankAdapter.setIconClickListener(iconClickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the tapped row's position, used directly as an index into rankList.
                OrganizationWeiWangRank org = rankList.get(arg2);
                if (org != null) {//跳转到广场
                    // Builds a minimal Organization holding only the id and name for the screen
                    // below.
                    Organization organization = new Organization();
                    organization.setId(org.getOrganizationId() + "");
                    organization.setName(org.getOrganizationName());
                    // Size minus 2 picks the second-to-last registered activity, which is the one
                    // below this screen when this screen was registered last; with three
                    // registered the index is 1, and with fewer than two nothing is refreshed but
                    // the screen still finishes.
                    int index = App.myActivities.size() - 2;
                    if (index >= 0) {
                        // TitleBarActivity is tested before the general BaseActivity case, and
                        // both branches make the same refresh and plaza calls.
                        if (App.myActivities.get(index) instanceof TitleBarActivity) {//刷新公会广场
                            TitleBarActivity activity = (TitleBarActivity) App.myActivities.get(index);
                            activity.refreshOrgPlaza(organization);
                            activity.gotoPlaza();//跳转到公会广场
                        } else if (App.myActivities.get(index) instanceof BaseActivity) {//刷新公会广场
                            BaseActivity activity = App.myActivities.get(index);
                            activity.refreshOrgPlaza(organization);
                            activity.gotoPlaza();//跳转到公会广场
                        }
                    }

                    finish();
                }
            }
        });
    }

    private void initViews() {
        backImage = (ImageView) findViewById(2131303244);
        listView = (ListView) findViewById(2131299433);
        titleView = (TextView) findViewById(R.id.title);
        emptyView = (TextView) findViewById(2131300397);
        moreButton = (ImageButton)findViewById(2131298497);
        emptyView = (TextView) findViewById(2131300397);

        // The more button is hidden, and only the back image is wired to onClick.
        goneView(moreButton);
        backImage.setOnClickListener(this);

    }

}
