/*
 * Shows the organization screen for a user with no organization: a list of recommended
 * organizations plus one featured entry, all filled from broadcasts. onCreateView inflates the
 * layout, wires the views, registers the receiver and only then broadcasts the request for
 * recommendations. The receiver refills recommendList for the adapter, stores the featured entry
 * and redraws it. Join requests go out from onClickCreateOrgBtn, and their outcome comes back as
 * toasts, dialogs or a view change in the parent OrganizationActivity. The static helpers read
 * global state from App and TalreraService.instance and open dialogs on whatever activity
 * ActivityManager reports as current.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.MyListView;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.Organization;
import net.dalrira.RecommendOrgInfo;
import net.calnovan.TalreraService;

/**
 * Serves as the adapter's per-row callback through ClickCreatOrgBtnListen and as the click
 * listener for its own three buttons.
 */
public class OrgNoneFragment extends BaseFragment implements TuiJianOrgListAdapter.ClickCreatOrgBtnListen {

    private MyListView listView;
    private TuiJianOrgListAdapter adapter;
    private RelativeLayout emptyContainer;
    private AutoBgButton fuliButton;//福利按钮
    /**
     * The featured entry from the last successful recommendation reply; it is null until one
     * arrives, and updateRecommendView hands it to the adapter unchanged.
     */
    private RecommendOrgInfo recommendOrgInfo;

    private TextView titleTab;
    private TextView createOrgButton;

    /**
     * Filled in place by the receiver, which then calls adapter.notifyDataSetChanged(); initUI
     * builds the adapter over this same list object.
     */
    private ArrayList<RecommendOrgInfo> recommendList = new ArrayList<RecommendOrgInfo>();

    /**
     * Compares the level from mOrganizationInfor.getExplevel() with the user's experience level,
     * where a missing experience or empty level counts as 0. With 5 against a user level of 5 it
     * opens OrganizationCreateActivity on the current activity; with 5 against 3 it shows the
     * failure dialog with 5 formatted into the message. Integer.parseInt throws
     * NumberFormatException if either string is not a plain integer.
     */
    public static void createOrg() {
        int newLevel = Integer.parseInt(TalreraService.instance
                .mOrganizationInfor.getExplevel());
        int userLevel = 0;
        if (App.myVcard.getExperience() != null) {
            String level = App.myVcard.getExperience().getLevel();
            if (!StringUtil.isNull(level)) {
                userLevel = Integer.parseInt(level);
            }
        }
        if (newLevel <= userLevel) {
            Intent intent = new Intent(
                    ActivityManager.getActivityManager().getCurrentActivity(),
                    OrganizationCreateActivity.class);
            ActivityManager.getActivityManager().getCurrentActivity()
                    .startMyActivity(intent);
        } else {
            showCreatefailDialog(String.format(
                    App.ctx.getString(2131627216), ""
                            + newLevel));
        }
    }

    /**
     * Sends the request only when App.isSendDataEnable() is true; the receiver below handles the
     * NOTIFY_UI_GET_RECOMMEND_ORG broadcast that carries the results.
     */
    private void requestRecommendOrg() {
        if (App.isSendDataEnable()) {
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_GET_RECOMMEND_ORG);
            mActivity.sendBroadcast(intent);
        }

    }

    /**
     * Called from showJoinResult when isPass is true. The left button opens
     * OrganizationDetailActivity with the organization id only if
     * TalreraService.instance.myOrganization is non-null and isMyOrgAvalidate() holds; otherwise
     * the listener does nothing.
     */
    public static void showAddNoviceOrgSuccessDialog() {
        String message = App.ctx.getResources().getString(
                2131626594)
                + "";
        String title = App.ctx.getString(2131627764);
        String left = App.ctx.getString(2131623939);

        AlertDialogCreator creater = AlertDialogCreator
                .createAddOrgSuccessDialog(
                        ActivityManager.getActivityManager()
                                .getCurrentActivity(), false);
        creater.setMessage(message);
        creater.setTitle(title);
        creater.setLeftButtonName(left);
        creater.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                Organization org = TalreraService.instance.myOrganization;
                if (org != null && org.isMyOrgAvalidate()) {
                    String orgId = TalreraService.instance.myOrganization
                            .getId();
                    Intent intent = new Intent(
                            ActivityManager.getActivityManager()
                                    .getCurrentActivity(),
                            OrganizationDetailActivity.class);
                    intent.putExtra("id", orgId);
                    ActivityManager.getActivityManager().getCurrentActivity()
                            .startMyActivity(intent);
                }
            }
        });
        creater.showDialog();
    }

    /**
     * Chooses the dialog style from App.isUseNewDialog. The AlertDialogUtil path is non-cancelable
     * and closes only through its left button, while the AlertDialogCreator path builds a
     * one-button dialog. Both show the same title string with errorMsg as the message.
     */
    public static void showCreatefailDialog(String errorMsg) {
        if (!App.isUseNewDialog) {
            final AlertDialogUtil mAlertDialog = new AlertDialogUtil(
                    ActivityManager.getActivityManager().getCurrentActivity(),
                    false,
                    false,
                    App.ctx.getResources().getString(
                            2131624660), errorMsg,
                    null);
            mAlertDialog.setCancelable(false);
            mAlertDialog.setLeftKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismissDialog();
                }
            });
            mAlertDialog.showDialog();
        } else {
            AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(
                    ActivityManager.getActivityManager().getCurrentActivity(),
                    false);
            creator.setMessage(errorMsg);
            creator.setTitle(App.ctx.getString(2131624660));
            creator.showDialog();
        }

    }

    /**
     * An informational dialog: its left-button listener is empty, so pressing the button runs no
     * action of its own.
     */
    public static void showOrgFuliDialog() {
        String message = App.ctx.getResources().getString(
                2131627150);
        String title = App.ctx.getString(2131627149);
        String left = App.ctx.getString(2131623937);

        AlertDialogCreator creater = AlertDialogCreator
                .createOrgFuliDialog(
                        ActivityManager.getActivityManager()
                                .getCurrentActivity(), false);
        creater.setMessage(message);
        creater.setTitle(title);
        creater.setLeftButtonName(left);
        creater.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
            }
        });
        creater.showDialog();
    }

    /**
     * onCreateView calls this right after inflating rootView and setting mActivity, which the
     * adapter constructor receives.
     */
    @Override
    public void initUI() {
        listView = (MyListView) findViewById(R.id.listView);
        // Passing this makes onClickCreateOrgBtn the callback for each row's button.
        adapter = new TuiJianOrgListAdapter(mActivity, recommendList, "", this, true);
        listView.setAdapter(adapter);

        emptyContainer = (RelativeLayout) findViewById(R.id.emptyContainer);

        fuliButton = (AutoBgButton) findViewById(R.id.organize_null_fuli_btn);
        fuliButton.setOnClickListener(this);
        titleTab = (TextView) findViewById(R.id.title_tablet);
        titleTab.setOnClickListener(this);
        createOrgButton = (TextView) findViewById(R.id.create_org_btn);
        createOrgButton.setOnClickListener(this);
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void onUpdateRequest() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setListener() {

    }

    /**
     * The title tab first switches a parent OrganizationActivity to tab 0, then simulates a click
     * on the activity's R.id.title view if that view exists. The other two buttons delegate to the
     * static helpers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tablet:
                if (mActivity instanceof OrganizationActivity) {
                    OrganizationActivity parent = (OrganizationActivity) mActivity;
                    parent.onTabChanged(0);
                }
                View title = getActivity().findViewById(R.id.title);
                if (title != null) {
                    title.performClick();
                }
                break;
            case R.id.organize_null_fuli_btn:
                showOrgFuliDialog();
                break;
            case R.id.create_org_btn:
                createOrg();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading progress and then broadcasts the join request with the organization id;
     * the receiver's NOTIFY_UI_ORGANIZATION_JION branch dismisses the progress. When sending is
     * disabled, nothing happens at all, not even the progress indicator.
     */
    @Override
    public void onClickCreateOrgBtn(RecommendOrgInfo info) {
        if (App.isSendDataEnable()) {
            mActivity.showLoadingProgress();
            Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_JION);
            intent.putExtra("id", info.getOrgId());
            mActivity.sendBroadcast(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(2131428023, null);
        // The cast throws ClassCastException if the host is not a TitleBarActivity. mActivity must
        // be assigned before initUI, registerReceiver and requestRecommendOrg, since each of them
        // goes through it.
        mActivity = (TitleBarActivity) getActivity();
        init();
        initUI();
        // Registering before sending the request puts the receiver in place before any reply
        // broadcast can be delivered.
        registerReceiver();
        requestRecommendOrg();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreateView; both use mActivity.
        if (receiver != null)
            mActivity.unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void init() {
    }

    /**
     * Handles the three actions added in registerReceiver. It is registered without a Handler, so
     * onReceive runs on the main thread and can update views directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Events.NOTIFY_UI_GET_RECOMMEND_ORG.equals(action)) {
                // A missing code defaults to 0, which counts as success here.
                int code = intent.getIntExtra("code", 0);
                if (code == 0) {
                    ArrayList<RecommendOrgInfo> tempListInfo = (ArrayList<RecommendOrgInfo>) intent
                            .getSerializableExtra("recommendOrgInfoList");
                    // An absent or empty list leaves the previous entries in place instead of
                    // clearing them, and the notify below is skipped while the list is still
                    // empty.
                    if (tempListInfo != null && !tempListInfo.isEmpty()) {
                        recommendList.clear();
                        recommendList.addAll(tempListInfo);
                    }
                    if (recommendList != null && recommendList.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                    // Overwritten on every successful reply, and set to null when the extra is
                    // absent.
                    RecommendOrgInfo info = (RecommendOrgInfo) intent.getSerializableExtra("new_recommend");
                    recommendOrgInfo = info;


                    updateRecommendView();
                }

            } else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_JION)) {
                ALlog.e("test zz 11111111111111");
                // The progress from onClickCreateOrgBtn is dismissed on every such reply, before
                // the App.joinOrgIndex check; any result is shown only when joinOrgIndex is 1.
                mActivity.dismissLoadingProgress();
                if (App.joinOrgIndex == 1) {
                    String c = intent.getStringExtra("code");
                    boolean isPass = intent.getBooleanExtra("isPass", false);
                    // An empty code passes isPass to showJoinResult. Codes 801 to 804 each show
                    // their own centered toast string, and any other code shows nothing.
                    if (StringUtil.isNull(c)) {
                        showJoinResult(isPass);
                    } else {
                        if (c.equals("801")) {
                            MyToastUtil.getInstance().showToastOnCenter(
                                    OrgNoneFragment.this
                                            .getString(2131627313));
                        } else if (c.equals("803")) {
                            MyToastUtil.getInstance().showToastOnCenter(
                                    OrgNoneFragment.this
                                            .getString(2131627315));
                        } else if (c.equals("802")) {
                            MyToastUtil.getInstance().showToastOnCenter(
                                    OrgNoneFragment.this
                                            .getString(2131627314));
                        }else if(c.equals("804")){
                            MyToastUtil.getInstance().showToastOnCenter(
                                    OrgNoneFragment.this
                                            .getString(2131627183));
                        }
                    }
                }

            } else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_JION_SUCCESS)) {
                Organization organization = (Organization) intent
                        .getSerializableExtra("mOrganization");
                // Calls changeView() only when the extra carries an Organization and the host is
                // an OrganizationActivity.
                if (organization != null) {
                    String id = organization.getId();
                    if (mActivity instanceof OrganizationActivity) {
                        OrganizationActivity parent = (OrganizationActivity) mActivity;
                        parent.changeView();
                    }
                }
            }

        }

    };

    /**
     * One receiver serves all three actions; onCreateView calls this once, and onDestroy undoes
     * it.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_RECOMMEND_ORG);
        filter.addAction(Events.NOTIFY_UI_ORGANIZATION_JION);
        filter.addAction(Events.NOTIFY_UI_ORGANIZATION_JION_SUCCESS);
        mActivity.registerReceiver(receiver, filter);
    }

    /**
     * Shows the featured card only for users below level 3, and hides emptyContainer otherwise. A
     * missing or unparseable level counts as 0 through the default of NumericUtils.parseInt. For
     * example, level "2" shows the card and "3" hides the container.
     */
    private void updateRecommendView() {
        int level = 0;
        if (App.myVcard.getExperience() != null) {
            String levelStr = App.myVcard.getExperience().getLevel();
            level = NumericUtils.parseInt(levelStr, 0);
        }
        if (level < 3) {
            emptyContainer.setVisibility(View.VISIBLE);

            RelativeLayout view_container = (RelativeLayout) findViewById(R.id.view_container);
            // Old content is removed first, so repeated replies replace the card instead of
            // stacking copies.
            view_container.removeAllViews();
            View view = adapter.setContentView(recommendOrgInfo, null);
            // The tag is cast to RankViewHolder, so the view returned by setContentView must carry
            // one; the card then hides its number and glory views.
            TuiJianOrgListAdapter.RankViewHolder holder = (TuiJianOrgListAdapter.RankViewHolder) view
                    .getTag();
            holder.tuijian_org_num.setVisibility(View.GONE);
            holder.tuijian_org_glory.setVisibility(View.GONE);

            view_container.addView(view);
        } else {
            emptyContainer.setVisibility(View.GONE);
        }

    }

    /**
     * On success this goes to showAddNoviceOrgSuccessDialog. On failure it shows a fixed message
     * in the same two dialog styles as showCreatefailDialog, but builds them on mActivity rather
     * than the current activity.
     */
    private void showJoinResult(boolean isPass) {
        if (isPass) {
            showAddNoviceOrgSuccessDialog();
        } else {
            String errorMsg = getResources().getString(
                    2131627311)
                    + "";
            if (!App.isUseNewDialog) {
                final AlertDialogUtil mAlertDialog = new AlertDialogUtil(
                        mActivity,
                        false,
                        false,
                        getResources().getString(
                                2131624660), errorMsg,
                        null);
                mAlertDialog.setCancelable(false);
                mAlertDialog.setLeftKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDialog.dismissDialog();
                    }
                });
                mAlertDialog.showDialog();
            } else {
                AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(
                        mActivity,
                        false);
                creator.setTitle(getString(2131624660));
                creator.setMessage(errorMsg);
                creator.showDialog();
            }
        }
    }

}
