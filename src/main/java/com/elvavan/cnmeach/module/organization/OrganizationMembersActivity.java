/*
 * Shows one organization's member list, fetched by broadcast in windows of 20, with a header for
 * the current user's own standing and, in manager mode, an action menu for each member. onCreate
 * reads the intent extras, builds the views, registers a receiver for kickout and dissolve
 * broadcasts, and sends the first request. handleGetOrgMembersList stores or appends each page,
 * moves the paging window forward and redraws the list. Manager actions pass through dialogs and
 * then a broadcast or a direct service call. Their results come back to the handle methods, which
 * change the held members' levels, may re-sort them and redraw, using selectedMember as the state
 * shared between menu and handler.
 */
package com.elvavan.cnmeach.module.organization;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.dalrira.OrganizationMember;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

public class OrganizationMembersActivity extends BaseActivity implements ImageWorkerManager.ImageWorkerCallBack, View.OnClickListener {

    /**
     * Used both as the key passed to App.registerActivity and as the tag given to bitmap-cache
     * trims, image loads and the adapter, so all of those calls refer to this screen by one value.
     */
    final private String TAG = "OrganizationMembersActivity";
    private ImageButton backButton;
    private ImageButton sortButton;
    private ListView memberListView;
    private TextView emptyText;
    private TextView titleText;

    //listview footer
    private View footerView;
    private Button loadMoreButton;
    private RelativeLayout footerProgressLayout;

    // info layout
    private NetworkedCacheableImageView avatarImage;
    private TextView nickText;
    private TextView shenText;
    private ImageView shenImage;
    private ImageView levelIcon;
    private ImageView vipIcon;
    private ImageView verifiedIcon;
    private ImageView starIcon;
    private TextView weekGpText;
    private TextView totalGpText;
    private RelativeLayout infoLayout;
    private RelativeLayout settingLayout;

    private OrganizationMembersAdapter membersAdapter;
    /**
     * Null until the first response that carries data. After that, pages are appended to it or it
     * is replaced, and local role changes or removals edit it in place before it is handed to the
     * adapter.
     */
    private ArrayList<OrganizationMember> members;
    /**
     * Set from each list response; while it is true, refreshMemberList shows the footer's progress
     * layout.
     */
    private boolean hasMore;
    /**
     * The current user's own entry, taken from each list response's secondary data. refreshMyInfo
     * needs it non-null to show the header, and the transfer result handler reads its jid.
     */
    private OrganizationMember myMember;

    /**
     * Filled with three organization actions by registerActionReceiver. It is kept as a field so
     * finish and onDestroy can register with the same filter just before unregistering.
     */
    IntentFilter actionFilter = new IntentFilter();
    /**
     * Static counter, reset in onCreate and raised by one for each successful kickout broadcast
     * received while this screen is alive.
     */
    public static int deleteCount = 0;

    //请求参数
    private int sortType = 1;
    /**
     * Paging window sent with every list request. startIndex is the count already held and
     * endIndex is always 20 beyond it, so after a first page of 20 the next request asks for 20 to
     * 40.
     */
    private int startIndex = 0;
    private int endIndex = startIndex + 20;
    /**
     * Set by the load-more button and cleared only by choosing a new sort. While it is true,
     * responses are appended and the list keeps its scroll position.
     */
    private boolean loadingMore = false;
    private String orgId = null;
    private int myOrgRole = 0;  //0-普通成员，1-会长，2-副会长,3-普通成员
    private boolean isManager = false;
    /**
     * When false, local role changes re-sort the list by level. It starts true for non-managers
     * and becomes true after any sort choice, so only a manager still on the initial sort type 4
     * gets local re-sorting.
     */
    private boolean needRefresh = false;
    private boolean showSetting = false;
    /**
     * Member last tapped in manager mode; the appoint, relieve and transfer result handlers apply
     * their level changes or removals to it.
     */
    private OrganizationMember selectedMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, TAG);
        setContentRes(2131428082);
        // Resetting here makes the static counter count only the kickouts since this screen
        // opened.
        deleteCount = 0;
        orgId = getIntent().getStringExtra("id");
        myOrgRole = getIntent().getIntExtra("myorg", 0);
        isManager = getIntent().getBooleanExtra("ismanager", false);
        showSetting = getIntent().getBooleanExtra("isShowSetting", false);
        // Managers start with sort type 4 and local re-sorting enabled; everyone else keeps sort
        // type 1 and takes the order the server returns.
        if (isManager) {
            sortType = 4;
        } else {
            needRefresh = true;
        }
        // Views, including the adapter and footer, must exist before the receiver or a list
        // response can touch them, hence this order.
        initViews();
        registerActionReceiver();
        requestMembers(true);
        App.getApplication(this).getBitmapCache().trimMemory(false, TAG);
    }

    @Override
    public void finish() {
        // Registering with the same filter right before unregistering gives the unregister a
        // registration to remove even when finish or onDestroy, whichever ran first, already
        // removed it. The catch keeps any remaining failure from blocking the close.
        try {
            registerReceiver(actionReceiver, actionFilter);
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getApplication(this).getBitmapCache().trimMemory(true, TAG);
        try {
            registerReceiver(actionReceiver, actionFilter);
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void onStop() {
        App.getApplication(this).getBitmapCache().trimMemory(false, TAG);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once a list is held, redraws from it when the screen becomes visible again; no network
        // request is made here.
        if (members != null) {
            refreshMemberList();
        }
    }

    /**
     * Handles the three organization broadcasts. Each one first dismisses the loading progress,
     * since the reply to a kickout request also arrives here.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            dismissLoadingProgress();
            String action = intent.getAction();
            if (action.equals(Events.NOTIFY_UI_ORGANIZATION_KICKOUT)) {
                String jid = intent.getStringExtra("jid");
                String code = intent.getStringExtra("code");
                // A null code means the kickout succeeded. Of the non-null codes, only "802" and
                // "803" show a toast; any other code is dropped without feedback.
                if (code == null) {
                    deleteCount++;
                    removeMemberByJid(jid);
                    // Recomputes the paging window from what remains, so one removal out of 40
                    // loaded makes the next request 39 to 59 and no member is skipped.
                    startIndex = members.size();
                    endIndex = startIndex + 20;
                    refreshMemberList();
                } else {
                    if (code.equals("802")) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131627229));
                    } else if (code.equals("803")) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131627254));
                    }
                }

            } else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE)) {
                String id = intent.getStringExtra("id");
                // Only a dissolve of the organization shown here closes this screen, together with
                // the detail screen if one is open.
                if (!StringUtil.isNull(id) && orgId != null && orgId.equals(id)) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(2131627309));
                    TitleBarActivity detailinstance = OrganizationDetailActivity.detailinstance;
                    if (detailinstance != null) {
                        detailinstance.finish();
                    }
                    finish();
                }
            } else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER)) {
                String id = intent.getStringExtra("id");
                // Acts only in manager mode; it closes the manager and detail screens if they are
                // open, then this one.
                if (!StringUtil.isNull(id) && isManager && orgId != null && orgId.equals(id)) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(2131627253));
                    OrganizationManagerActivity detailinstance = OrganizationManagerActivity.detailinstance;
                    if (detailinstance != null) {
                        detailinstance.finish();
                    }
                    TitleBarActivity detailinstance2 = OrganizationDetailActivity.detailinstance;
                    if (detailinstance2 != null) {
                        detailinstance2.finish();
                    }
                    finish();
                }
            }
        }
    };

    private void registerActionReceiver() {
        actionFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_KICKOUT);
        actionFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE);
        actionFilter.addAction(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER);
        registerReceiver(actionReceiver, actionFilter);
    }

    private void initViews() {
        setupView(findViewById(R.id.btn_back));
        backButton = (ImageButton) findViewById(R.id.btn_back);
        sortButton = (ImageButton) findViewById(R.id.btn_photo);
        memberListView = (ListView) findViewById(R.id.listview);
        emptyText = (TextView) findViewById(R.id.txt_none);
        titleText = (TextView) findViewById(R.id.title);

        // info
        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.img_portrait);
        nickText = (TextView) findViewById(R.id.txt_uname);
        levelIcon = (ImageView) findViewById(R.id.img_level);
        vipIcon = (ImageView) findViewById(R.id.img_vip);
        verifiedIcon = (ImageView) findViewById(R.id.img_verified);
        starIcon = (ImageView) findViewById(R.id.img_star);
        weekGpText = (TextView) findViewById(R.id.txt_week);
        totalGpText = (TextView) findViewById(R.id.txt_total);
        infoLayout = (RelativeLayout) findViewById(R.id.layout_info);
        settingLayout = (RelativeLayout) findViewById(R.id.layout_btn);

        shenText = (TextView) findViewById(R.id.txt_shen);
        shenImage = (ImageView) findViewById(R.id.img_shen);

        // The footer is added before setAdapter below, because older ListView versions reject
        // addFooterView once an adapter is set.
        initFooterView();
        // members & adapter
        membersAdapter = new OrganizationMembersAdapter(this, myOrgRole, showSetting, false);
        memberListView.setAdapter(membersAdapter);
        membersAdapter.setRecyleTag(TAG);
        // events
        sortButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Manager mode uses its own title and tells the adapter not to show manager members;
        // otherwise the long-click listener is cleared.
        if (isManager) {
            titleText.setText(getString(2131627257));
            membersAdapter.setShowManagerMember(false);
        } else {
            titleText.setText(getString(2131627264));
            memberListView.setOnItemLongClickListener(null);
        }
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {
                // The footer row does not yield an OrganizationMember, so taps on it fail this
                // check and are ignored.
                Object item = arg0.getItemAtPosition(index);
                if (!(item instanceof OrganizationMember)) {
                    return;
                }
                OrganizationMember member = (OrganizationMember) item;
                // Managers get an action menu built from their role and the tapped member's level.
                // Other users open NewFriendInfo with a User that carries only the member's jid,
                // whether the tapped member is the current user or someone else.
                if (isManager) {
                    selectedMember = member;
                    showMemberActions(member);
                } else {
                    if (member != null) {
                        if (member.getJid().equals(App.myVcard.getJid())) {
                            Intent intent = new Intent(OrganizationMembersActivity.this, NewFriendInfo.class);
                            User user = new User();
                            user.setJid(member.getJid());
                            intent.putExtra("user", user);
                            startMyActivity(intent);
                        } else {
                            User user = new User();
                            user.setJid(member.getJid());
                            Intent intent = new Intent(OrganizationMembersActivity.this, NewFriendInfo.class);
                            intent.putExtra("user", user);
                            startMyActivity(intent);
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        setupView(findViewById(R.id.btn_back));
        super.onResume();
        // Sent on every resume, not only the first, so the request repeats each time the screen
        // comes back.
        sendBroadcast(new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_photo: //Sort members
                showSortDialog();
                break;
            case R.id.btn_back:
                exitActivity();
                break;
        }

    }

    private void refreshMyInfo() {
        // The header shows only when the service holds a valid organization whose id equals orgId
        // and a myMember came back. Any failed check hides both the info and setting layouts.
        if (TalreraService.instance != null && TalreraService.instance.myOrganization != null &&
                TalreraService.instance.myOrganization.isMyOrgAvalidate() && TalreraService.instance.myOrganization.getId().equals(orgId)) {
            if (myMember != null) {
                infoLayout.setVisibility(View.VISIBLE);
                // When showSetting is true, the setting layout is left in whatever state it
                // already has.
                if (!showSetting) {
                    settingLayout.setVisibility(View.VISIBLE);
                }
                // A fixed resource is set first and stays when the vcard has no photos; otherwise
                // the small avatar's bare file id is loaded over it.
                avatarImage.setImageResource(2131234419);
                if (App.myVcard.getPhotos().size() > 0) {
                    String id = App.getBareFileId(App.myVcard.getSmall_avatar());
                    avatarImage.loadImage(id, false, 100.0F, TAG);
                }
                if (App.myVcard.getStarState() > 0) {
                    nickText.setTextColor(getResources().getColor(2131100220));
                } else {
                    nickText.setTextColor(getResources().getColor(android.R.color.black));
                }
                nickText.setText(App.myVcard.getNick());

                DataUtils.setShenLevelorBG(this, shenImage, shenText, myMember.getSex(), myMember.shen);

                DataUtils.setVip(App.myVcard.getViplevel(), vipIcon, false);

                DataUtils.setHeadVerification(App.myVcard.getVauthed(), verifiedIcon);

                DataUtils.setStarMiniImg(App.myVcard.getFamouslevel(), starIcon);
                String weekgp = myMember.getWeekgp();
                String totalgp = myMember.getTotalgp();
                // Lengths default to 1 to match the single-character "0" used when a value is
                // empty, so the colored span stays sized for one digit.
                int weekLength = 1;
                int totalLength = 1;
                String weekgpText;
                String totalgpText;
                if (!StringUtil.isNull(weekgp)) {
                    weekLength = weekgp.length();
                    weekgpText = String.format(getString(2131627347), weekgp);
                } else {
                    weekgpText = String.format(getString(2131627347), "0");
                }
                if (!StringUtil.isNull(totalgp)) {
                    totalLength = totalgp.length();
                    totalgpText = String.format(getString(2131627336), totalgp);
                } else {
                    totalgpText = String.format(getString(2131627336), "0");
                }
                SpannableStringBuilder weekBuilder = new SpannableStringBuilder(weekgpText);
                // The color span starts at character 5 and runs for the value's length plus 2, so
                // a weekgp of "120" colors characters 5 up to 10 of the formatted text. setSpan
                // throws if the formatted text is shorter than that end, so the format strings
                // must leave room for it.
                weekBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(2131100219)), 5, 5 + weekLength + 2,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);// 设置这段文字的颜色
                weekGpText.setText(weekBuilder);
                SpannableStringBuilder totalBuilder = new SpannableStringBuilder(totalgpText);
                totalBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(2131100219)), 5, 5 + totalLength + 2,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);// 设置这段文字的颜色
                totalGpText.setText(totalBuilder);
            } else {
                infoLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.GONE);
            }
        } else {
            infoLayout.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);
        }
    }

    private void requestMembers(boolean shouldClear) {
        // When App.isSendDataEnable is false, nothing is sent and no progress is shown. The reply
        // arrives later through handleGetOrgMembersList, which dismisses the progress.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_MEMBERS_LIST);
            intent.putExtra("startIndex", startIndex);
            intent.putExtra("endIndex", endIndex);
            intent.putExtra("id", orgId);
            intent.putExtra("sorttype", sortType);
            sendBroadcast(intent);
            // A fresh load hides both the list and the empty text until the reply decides which to
            // show; load-more passes false so the current rows stay visible.
            if (shouldClear) {
                memberListView.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleGetOrgMembersList(ALXmppEvent event) {
        super.handleGetOrgMembersList(event);
        dismissLoadingProgress();
        ArrayList<OrganizationMember> members = (ArrayList<OrganizationMember>) event.getData();
        hasMore = event.getBoolean();
        myMember = (OrganizationMember) event.getData1();
        // A null page leaves the held list and paging window untouched, but the header and list
        // are still redrawn below.
        if (members != null) {
            // Pages are appended only for load-more when a list is already held; otherwise the
            // reply replaces the list, as after a new sort.
            if (loadingMore && this.members != null) {
                this.members.addAll(members);
            } else {
                this.members = members;
            }
            // The next page starts right after the last held member: holding 60 after three pages,
            // the next request is 60 to 80.
            startIndex = this.members.size();
            endIndex = startIndex + 20;
        }
        if (!isManager) {   //会长模式下不显示自己的信息
            refreshMyInfo();
        }

        refreshMemberList();
    }

    private void refreshMemberList() {
        // A null or empty list shows the empty text instead, and the footer state is updated only
        // when there are rows.
        if (members != null && members.size() > 0) {
            memberListView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            membersAdapter.setItems(members, sortType);
            // Jumps to the top on fresh loads but not on load-more, so paging keeps the reader's
            // place.
            if (!loadingMore) {
                memberListView.setSelection(0);
            }
            if (hasMore) {
                footerProgressLayout.setVisibility(View.VISIBLE);
            } else {
                footerProgressLayout.setVisibility(View.GONE);
            }
        } else {
            memberListView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void exitActivity() {
        // Both the back button and the system back key come here, so the caller receives RESULT_OK
        // whichever way the user leaves.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Inflates the footer with no parent and hides its progress layout until a response reports
     * more. The load-more button then requests the next window without clearing the list.
     */
    private View initFooterView() {
        footerView = LayoutInflater.from(this).inflate(2131428288,
                null);
        loadMoreButton = (Button) footerView.findViewById(R.id.btn_load_more);
        footerProgressLayout = (RelativeLayout) footerView.findViewById(R.id.layout_progress);
        footerProgressLayout.setVisibility(View.GONE);
        memberListView.addFooterView(footerView);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                loadingMore = true;
                requestMembers(false);
            }
        });
        return footerView;
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    public void handleGetRenMingOrgBossResult(ALXmppEvent event) {
        super.handleGetRenMingOrgBossResult(event);
        dismissLoadingProgress();
        int code = event.getResponseCode();
        switch (code) {
            case 0:
                // Code 0 means success, and the change is applied only if a member was tapped
                // first.
                if (selectedMember != null) {
                    //更新本地成员身份
                    OrganizationMember me = new OrganizationMember();
                    me.setJid(myMember.getJid());
                    updateMemberLevel(3, me);
                    myOrgRole = 3;   //自己变为普通成员
                    // Setting the level on selectedMember and also through updateMemberLevel
                    // covers both cases: selectedMember may be the same object held in members, or
                    // a separate one with the same jid.
                    selectedMember.setLevel(1); //升为会长
                    updateMemberLevel(1, selectedMember);
                    // Levels sort ascending, so with local sorting on, the new level-1 member
                    // moves to the top.
                    if (!needRefresh) {
                        sortMembers(members);
                    }
                    refreshMemberList();
                }
                break;
            // Only 101, 102 and 999 show a toast; any other non-zero code is ignored.
            case 101:
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131627770));
                break;
            case 102:
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131627771));
                break;
            case 999:
                MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131627772));
                break;
            default:
                break;
        }
    }

    @Override
    public void handleRenMingFuOrgBoss(ALXmppEvent event) {
        super.handleRenMingFuOrgBoss(event);
        dismissLoadingProgress();
        // A null code means success and the selected member becomes level 2; "801" opens a
        // one-button notice, and "803" shows a toast, drops the selected member from the local
        // list and redraws.
        String code = event.getStrData1();
        if (code == null) {
            if (selectedMember != null) {
                selectedMember.setLevel(2);
                updateMemberLevel(2, selectedMember);
                if (!needRefresh) {
                    sortMembers(members);
                }
                refreshMemberList();
            }
        } else {
            if (code.equals("801")) {
                showNoticeDialog();
            } else if (code.equals("803")) {
                MyToastUtil.getInstance().showToastOnCenter(getString(2131627258));
                removeMemberLocal(selectedMember);
                refreshMemberList();
            }
        }
    }

    @Override
    public void handleXieRenFuOrgBoss(ALXmppEvent event) {
        super.handleXieRenFuOrgBoss(event);
        dismissLoadingProgress();
        String code = event.getStrData1();
        String memberJid = event.getStrData2();
        // A null code means success and the selected member drops to level 3; of the error codes,
        // only "803" is handled, by removing that member locally and redrawing.
        if (code == null) {
            if (selectedMember != null) {
                selectedMember.setLevel(3);
                updateMemberLevel(3, selectedMember);
                if (!needRefresh) {
                    sortMembers(members);
                }
                refreshMemberList();
            }
        } else {
            if (code.equals("803")) {
                MyToastUtil.getInstance().showToastOnCenter(getString(2131627258));
                removeMemberLocal(selectedMember);
                refreshMemberList();
            }
        }
    }

    /**
     * One-button notice with no listener attached, so closing it has no further effect.
     */
    private void showNoticeDialog() {
        String text = getResources().getString(2131627284);
        AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(this, false);
        creator.setTitle(getString(2131624660));
        creator.setMessage(text);
        creator.showDialog();
    }

    private void showSortDialog() {
        AlertDialogCreator creator = null;
        // Positions 0 to 2 become the sort type sent to the server. Position 3 uses the same
        // string as the dismiss entry in showMemberActions and leaves everything unchanged.
        String[] sortItemStrs = new String[]{
                getString(2131627268),
                getString(2131627267),
                getString(2131627265),
                getString(2131625473)};

        creator = AlertDialogCreator.createNoButtonWithListItemDialog(this, false, sortItemStrs);
        creator.setTitle(getString(2131626810));
        creator.setItemClickListener(new AlItemOnClickListener() {
            @Override
            public void OnClick(int index) {
                if (3 == index) {
                    return;
                } else {
                    // A new sort restarts paging at 0 to 20 and clears loadingMore so the reply
                    // replaces the list. It also sets needRefresh, so later role changes keep the
                    // server's order.
                    sortType = index;
                    startIndex = 0;
                    endIndex = startIndex + 20;
                    loadingMore = false;
                    needRefresh = true;
                    requestMembers(true);
                }
            }
        });
        creator.showDialog();
    }

    private void showMemberActions(final OrganizationMember member) {
        final int level = member.getLevel();    //0-普通成员，1-会长，2-副会长,3-普通成员
        String[] items = null;
        // Menus depend on role and level. Role 1 gets four entries for a level-2 member and three
        // for a level-3 member; role 2 gets two entries, for level 3 only. Every other combination
        // leaves items null, and no dialog opens.
        if (myOrgRole == 0) {

        } else if (myOrgRole == 1) { //1-会长
            if (level == 2) {
                items = new String[]{
                        getString(2131627283),
                        getString(2131627286),
                        getString(2131627769),
                        getString(2131625473)};
            } else if (level == 3) {
                items = new String[]{
                        getString(2131627282),
                        getString(2131627286),
                        getString(2131625473)};
            }
        } else if (myOrgRole == 2) { //2-副会长,
            if (level == 3) {
                items = new String[]{
                        getString(2131627286),
                        getString(2131625473)};
            }
        }
        if (items != null) {
            AlertDialogCreator creator = AlertDialogCreator.createNoButtonWithListItemDialog(this, false, items);
            final String[] finalItems = items;
            creator.setItemClickListener(new AlItemOnClickListener() {
                @Override
                public void OnClick(int index) {
                    // The dismiss entry is matched by its text before any position check, so
                    // position 2 of the three-item list returns here. The transfer branch below is
                    // therefore reached only from the four-item list.
                    if (finalItems[index].equals(getString(2131625473))) {
                        return;
                    }
                    // Position 0 depends on role and level. For role 1 it relieves a level-2
                    // member after confirmation or appoints a level-3 member directly; for role 2
                    // it is kickout, since that list starts with kickout. Position 1 is kickout in
                    // every list that has it.
                    if (index == 0) {
                        if (myOrgRole == 1) {  //1-会长，接口操作
                            if (level == 2) {
                                confirmRelieveCochairman(member.getNick(), member.getJid());
                            } else if (level == 3) {
                                requestAppointCochairman(member.getJid());
                            }
                        } else if (myOrgRole == 2) {   // 2-副会长,
                            confirmKickout(member.getNick(), member.getJid());
                        }

                    } else if (index == 1) {
                        confirmKickout(member.getNick(), member.getJid());
                    } else if (index == 2) {
                        requestTransferBoss(member.getJid());
                    }
                }
            });
            creator.showDialog();
        }
    }

    /**
     * Unlike the other requests, this one calls the service adapter directly instead of
     * broadcasting, and only when that adapter is non-null.
     */
    private void requestTransferBoss(String jid) {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            if (TalreraService.adapter != null) {
                TalreraService.adapter.xmppRenMingOrgBoss(jid);
            }
        }
    }

    /**
     * Like the other requests, it is sent only when App.isSendDataEnable allows it, and the
     * progress it shows is dismissed by the matching result handler.
     */
    private void requestAppointCochairman(String jid) {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_COCHAIRMAN_APPOINT);
            intent.putExtra("jid", jid);
            sendBroadcast(intent);
        }
    }

    private void requestRelieveCochairman(String jid) {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_COCHAIRMAN_RELIEVE);
            intent.putExtra("jid", jid);
            sendBroadcast(intent);
        }
    }

    /**
     * Only the left key sends the request; the name is formatted into the message so the user sees
     * who is affected.
     */
    private void confirmRelieveCochairman(String name, final String jid) {
        String text = String.format(getResources().getString(2131627285), name);
        AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        creator.setTitle(getString(2131624660));
        creator.setMessage(text);
        creator.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                requestRelieveCochairman(jid);
            }
        });
        creator.showDialog();

    }

    /**
     * Only the left key sends the kickout; the result comes back through the receiver's kickout
     * branch.
     */
    private void confirmKickout(String name, final String jid) {
        String text = String.format(getResources().getString(2131627287), name);
        AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        creator.setTitle(getString(2131624660));
        creator.setMessage(text);
        creator.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                requestKickout(jid);
            }
        });
        creator.showDialog();
    }

    /**
     * Updates every held entry whose jid matches, not only the first, and does nothing when
     * members is null or empty.
     */
    private void updateMemberLevel(int level, OrganizationMember member) {
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                OrganizationMember m = members.get(i);
                if (m.getJid().equals(member.getJid())) {
                    m.setLevel(level);
                }
            }
        }
    }

    /**
     * Removes held entries whose jid equals the given member's; a null member, a null jid or an
     * empty list leaves members untouched.
     */
    private void removeMemberLocal(OrganizationMember member) {
        if (member != null && member.getJid() != null && members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getJid().equals(member.getJid())) {
                    members.remove(i);
                }
            }
        }
    }

    //删除本地成员信息
    private OrganizationMember removeMemberByJid(String jid) {
        // An empty jid returns null at once. Otherwise only the first match is removed and
        // returned, or null when no held member matches.
        if (StringUtil.isNull(jid)) {
            return null;
        } else {
            OrganizationMember removedMember = null;
            if (members != null && members.size() > 0) {
                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).getJid().equals(jid)) {
                        removedMember = members.remove(i);
                        break;
                    }
                }
            }
            return removedMember;
        }

    }

    private void requestKickout(String jid) {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_KICKOUT);
            intent.putExtra("jid", jid);
            sendBroadcast(intent);
        }
    }

    /**
     * Sorts in place by ascending level, so levels 3, 1, 2 become 1, 2, 3. Any exception from the
     * sort is swallowed and the list keeps whatever order it reached.
     */
    private void sortMembers(ArrayList<OrganizationMember> members) {
        if (members != null && members.size() > 0) {
            try {
                Collections.sort(members, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        OrganizationMember m1 = (OrganizationMember) o1;
                        OrganizationMember m2 = (OrganizationMember) o2;
                        int level = m1.getLevel() - m2.getLevel();
                        return level;
                    }
                });
            } catch (Exception e) {
            }

        }
    }

    /**
     * onPreExecute shows a cancelable, indeterminate progress dialog. While done is true, the
     * background waits in one-second steps until elapsedSeconds passes 30, which is 31 steps from
     * zero. On completion, if the dialog is still showing, it is cancelled and a short toast
     * appears.
     */
    private class ProcessTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        /**
         * Starts false, so the background loop runs only if it is set true before the task
         * executes; the loop sets it false when time runs out.
         */
        public boolean done;

        private int elapsedSeconds;

        public void finish() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            // 31 is the first value past the 30 limit, so the background loop exits at its next
            // check.
            elapsedSeconds = 31;
        }

        @Override
        protected String doInBackground(String... params) {
            while (done) {
                if (elapsedSeconds <= 30) {
                    try {
                        Thread.sleep(1 * 1000);
                        elapsedSeconds++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    done = false;
                    break;
                }

            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog = null;
            }

            // The dialog can be cancelled by the user, and its cancel listener does nothing, so
            // cancelling only closes it.
            progressDialog = ProgressDialog.show(OrganizationMembersActivity.this, getString(2131627559), getString(2131627589), true, true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The toast appears only while the dialog is still showing, so an earlier finish or
            // user cancel suppresses it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                Toast.makeText(OrganizationMembersActivity.this, 2131624661, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void iwCallback(ImageWorkerParams params) {
        // The adapter is notified on the main thread, which list adapters require, so rows redraw
        // once an image is loaded.
        runOnUiThread(new Runnable() {
            public void run() {
                if (membersAdapter != null) {
                    membersAdapter.notifyDataSetChanged();
                }
            }
        });

    }
}
