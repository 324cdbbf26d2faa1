/*
 * Drives the master-and-apprentice screen. It asks for the user's relation status by broadcast and
 * redraws from the shared App.myMasterAndApprenticeStatus and App.myVcard objects when the reply
 * arrives. A status reply fills the profile header, then either the master or the apprentice
 * progress panel, then the master, fellow-apprentice and apprentice icon rows, and finally the
 * award text and recommendation list. Two click listeners and the title-bar button open related
 * screens, and screens that change relations set a flag so that the status is requested again on
 * return. Event-bus callbacks update the recommendation list in place.
 */
package com.elvavan.cnmeach.module.xazu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALNewBieGuideManager;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.MaAndAppRecommendBean;
import net.dalrira.MyMasterAndApprenticeStatus;
import net.dalrira.event.MaAndAppRecommendEvent;
import net.dalrira.event.SendMasterAndApprenticeEvent;
import net.calnovan.IQSender;

public class MasterAndApprenticeActivity extends TitleBarActivity{

    /**
     * Used as the key for activity registration, image loads and bitmap-cache trimming, so all
     * cache work from this screen is grouped under one name.
     */
    public static final String TAG = "MasterAndApprenticeActivity";
    /**
     * Header view
     */
    private View headerView;
    private NetworkedCacheableImageView avatarImage; // 头像
    private ImageView playMeachButton; // 玩玩
    private TextView nickText; // 昵称
    private TextView statusText; // 当前状态
    private TextView subtitleText;
    /**
     * Master panel
     */
    private View masterInfoLayout;
    private TextView masterTitleText; //当前头衔
    private TextView apprenticeTitleText; //当前称谓
    private TextView nextTitleText; //下一级头衔
    private TextView apprenticeCountText; //当前拜师件数
    private TextView minApprenticeCountText; //最少件数
    private TextView nextApprenticeCountText; //下一级拜师件数
    private ProgressBar masterProgressBar; //进度条
    /**
     * Apprentice panel
     */
    private View apprenticeInfoLayout;
    private TextView apprenticeLevelText; // 学徒等级
    private TextView goalLevelText; // 学徒 目标等级
    private TextView glamourText;  // 已获得的魅力值
    private TextView goalGlamourText; // 期望要获得的魅力值
    private TextView spendText; // 已消费的金币
    private TextView goalSpendText; // 需消费的金币
    private ProgressBar levelProgressBar;   // 展示等级进度的
    private ProgressBar glamourProgressBar; // 展示魅力值进度的
    private ProgressBar spendProgressBar;   // 展示金币值进度的
    /**
     * Relation panel
     */
    private View relationContainer;
    /**
     * Master Icons
     */
    private NetworkedCacheableImageView masterIcon; // 当前师父头像
    /**
     * Apprentice Icons
     */
    private NetworkedCacheableImageView apprenticeIcon1;
    private NetworkedCacheableImageView apprenticeIcon2;
    private NetworkedCacheableImageView apprenticeIcon3;
    private NetworkedCacheableImageView apprenticeIcon4;
    private NetworkedCacheableImageView apprenticeIcon5;
    /**
     * Brother Icons
     */
    private NetworkedCacheableImageView brotherIcon1;
    private NetworkedCacheableImageView brotherIcon2;
    private NetworkedCacheableImageView brotherIcon3;
    private NetworkedCacheableImageView brotherIcon4;
    private NetworkedCacheableImageView brotherIcon5;
    /**
     * Recommend Icons
     */
    private NetworkedCacheableImageView recommendIcon1;
    private NetworkedCacheableImageView recommendIcon2;
    private NetworkedCacheableImageView recommendIcon3;
    private NetworkedCacheableImageView recommendIcon4;
    private NetworkedCacheableImageView recommendIcon5;

    /**
     * Place holder
     */
    private View placeholderView;

    /**
     * Beg  view
     */
    private View begLayout;


    /**
     * Actions
     */
    private ImageView selectMasterButton;
    private ImageView selectApprenticeButton;

    /**
     * Status 请求等待
     */
    private boolean statusRequestPending;

    /** 外层 ScrollView */
    private ScrollView parentScroll;
    /**
     * 根布局
     */
    private RelativeLayout rootLayout;

    private LinearLayout contentLayout;

    private TextView awardLabel;//出师奖励标题(收徒奖励)
    private TextView awardDescText;//出师奖励
    private TextView recommendTitle;//拜师推荐/收徒推荐 Title
    /** 推荐布局 */
    private LinearLayout recommendLayout;
    /**
     * The adapter is built around this same list instance, so later updates clear and refill it in
     * place rather than assigning a new list; a new list would not reach the adapter.
     */
    private ArrayList<MaAndAppRecommendBean> recommendBeans=new ArrayList<MaAndAppRecommendBean>();
    private MaAndApRecommendRvAdapter recommendAdapter;
    /**
     * 点击后刷新推荐
     */
    private LinearLayout statusLayout;
    /**
     * 推荐列表
     */
    private RecyclerView recommendRecycler;

    /**
     * 记录师徒请求是否有师徒关系，默认为false
     */
    private boolean hasRelation = false;

    //从子页面返回时是否需要重新请求师徒状态
    private boolean needReload = false;
    /**
     * 师徒请求的回调
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        // Every matching broadcast first dismisses the loading spinner, then sends the action to
        // its handler; actions not in the filter from initReceiver never arrive here.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();
                dismissLoadingProgress();
                // A status reply can also carry a graduateNotice extra, which onStatusReceived
                // turns into a dialog.
                if (action.equals(Events.NOTIFY_UI_GET_MASTER_AND_APPRENTICE_STATUS)) {
                    /**
                     * 获取师徒关系成功
                     */
                    onStatusReceived(intent);
                } else if (action.equals(Events.NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED)) {
                    /**
                     * 获取拜师请求数量成功
                     */
                    onBegCountReceived(intent);
                } else if (action.equals(Events.NOTIFY_UI_MASTER_ALLOW_APPRENTICE_TO_GRADUATE)) {
                    /**
                     * 准许收徒出师
                     */
                    onGraduateNotice(intent);
                }
            }
        }
    };
    /**
     * 事件监听
     */
    private View.OnClickListener mainClickListener = new View.OnClickListener() {
        // Handles the select buttons, the help icon, the request row and the recommendation
        // refresh row; only the request row sets needReload, so only that child screen forces a
        // status request on return.
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fb_select_master_ib:
                    UmengUtils.markEvent(MasterAndApprenticeActivity.this, "SELECT_MASTER", null, null);
                    onMasterSelected();
                    break;
                case R.id.fb_select_apprentice_ib:
                    UmengUtils.markEvent(MasterAndApprenticeActivity.this, "SELECT_STUTEND", null, null);
                    onApprenticeSelected();
                    break;
                case R.id.what_is_apprentice:
                    WebViewManager.getInstance().gotoPlayMeachActivity(MasterAndApprenticeActivity.this, 10);
                    break;
                case R.id.beg_layout:
                    needReload = true;
                    openBegActivity();
                    break;

                // The spinner is shown before the status check. Status 0 asks for "master"
                // recommendations, and 2 or 3 asks for "apprentice" ones. Any other status sends
                // no request.
                case R.id.apprentice_offer_layout:
                    showLoadingProgress();
                    int status = App.myMasterAndApprenticeStatus.getMyApprenticeStatus().getStatus();
                    if (status == 0) {
                        IQSender.reqUsersRecommend("master");
                        return;
                    }
                    if (2 == status || 3 == status) {
                        IQSender.reqUsersRecommend("apprentice");
                        return;
                    }
                    break;
            }
        }
    };

    /**
     * Every tap here sets needReload before opening a relation list, so onResume asks for a new
     * status when the user comes back.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            //点击师徒关系列表后返回时需要重新请求
            needReload = true;
            switch (view.getId()) {
                case R.id.master_container:
                    Intent intent = new Intent(MasterAndApprenticeActivity.this, MasterAndApprenticeDetailsActivity.class);
                    intent.putExtra("view_type", 1);
                    startMyActivity(intent);
                    break;

                case R.id.my_mates_layout:
                    openMyMates();
                    break;
                case R.id.apprentice_layout:
                    openApprenticeListWithMark();
                    break;
                case R.id.apprentice_layout_for_recommend:
                    openApprenticeListForRecommend();
                    break;
            }
        }
    };

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration and layout come first, so that initView can find the views.
        super.onCreate(savedInstanceState);
        setFinishAllActivityStackRequest();
        App.registerActivity(this, TAG);
        // 获取父类布局并加载子类内容布局
        setTitleBarActivityContentView(2131427918);
        loadBitmapDrawable();
        setCenterTextViewMessage(2131624795);
        // 师徒功能引导
        ALNewBieGuideManager.showGuildDialoge(getResources().getString(2131625162), this,
                getResources().getString(2131624642), getResources().getString(2131624810),
                2131232808, 10);

        // initView must run before initData, because initData uses recommendRecycler. The receiver
        // is registered before requestStatus at the end, so the reply cannot arrive before there
        // is a listener for it.
        initView();
        initReceiver();
        initData();
        leftUseImageButton(false);
        setSligConfig(SligConfig.NON);
        hideRightButton(false);
        setRightButtonName("名师榜");
        rightUseImageButton(false);
        setRightBtnClickListener(this);
        // needReload starts false, so this request is not sent again by the first onResume; the
        // stored beg counter is also reset to 0 each time the screen opens.
        requestStatus();
        PreferenceUtils.saveIntVal(MyConstants.APPRENTICEBEG_NEW_COUNT_NUM, 0);
    }

    /**
     * 加载背景图片
     */
    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();
    }

    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The reload runs before super.onResume and clears the flag, so returning from a child
        // screen sends exactly one new status request.
        if (needReload) {
            requestStatus();
            needReload = false;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping trims this screen's cached bitmaps with false; onDestroy trims them again with
        // true.
        App.getApplication(this).getBitmapCache().trimMemory(false, TAG);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title-bar right button, whether text or image, opens the same recommendation list as
        // the apprentice_layout_for_recommend row.
        switch (v.getId()) {
            case R.id.right_btn:
            case R.id.iv_right:
                openApprenticeListForRecommend();
                break;
        }
    }

    /**
     * viewMyApprentice false is what separates this launch from openApprenticeListWithMark, which
     * passes no extra.
     */
    private void openApprenticeListForRecommend() {
        Intent intent = new Intent(this, MyApprenticesActivity.class);
        intent.putExtra("viewMyApprentice", false);
        startMyActivity(intent);
    }

    /**
     * One receiver serves all three actions. It is unregistered in finish, myNoTranstionFinish and
     * onDestroy.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_MASTER_AND_APPRENTICE_STATUS);
        filter.addAction(Events.NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED);
        filter.addAction(Events.NOTIFY_UI_MASTER_ALLOW_APPRENTICE_TO_GRADUATE);
        registerReceiver(statusReceiver, filter);
    }

    /**
     * The recycler is vertical and backed by recommendBeans, which is empty until a status reply
     * or a recommendation event fills it.
     */
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//recommendRecycler设置线性管理者
        recommendRecycler.setLayoutManager(layoutManager);
        recommendAdapter = new

                MaAndApRecommendRvAdapter(this, recommendBeans);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendAdapter.notifyDataSetChanged();

        // Opens the tapped user's profile. The position indexes recommendBeans directly, so the
        // list must not change between the bind and the tap.
        recommendAdapter.setOnItemClickListener(new MaAndApRecommendRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
            //跳转人员详情
                Intent intent = new Intent(MasterAndApprenticeActivity.this, NewFriendInfo.class);
                User userVcard = new User();
                // The jid is built by adding "@mk" to the bare username; onEventMainThread for
                // sends matches event jids against the same form.
                userVcard.setJid(recommendBeans.get(postion).username+"@mk");
                intent.putExtra("user",userVcard);
                startMyActivity(intent);

            }
        });
    }

    /**
     * Binds every view field once. The relation row stays hidden until a status reply proves a
     * master, fellow apprentice or apprentice exists.
     */
    private void initView() {
        headerView = findViewById(R.id.header);
        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.profile_avatar_image);
        playMeachButton = (ImageView) findViewById(R.id.what_is_apprentice);
        nickText = (TextView) findViewById(R.id.profile_nick_text);
        statusText = (TextView) findViewById(R.id.profile_status_text);
        relationContainer = findViewById(R.id.cur_relation_ship_layout);
        /**
         *  Master panel
         */
        apprenticeTitleText = (TextView) findViewById(R.id.fb_apprentice_title);
        masterInfoLayout = findViewById(2131299263);
        masterTitleText = (TextView) findViewById(R.id.fb_master_title);
        nextTitleText = (TextView) findViewById(R.id.fb_need_next_apprentice);
        apprenticeCountText = (TextView)findViewById(R.id.fb_cur_apprentice_count);
        minApprenticeCountText = (TextView)findViewById(R.id.fb_min_apprentice_count);
        nextApprenticeCountText = (TextView)findViewById(R.id.fb_need_next_apprentice_count);
        masterProgressBar = (ProgressBar)findViewById(R.id.fb_master_progress);

        /**
         *  Apprentice panel
         */
        apprenticeInfoLayout = findViewById(R.id.apprentice_container);
        apprenticeLevelText = (TextView) findViewById(R.id.fb_apprentice_level_text);
        goalLevelText = (TextView) findViewById(R.id.fb_apprentice_goal_level_text);
        glamourText = (TextView) findViewById(R.id.fb_glamour_text);
        goalGlamourText = (TextView) findViewById(R.id.fb_goal_glamour_text);
        spendText = (TextView) findViewById(R.id.fb_spend_text);
        goalSpendText = (TextView) findViewById(R.id.fb_goal_spend_text);
        levelProgressBar = (ProgressBar) findViewById(R.id.fb_apprentice_level_progress);
        glamourProgressBar = (ProgressBar) findViewById(R.id.fb_apprentice_glamour_progress);
        spendProgressBar = (ProgressBar) findViewById(R.id.fb_apprentice_spend_progress);
        /**
         * Placeholder ...
         */
        placeholderView = findViewById(R.id.place_holder);
        /**
         * Master Selection Button
         */
        selectMasterButton = (ImageView) findViewById(R.id.fb_select_master_ib);
        /**
         * Apprentice
         */
        selectApprenticeButton = (ImageView) findViewById(R.id.fb_select_apprentice_ib);
        /**
         *  Beg
         */
        begLayout = findViewById(R.id.beg_layout);
        subtitleText = (TextView) findViewById(R.id.fb_subtitle);
        parentScroll = (ScrollView) findViewById(R.id.parent);
        rootLayout = (RelativeLayout) findViewById(R.id.ly_all);
        contentLayout = (LinearLayout) findViewById(R.id.ly_top);

        awardLabel = (TextView) findViewById(R.id.fb_content_title);//出师奖励标题(收徒奖励)
        awardDescText = (TextView) findViewById(R.id.fb_content_text);//出师奖励
        recommendTitle = (TextView) findViewById(R.id.tv_recommend_apprentice);//拜师推荐/收徒推荐 Title
        recommendLayout = (LinearLayout)findViewById(R.id.appentice_offer_layout);//收徒推荐
        statusLayout =(LinearLayout)findViewById(R.id.apprentice_offer_layout);
        recommendRecycler = (RecyclerView)findViewById(R.id.recycler_recommend);//推荐列表

        // The recommendation header row refreshes the list through mainClickListener; the relation
        // rows get actionClickListener later in initIconViews.
        statusLayout.setOnClickListener(mainClickListener);//点击刷新推荐
        playMeachButton.setOnClickListener(mainClickListener);
        begLayout.setOnClickListener(mainClickListener);
        selectMasterButton.setOnClickListener(mainClickListener);
        selectApprenticeButton.setOnClickListener(mainClickListener);

        // Hidden until updateRelationVisibility finds hasRelation true.
        relationContainer.setVisibility(View.GONE);//默认隐藏

        initIconViews();
    }

    /**
     * 刷新奖励说明和推荐列表
     */
    private void refreshAwardAndRecommend() {
        // Status 0 or 1 gets the first label pair and any other status the second; for example
        // status 2 shows "收徒奖励：" and "收徒推荐".
        int status = App.myMasterAndApprenticeStatus.getMyApprenticeStatus().getStatus();
        if (0 == status || 1 == status) {
            awardLabel.setText("出师奖励：");
            recommendTitle.setText("拜师推荐");
        } else {
            awardLabel.setText("收徒奖励：");
            recommendTitle.setText("收徒推荐");
        }

        awardDescText.setText(App.myMasterAndApprenticeStatus.getAwarddesc());
        //状态为 1 时隐藏推荐
        if (1 == status) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            // Any exception from the shared status object or the adapter is caught and printed,
            // which leaves the list as it was before.
            try {
                recommendBeans.clear();
                recommendBeans.addAll(App.myMasterAndApprenticeStatus.getRecommendList());
                recommendAdapter.setStatu(App.myMasterAndApprenticeStatus.getMyApprenticeStatus().getStatus());
                recommendAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示用户当前头衔和下一等级头衔
     */
    private void refreshMasterBadges() {
        // A top master gets its own background for the next-title label, and its next-count text
        // is made invisible; the text color is white in both cases.
        if (App.myMasterAndApprenticeStatus.isTopMaster()) {
            nextTitleText.setBackgroundResource(2131230944);
            inVisibleView(nextApprenticeCountText);
            nextTitleText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            nextTitleText.setBackgroundResource(2131233914);
            nextTitleText.setTextColor(Color.parseColor("#ffffff"));

        }
        //根据等级选择头衔背景
        int curId = 2131233910;
        int i = App.myMasterAndApprenticeStatus.getMyLevel();
        switch (i) {
            case 4:
                curId = 2131233911;
                break;
            case 5:
                curId = 2131233912;
                break;
            case 6:
                curId = 2131233913;
                break;
        }

        masterTitleText.setBackgroundResource(curId);
    }

    /**
     * Binds the four rows of icon views, sizes each row to the screen width, then wires the
     * relation rows to actionClickListener.
     */
    private void initIconViews() {
        recommendIcon1=(NetworkedCacheableImageView) findViewById(R.id.icon_recommend_apprentice_img_1);
        recommendIcon2=(NetworkedCacheableImageView) findViewById(R.id.icon_recommend_apprentice_img_2);
        recommendIcon3=(NetworkedCacheableImageView) findViewById(R.id.icon_recommend_apprentice_img_3);
        recommendIcon4=(NetworkedCacheableImageView) findViewById(R.id.icon_recommend_apprentice_img_4);
        recommendIcon5=(NetworkedCacheableImageView) findViewById(R.id.icon_recommend_apprentice_img_5);
        brotherIcon1 = (NetworkedCacheableImageView) findViewById(R.id.brother_image_1);
        brotherIcon2 = (NetworkedCacheableImageView) findViewById(R.id.brother_image_2);
        brotherIcon3 = (NetworkedCacheableImageView) findViewById(R.id.brother_image_3);
        brotherIcon4 = (NetworkedCacheableImageView) findViewById(R.id.brother_image_4);
        brotherIcon5 = (NetworkedCacheableImageView) findViewById(R.id.brother_image_5);
        apprenticeIcon1 = (NetworkedCacheableImageView) findViewById(R.id.apprentice_image_1);
        apprenticeIcon2 = (NetworkedCacheableImageView) findViewById(R.id.apprentice_image_2);
        apprenticeIcon3 = (NetworkedCacheableImageView) findViewById(R.id.apprentice_image_3);
        apprenticeIcon4 = (NetworkedCacheableImageView) findViewById(R.id.apprentice_image_4);
        apprenticeIcon5 = (NetworkedCacheableImageView) findViewById(R.id.apprentice_image_5);
        masterIcon = (NetworkedCacheableImageView) findViewById(R.id.master_image);

        /**
         *  Set Icon View Sizes
         */
        ArrayList<Integer> ids = new ArrayList<Integer>();
        /**
         * Set Brother Icons Size
         */
        ids.add(2131297113);
        ids.add(2131297114);
        ids.add(2131297115);
        ids.add(2131297116);
        ids.add(2131297117);
        // The same ids list is cleared and refilled for each row, so each call only resizes the
        // five ids added just before it.
        setIconSizes(ids);

        /**
         * Set Apprentice Icons Size
         */
        ids.clear();
        ids.add(2131300779);
        ids.add(2131300780);
        ids.add(2131300781);
        ids.add(2131300782);
        ids.add(2131300783);
        setIconSizes(ids);

        /**
         * Set Recommend Icons Size
         */
        ids.clear();
        ids.add(2131297458);
        ids.add(2131297459);
        ids.add(2131297460);
        ids.add(2131297461);
        ids.add(2131297462);
        setIconSizes(ids);

        /**
         * Set Master Icon Size
         */
        ids.clear();
        ids.add(2131299846);
        ids.add(2131299847);
        ids.add(2131299848);
        ids.add(2131299849);
        ids.add(2131299850);
        setIconSizes(ids);

        // 点击事件
        setViewOnclickListener(R.id.apprentice_layout_for_recommend,actionClickListener);
        // These four rows all set needReload through actionClickListener before they navigate.
        setViewOnclickListener(R.id.my_mates_layout,actionClickListener);
        setViewOnclickListener(R.id.apprentice_layout,actionClickListener);
        setViewOnclickListener(R.id.master_container,actionClickListener);
    }

    /**
     * 向服务器请求师徒关系的 Intent
     */
    private void requestStatus() {
        // When sending is disabled, the method returns before it shows the spinner or sets the
        // pending flag, so the screen keeps its current contents.
        if (!App.isSendDataEnable()) {
            return;
        }
        showLoadingProgress();
        // Stays true until onStatusReceived handles the reply, and onGraduateNotice does nothing
        // in the meantime.
        statusRequestPending = true;
        Intent intent = new Intent(Events.ACTION_REQEUST_MASTER_AND_APPRENTICE_STATUS);
        sendBroadcast(intent);
    }

    /**
     * 显示我的 学徒（未出师）信息。
     */
    private void refreshApprenticeInfo() {
        // Shows plain numbers and scales each bar to its goal. For example, level 3 with goal 10
        // gives a bar at 3/10, and 500 glamour with goal 2000 gives a quarter-filled bar.
        String curApprenticeTitleText = getString(2131625354);
        apprenticeTitleText.setText(curApprenticeTitleText);

        String curLevelString = getString(2131626635);
        String cur_apprentice_level = String.format(
                getString(2131626635),
                String.format(curLevelString, App.myMasterAndApprenticeStatus.getApprenticeLevel()));
        cur_apprentice_level = "" + App.myMasterAndApprenticeStatus.getApprenticeLevel();
        apprenticeLevelText.setText(cur_apprentice_level);

        String level = String.format(
                curLevelString,
                App.myMasterAndApprenticeStatus.getApprenticeGoalLevel());
        level = "" + App.myMasterAndApprenticeStatus.getApprenticeGoalLevel();
        goalLevelText.setText(level);
        // ProgressBar limits progress to its max, so a value above the goal shows as a full bar.
        levelProgressBar.setMax(App.myMasterAndApprenticeStatus.getApprenticeGoalLevel());
        levelProgressBar.setProgress(App.myMasterAndApprenticeStatus.getApprenticeLevel());

        String glamour = String.format(
                getString(2131625351),
                App.myMasterAndApprenticeStatus.getApprenticeGlamour());
        glamour = ""+App.myMasterAndApprenticeStatus.getApprenticeGlamour();
        glamourText.setText(glamour);
        goalGlamourText.setText("" + App.myMasterAndApprenticeStatus.getApprenticeGoalGlamour());
        glamourProgressBar.setMax(App.myMasterAndApprenticeStatus.getApprenticeGoalGlamour());
        glamourProgressBar.setProgress(App.myMasterAndApprenticeStatus.getApprenticeGlamour());


        String spend = String.format(getString(2131625353),
                App.myMasterAndApprenticeStatus.getApprenticeSpend());
        spend = ""+App.myMasterAndApprenticeStatus.getApprenticeSpend();
        spendText.setText(spend);

        goalSpendText.setText(App.myMasterAndApprenticeStatus.getApprenticeGoalSpend() + getString(2131628553));
        spendProgressBar.setMax(App.myMasterAndApprenticeStatus.getApprenticeGoalSpend());
        spendProgressBar.setProgress(App.myMasterAndApprenticeStatus.getApprenticeSpend());

        // The master and apprentice panels are exclusive; refreshMasterInfo sets the opposite
        // pair.
        masterInfoLayout.setVisibility(View.GONE);
        apprenticeInfoLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 处理师父允许我出师的提醒，需要去刷新师徒关系。
     *
     * @param intent
     */
    private void onGraduateNotice(Intent intent) {
        // A graduate notice received while a status request is pending is skipped, because the
        // coming reply redraws everything. Otherwise only the header and one panel are refreshed
        // from the data already held.
        if (!statusRequestPending && App.myMasterAndApprenticeStatus != null) {
            if (App.myMasterAndApprenticeStatus.getMyApprenticeStatus().isMaster()) {
                refreshProfileHeader();
                refreshMasterInfo();
            } else if (App.myMasterAndApprenticeStatus.getMyApprenticeStatus().isApprentice()) {
                refreshProfileHeader();
                refreshApprenticeInfo();
            }
            updateRelationVisibility();
        }

    }

    /**
     * 目前的做法是，当有师徒时，对我关系这一行需要显示，否则，需要隐藏。
     */
    private void updateRelationVisibility() {
        // Uses the hasRelation value left by the last full status reply; the graduate-notice path
        // does not recompute it.
        if(hasRelation){
            relationContainer.setVisibility(View.VISIBLE);
        }else{
            relationContainer.setVisibility(View.GONE);
        }
    }

    private void onBegCountReceived(Intent intent) {
    }

    /**
     * 当自己的师徒信息请求回来时，执行
     * 1. 刷新用户 自己的 头像和当前状态信息
     * 2. 根据当前状态显示收徒或学徒信息
     * 3. 刷新当前的师父状态。
     * 4. 刷新师兄弟状态。
     * 5. 刷新徒弟状态。
     * 6. 刷新奖励说明和推荐。
     *
     * @param intent
     */
    private void onStatusReceived(Intent intent) {
        // Redraw order: header, then one role panel (master first, or status 1 for apprentice),
        // then the relation rows. After that the pending flag is cleared, the relation row
        // visibility is updated, and the award and recommendations are refreshed.
        dismissLoadingProgress();
        if (App.myMasterAndApprenticeStatus == null) {
            return;
        }
        refreshProfileHeader();
        if (App.myMasterAndApprenticeStatus.getMyApprenticeStatus().isMaster()) {
            refreshMasterInfo();

        } else if (App.myMasterAndApprenticeStatus.getMyApprenticeStatus().getStatus() == 1) {
            refreshApprenticeInfo();

        }
        // Reset first, so that each of the three panel refreshes below can set it true when its
        // own data is present; the row shows if at least one of them is non-empty.
        hasRelation = false;
        refreshMasterPanel();
        refreshBrotherList();
        refreshApprenticeList();
        // Cleared before the visibility update, so graduate notices that arrive later take effect
        // again.
        statusRequestPending = false;
        updateRelationVisibility();
        refreshAwardAndRecommend();//刷新奖励说明和推荐

        // The type-4 dialog uses its own button label, as set in showActionDialog.
        if (intent.getBooleanExtra("graduateNotice", false)) {
            //显示师父允许出师的对话框
            showActionDialog(4, getString(2131626493));
        }
    }

    /**
     * 从事件总线获取数据 -推荐
     * @param event
     */
    public void onEventMainThread(MaAndAppRecommendEvent event) {
        // The spinner shown by the recommendation refresh click is dismissed whatever the result
        // code is.
        dismissLoadingProgress();
        // Only code 0 replaces the list, and the adapter also receives the current status so it
        // can draw rows for that role.
        if (event.code == 0) {
            //更新推荐列表
            recommendBeans.clear();
            recommendBeans.addAll(event.list);
            recommendAdapter.setStatu(App.myMasterAndApprenticeStatus.getMyApprenticeStatus().getStatus());
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新本人的头像，名字以及当前状态
     */
    private void refreshProfileHeader() {
        // Name and avatar come from App.myVcard, while the status text combines App.myVcard's
        // status with the master name from the shared status object.
        loadAvatar(App.myVcard.getSmall_avatar(), avatarImage);
        nickText.setText(App.myVcard.getNick());

        SpannableString status = null;
        // With no apprentice status in the vcard, the method returns early, so the status text and
        // its click listener keep what they had before.
        if (App.myVcard.getApprenticeStatus() == null) {
            return;
        }
        int thisStatu = App.myVcard.getApprenticeStatus().getStatus();
        switch (thisStatu) {
            case 0:
                String statuStrNone = getString(2131626930);
                status = new SpannableString(statuStrNone);
                break;

            case 1:
                String statuStrApprentice = getString(2131626932) + App.myMasterAndApprenticeStatus.getMasterName();
                status = new SpannableString(statuStrApprentice);
                // Colors the characters from index 2 to 2 plus the name length; a three-letter
                // name gives the range 2 to 5. This covers the name only when the resource prefix
                // is two characters long.
                status.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9f00")), 2, 2 + App.myMasterAndApprenticeStatus.getMasterName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;

            case 2:
                String statuStrGotra = getString(2131626931) + App.myMasterAndApprenticeStatus.getMasterName();
                status = new SpannableString(statuStrGotra);
                status.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9f00")), 2, 2 + App.myMasterAndApprenticeStatus.getMasterName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                String statuStrExpired = getString(2131626929);
                status = new SpannableString(statuStrExpired);
                break;
            default:
                break;

        }
        // An unknown status leaves status null, so the text view is cleared.
        statusText.setText(status);
        //跳转详情
        setViewOnclickListener(statusText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is read again at tap time, so the details screen opens only for
                // status 1 or 2 as of the tap.
                int status = App.myVcard.getApprenticeStatus().getStatus();
                if(1 == status || 2 ==status){
                    Intent intent = new Intent(MasterAndApprenticeActivity.this, MasterAndApprenticeDetailsActivity.class);
                    intent.putExtra("view_type", 1);
                    startMyActivity(intent);
                }
            }
        });
    }

    /**
     * 刷新大师或者收徒管理，头衔，升级或者收徒件数条目。
     */
    private void refreshMasterInfo() {
        // Hides the apprentice title, fills the current title and counts, and sets the next-title
        // pair. When there is no next title, the next count is blank; refreshMasterBadges then
        // restyles that pair.
        apprenticeTitleText.setVisibility(View.GONE);

        masterTitleText.setText(App.myMasterAndApprenticeStatus.getMasterTitle());
        minApprenticeCountText.setText("" + App.myMasterAndApprenticeStatus.getMyMinApprenticeCount());

        String apprenticeCount = String.format(getString(2131626818),
                App.myMasterAndApprenticeStatus.getMyApprenticeCount());
        apprenticeCountText.setText(apprenticeCount);

        nextTitleText.setText(App.myMasterAndApprenticeStatus.getMasterNextTitle());
        // An empty next title blanks the count, so no number appears without a title beside it.
        if (TextUtils.isEmpty(App.myMasterAndApprenticeStatus.getMasterNextTitle())) {
            nextApprenticeCountText.setText("");
        } else {
            nextApprenticeCountText.setText("" + App.myMasterAndApprenticeStatus.getMyNextApprenticeCount());
        }
        refreshMasterBadges();
        // The max is fixed at 100, so getMyMasterProgress is read as a percentage; 45 fills the
        // bar to 45%.
        masterProgressBar.setMax(100);
        masterProgressBar.setProgress(App.myMasterAndApprenticeStatus.getMyMasterProgress());
        apprenticeInfoLayout.setVisibility(View.GONE);
        masterInfoLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 加载头像，无文件 id 时显示默认头像
     *
     * @param avatar 头像控件
     */
    private void loadAvatar(String fileId, NetworkedCacheableImageView avatar) {
        // An empty or null id shows the default resource; otherwise the bare file id is loaded
        // under this screen's TAG.
        if (TextUtils.isEmpty(fileId)) {
            avatar.setImageResource(2131234420);
        } else {
            avatar.loadImage(App.getBareFileId(fileId), false, 100f, TAG);
        }
    }

    /**
     * 加载ICON
     *
     * @param fileId fileId
     * @param icon   图标控件
     */
    private void loadIcon(String fileId, NetworkedCacheableImageView icon) {
        // A null view is skipped. This is how icons past the fifth are dropped by the list
        // refreshers.
        if (icon == null)
            return;
        // The placeholder is set before the network load, so a slot keeps no old user's picture
        // while the new one loads; a null id leaves only the placeholder.
        icon.setImageResource(2131236163);
        if (!StringUtil.isNull(fileId)) {
            icon.loadImage(App.getBareFileId(fileId), false, 100f, TAG);
        }
        showView(icon);
    }

    /**
     * 刷新师兄弟列表
     */
    private void refreshBrotherList() {
        // A non-empty list marks a relation and shows the row. All five slots are made invisible
        // first, and loadIcon shows only the slots it fills; with 3 entries, slots 4 and 5 stay
        // hidden.
        if (App.myMasterAndApprenticeStatus.getBrotherList() != null && App.myMasterAndApprenticeStatus.getBrotherList().size() > 0) {
            hasRelation = true;
            showView(R.id.my_mates_layout);
            NetworkedCacheableImageView icon = null;
            String brother = getString(2131626821);
            String brothers = String.format(brother, App.myMasterAndApprenticeStatus.getBrotherCount());
            showText(R.id.my_mates, brothers);
            inVisibleView(brotherIcon1);
            inVisibleView(brotherIcon2);
            inVisibleView(brotherIcon3);
            inVisibleView(brotherIcon4);
            inVisibleView(brotherIcon5);

            // Entries past index 4 get a null icon and are skipped by loadIcon, so at most five
            // pictures are shown while the count text still states the full count.
            for (int i = 0; i < App.myMasterAndApprenticeStatus.getBrotherList().size(); i++) {
                switch (i) {
                    case 0:
                        icon = brotherIcon1;
                        break;
                    case 1:
                        icon = brotherIcon2;
                        break;
                    case 2:
                        icon = brotherIcon3;
                        break;
                    case 3:
                        icon = brotherIcon4;
                        break;
                    case 4:
                        icon = brotherIcon5;
                        break;
                    default:
                        icon = null;
                        break;

                }
                loadIcon(App.myMasterAndApprenticeStatus.getBrotherList().get(i).getImageFileId(), icon);
            }
        } else {
            hideView(R.id.my_mates_layout);
        }
    }

    /**
     * 刷新师父信息
     */
    private void refreshMasterPanel() {
        // The master row appears only when both the master jid and the icon id are non-empty; a
        // master with no icon id keeps the row hidden.
        if (!TextUtils.isEmpty(App.myMasterAndApprenticeStatus.getMasterJid()) && !TextUtils.isEmpty(App.myMasterAndApprenticeStatus.getMasterIcon())) {
            hasRelation = true;
            showView(R.id.master_container);
            loadIcon(App.myMasterAndApprenticeStatus.getMasterIcon(), masterIcon);
        } else {
            hideView(R.id.master_container);
        }

    }

    /**
     * 刷新徒弟列表
     */
    private void refreshApprenticeList() {
        // Same slot logic as refreshBrotherList: five slots are cleared, up to five are filled,
        // and the count text comes from getApprenticeCount.
        if (App.myMasterAndApprenticeStatus.getApprenticeList() != null && App.myMasterAndApprenticeStatus.getApprenticeList().size() > 0) {
            hasRelation = true;
            showView(R.id.apprentice_layout);
            String apprenticeStatu = getString(2131626819);
            String apprentice = String.format(apprenticeStatu, App.myMasterAndApprenticeStatus.getApprenticeCount());
            showText(R.id.my_apprentice, apprentice);
            NetworkedCacheableImageView icon = null;
            inVisibleView(apprenticeIcon1);
            inVisibleView(apprenticeIcon2);
            inVisibleView(apprenticeIcon3);
            inVisibleView(apprenticeIcon4);
            inVisibleView(apprenticeIcon5);
            for (int i = 0; i < App.myMasterAndApprenticeStatus.getApprenticeList().size(); i++) {
                switch (i) {
                    case 0:
                        icon = apprenticeIcon1;
                        break;
                    case 1:
                        icon = apprenticeIcon2;
                        break;
                    case 2:
                        icon = apprenticeIcon3;
                        break;
                    case 3:
                        icon = apprenticeIcon4;
                        break;
                    case 4:
                        icon = apprenticeIcon5;
                        break;
                    default:
                        icon = null;
                        break;
                }
                loadIcon(App.myMasterAndApprenticeStatus.getApprenticeList().get(i).getImageFileId(), icon);
            }

        } else {
            hideView(R.id.apprentice_layout);
        }
    }

    /**
     * 点击选择师父：状态为 0 或 3 时弹出提示，否则进入师徒详情界面。
     */
    private void onMasterSelected() {

        // Status 0 and status 3 each show their own dialog type, and any other status opens the
        // relation details screen with view_type 1.
        final MyMasterAndApprenticeStatus status = App.myMasterAndApprenticeStatus;
        if (status == null) {
            return;
        }
        if (status.getMyApprenticeStatus().getStatus() == 0) {
            showActionDialog(1, getString(2131626877));
        } else if (App.myMasterAndApprenticeStatus.getMyApprenticeStatus().getStatus() == 3) {
            showActionDialog(2, getString(2131626876));
        } else {
            Intent intent = new Intent(MasterAndApprenticeActivity.this, MasterAndApprenticeDetailsActivity.class);
            intent.putExtra("view_type", 1);
            startMyActivity(intent);
        }


    }

    @Override
    public void myNoTranstionFinish() {
        // Unregistering is wrapped in try/catch because Android throws IllegalArgumentException
        // for a receiver that is no longer registered, and finish and onDestroy may already have
        // removed it.
        super.myNoTranstionFinish();
        try {
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Unregisters before super.finish so that no status broadcast reaches the finishing
        // screen.
        try {
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Trims the cache, releases the avatar bitmap and unregisters the receiver again (a repeat
        // is caught), then drops the three background drawables.
        destroyBitmapDrawable();
        super.onDestroy();
        App.getApplication(this).getBitmapCache().trimMemory(true, TAG);
        recycleBitmap(avatarImage);
        try {
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null checks cover a destroy that happens before initView has bound these views.
        if (parentScroll != null) {
            parentScroll.setBackground(null);
        }

        if (rootLayout != null) {
            rootLayout.setBackground(null);
        }

        if (contentLayout != null) {
            contentLayout.setBackground(null);
        }
    }

    /**
     * 弹出单按钮提示对话框
     *
     * @param type 对话框类型，4 时使用另一个按钮文字
     */
    private void showActionDialog(int type, String message) {
        // Returns without any dialog while App.isUIDialogShowing is set, so a second prompt is
        // never stacked over another.
        if (App.isUIDialogShowing) {
            return;
        }
        String title = getString(2131627764);
        final int dialogType = type;
        // Type 4 alone uses the alternate button label; types 1, 2 and 3 differ only in the
        // message passed in.
        String text = dialogType == 4 ? getString(2131626494) : getString(2131624522);

        // App.isUseNewDialog chooses the dialog class. Both versions show one button that only
        // dismisses; the old dialog gets an empty right-button name to leave the left button
        // alone.
        if (!App.isUseNewDialog) {
            final AlertDialogUtil d = new AlertDialogUtil(MasterAndApprenticeActivity.this, false, false, title, message);
            d.setLeftButtonName(text);
            d.setLeftKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismissDialog();
                }
            });
            d.setRightButtonName("");
            d.showDialog();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(MasterAndApprenticeActivity.this, false);
            creator.setCentralButtonName(text);
            creator.setTitle(title);
            creator.setMessage(message);
            creator.setCenterKeyListener(new AlOnClickListener() {

                @Override
                public void onClick() {
                    creator.dismissDialog();
                }
            });
            creator.showDialog();
        }

    }

    /**
     * 打开拜师请求界面
     */
    private void openBegActivity() {
        // Reached only from the request row, which sets needReload first.
        Intent intent = new Intent(this, TheApprenticeBegActivity.class);
        startMyActivity(intent);
    }

    /**
     * 点击选择徒弟：如果当前是学徒，则提示不可收徒；否则进入我的徒弟界面。
     */
    private void onApprenticeSelected() {
        // A null shared status does nothing. A user with apprentice status gets dialog type 3, and
        // any other user opens the apprentice list.
        final MyMasterAndApprenticeStatus status = App.myMasterAndApprenticeStatus;
        if (status == null) {
            return;
        }
        if (status.getMyApprenticeStatus().isApprentice()) {
            showActionDialog(3, getString(2131626878));
        } else {
            Intent intent = new Intent(MasterAndApprenticeActivity.this, MyApprenticesActivity.class);
            startMyActivity(intent);
        }

    }

    /**
     * 设置头像大小（屏幕宽度五等分）
     */
    private void setIconSizes(ArrayList<Integer> ids) {
        // Splits the screen width into five slots less a margin. The density is cast to int before
        // multiplying, so a width of 1080 at density 3.0 gives 216 - 36 = 180, and at 2.75 it
        // gives 216 - 24 = 192.
        int width = App.screen_width;
        int iconSize = width / 5 - (int) App.density * 12;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.gravity = Gravity.CENTER;
        for (Integer id : ids) {
            try {
                // One params object is shared by every id in the list. A missing view throws here,
                // which is caught, and the loop moves on to the next id.
                findViewById(id).setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //标记已向该用户发送请求
    public void onEventMainThread(SendMasterAndApprenticeEvent event) {
        // With an empty list the method returns before notifying the adapter.
        if(recommendBeans.size()<=0){
            return;
        }
        for(int i = 0;i<recommendBeans.size();i++){

            // Compares using the same username plus "@mk" form as the item click. Every matching
            // entry, duplicates included, is marked as sent.
            if((recommendBeans.get(i).username+"@mk").equals( event.jid) ){
                recommendBeans.get(i).sendStatu = 1;
            }

        }
        recommendAdapter.notifyDataSetChanged();

    }

    /**
     *直接进入我的师徒关系列表activity
     */
    private void openMyMates() {
        // Opens the fellow-apprentice list and passes a User holding the master's jid, with
        // isViewMyMates true; it uses the no-clear-top launch, unlike the other screens here.
        Intent intent = new Intent(this, UserApprenticeActivity.class);

        User user = new User();
        user.setJid(App.myMasterAndApprenticeStatus.getMasterJid());
        intent.putExtra("isViewMyMates", true);
        intent.putExtra("user", user);
        startActivityNoClearTop(intent);
        UmengUtils.markEvent(this, "CLICK_MY_MATES", null, null);

    }

    /**
     * 打开我的徒弟列表
     */
    private void openApprenticeListWithMark() {
        // Logs the same analytics event as the select-apprentice button, then opens the apprentice
        // list with no extras.
        UmengUtils.markEvent(this, "SELECT_STUTEND", null, null);
        Intent intent = new Intent(this, MyApprenticesActivity.class);
        startMyActivity(intent);
    }


}
