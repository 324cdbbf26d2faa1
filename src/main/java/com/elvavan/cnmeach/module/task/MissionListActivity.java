/*
 * Shows a list of missions from the mission API, either a daily list or a level list for the
 * mission passed in the launching intent, and opens a detail screen when a row is tapped. onCreate
 * reads the intent extras "info" and "isNormal", then loads bitmaps, then builds the view, and
 * that order matters. Each onResume and each login-done broadcast calls requestActivityData, which
 * issues a GET through BaseHttpManager. The list callbacks refill the shared missionList, drop
 * entries with status "3", and post a message to handler, which updates the header, the
 * description and the adapter. finish and myNoTranstionFinish unregister the receiver and cancel
 * the timeout event.
 */
package com.elvavan.cnmeach.module.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.view.MissionItemView;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.MissionInfo;
import net.dalrira.PointsGood;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;

/**
 * Serves as the callback of its own BaseHttpManager, which is built with this, and as the timeout
 * listener passed to sendTimeoutEvent whenever a progress bar is shown.
 */
public class MissionListActivity extends TitleBarActivity implements BaseActivity.TimeOutListener, BaseHttpInfoCallback {

    // 描述文字
    private TextView descriptionView;
    // 列表
    private ListView listView;
    // 顶部图片
    private ImageView topImage;

    /**
     * Passed to App.registerActivity in onCreate.
     */
    private final String logTag = "MissionListActivity";

    //任务列表
    private ArrayList<MissionInfo> missionList = new ArrayList<>();

    /**
     * Starts as the "info" extra, and in daily mode is replaced by the first loaded entry. Its id
     * picks the level-list URL and the top image, and its title and description are copied onto
     * any mission that is tapped.
     */
    private MissionInfo selectedMission;
    /**
     * Built once in setupAdapter over the missionList object itself, so clearing and refilling
     * missionList and then calling notifyAdapterChanged is enough to refresh the rows.
     */
    private MissionAdapter adapter;

    //是否是每日任务
    private boolean normalMode = false;

    /**
     * Filled in loadBitmapDrawable in the same order as drawableIds. setupAdapter reads it at
     * selectedMission.getId() - 1, so id 1 gives index 0 (bg_1) and id 3 gives index 2 (bg_2). Ids
     * are expected to run from 1 to 5.
     */
    private ArrayList<BitmapDrawable> drawables = new ArrayList<>();

    //顶部图片id数组
    private int[] drawableIds = new int[]{
            R.drawable.task_new_people_bg_1,
            R.drawable.task_new_people_bg_8,
            R.drawable.task_new_people_bg_2,
            R.drawable.task_new_people_bg_3,
            R.drawable.task_new_people_bg_4};

    /**
     * Its background comes from the "gallery1BgImage" extra in setupAdapter.
     */
    private ImageView bottomImage;

    @Override
    protected void requestActivityData() {
        super.requestActivityData();
        // Nothing is requested and no progress is shown while sending is disabled.
        if (App.isSendDataEnable()) {
            if (normalMode) {
                httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/daily_list");
            } else {
                // Level mode appends the mission id, so id 2 requests MISSION_API +
                // "/task/level_list/index/2". This needs selectedMission to have come from the
                // intent.
                httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/level_list/index/" + selectedMission.getId());
            }
            // The handler dismisses this on every message it handles, and onTimeout dismisses it
            // as well.
            showLoadingProgress();
        }
    }

    @Override
    public void onGetTaskMenu(TaskMenuInfo arg0, TaskMenuInfo arg1, TaskMenuInfo arg2, TaskMenuInfo arg3, int arg4) {

    }

    /**
     * Created in initLastIntentData, and its callback is set to null in finish.
     */
    private BaseHttpManager httpManager;

    /**
     * Reloads the list each time the login-process-done event is broadcast.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            requestActivityData();
        }
    };

    @Override
    protected void registerBroadcaset() {
        super.registerBroadcaset();
        IntentFilter notifyConnectOverFilter = new IntentFilter(Events.NOTIFY_UI_LOGIN_PROCCESS_DONE);
        this.registerReceiver(dataReceiver, notifyConnectOverFilter);
    }

    @Override
    public void onGetHotGoodsList(ArrayList<PointsGood> arg0, int arg1) {

    }

    @Override
    public void onGetNewGoodsList(ArrayList<PointsGood> arg0, int arg1) {

    }

    /**
     * A null or empty list leaves missionList unchanged and posts no message, so the loading
     * progress stays until the timeout fires. Matches are gathered first and removed afterwards,
     * because removing inside the index loop would skip the entry after each one removed. With
     * statuses 1, 3, 2, the entries with 1 and 2 are kept.
     */
    @Override
    public void onGetNormalTaskList(ArrayList<MissionInfo> list, int arg1) {
        super.onGetNormalTaskList(list, arg1);
        if (list != null && list.size() > 0) {
            missionList.clear();
            missionList.addAll(list);

            //移除状态为3的任务
            ArrayList<MissionInfo> temp = new ArrayList<MissionInfo>();
            for (int i = 0; i < missionList.size(); i++) {
                MissionInfo info = missionList.get(i);
                if (info.getTask_status().equals("3")) {
                    temp.add(info);
                }
            }

            if (temp.size() > 0) {
                missionList.removeAll(temp);
            }

            // Handing off to handler means the list and views are updated on the main looper,
            // since the handler is created with the activity.
            handler.sendEmptyMessage(NORMAL_LIST_LOADED);
        }
    }

    /**
     * Null entries are skipped. An entry is dropped only when it is an active step and its status
     * is "3", so an inactive step with status "3" stays in the list.
     */
    @Override
    public void onGetTaskLevelList(ArrayList<MissionInfo> list, int arg1) {
        super.onGetTaskLevelList(list, arg1);
        if (list != null && list.size() > 0) {
            missionList.clear();
            missionList.addAll(list);

            //移除已激活且状态为3的任务
            ArrayList<MissionInfo> level_1_list = new ArrayList<>();
            for (int i = 0; i < missionList.size(); i++) {
                MissionInfo info = missionList.get(i);
                if (info == null) {
                    continue;
                }
                if (info.isStep_activity() && info.getStatus().equals("3")) {
                    level_1_list.add(info);
                }
            }

            if (level_1_list.size() > 0) {
                missionList.removeAll(level_1_list);
            }

            handler.sendEmptyMessage(LEVEL_LIST_LOADED);
        }
    }


    @Override
    protected void unRegisterBroadcaset() {
        super.unRegisterBroadcaset();
        // Reached from both finish and myNoTranstionFinish. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, and the catch absorbs
        // that.
        try {
            this.unregisterReceiver(dataReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values of msg.what that the list callbacks and onConnectFail post to handler.
     */
    private static final int NORMAL_LIST_LOADED = 2;
    private static final int CONNECT_FAILED = 1;
    private static final int LEVEL_LIST_LOADED = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every code, which makes CONNECT_FAILED useful even though its case does
            // nothing else.
            dismissLoadingProgress();
            switch (msg.what) {
                case NORMAL_LIST_LOADED:
                    if (missionList != null && missionList.size() > 0) {
                        // In daily mode the first entry becomes the selected mission, so the title
                        // bar, the description and later detail launches all use it.
                        selectedMission = missionList.get(0);
                        refreshHeader();
                        notifyAdapterChanged();
                    }
                    break;
                case CONNECT_FAILED:

                    break;
                case LEVEL_LIST_LOADED:
                    if (missionList != null && missionList.size() > 0) {
                        // Level mode changes only the description text, taken from the first step,
                        // and leaves the title that came from the intent.
                        MissionInfo info = missionList.get(0);
                        setDescriptionText(info.getDesc());
                        notifyAdapterChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Called from setupView with the mission from the intent and again after a daily load. With no
     * mission the header is left unchanged.
     */
    private void refreshHeader() {
        if (selectedMission == null) {
            return;
        }
        this.setCenterTextViewMessage(selectedMission.getTitle());
        refreshDescription();
    }

    private void setupAdapter() {
        if (selectedMission != null) {
            // Values 0 to 4 each pick a bottom background, and any other value leaves the
            // background as it was.
            int tag = getIntent().getIntExtra("gallery1BgImage", 0);
            topImage.setBackgroundDrawable(drawables.get(selectedMission.getId() - 1));

            switch (tag) {
                case 0:
                    bottomImage.setBackgroundResource(R.drawable.task_new_people_item_bg_unlock);
                    break;
                case 1:
                    bottomImage.setBackgroundResource(2131235641);
                    break;
                case 2:
                    bottomImage.setBackgroundResource(R.drawable.task_new_people_item_bg_done);
                    break;
                case 3:
                    bottomImage.setBackgroundResource(R.drawable.task_new_people_item_bg_lock);
                    break;
                case 4:
                    bottomImage.setBackgroundResource(2131235646);
                    break;
            }
        } else {
            // With no selected mission the first top image is used.
            topImage.setBackgroundDrawable(drawables.get(0));
        }
        adapter = new MissionAdapter(this, missionList);
        listView.setAdapter(adapter);
    }

    private void refreshDescription() {
        descriptionView.setText(selectedMission.getDesc());
    }

    /**
     * adapter is null after onDestroy, so a message that arrives late is ignored.
     */
    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initListView() {
        // Only works after setTitleBarActivityContentView has set the mi_schedule layout in
        // setupView.
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        // A zero cache colour hint is transparent, so the list does not paint a solid colour over
        // the background while it scrolls.
        listView.setCacheColorHint(0);
        setupAdapter();
    }

    private void initWidget() {
        descriptionView = (TextView) findViewById(R.id.info);
        topImage = (ImageView) findViewById(R.id.top_image);
        bottomImage = (ImageView) findViewById(R.id.bottom_image);
        initListView();
    }

    @Override
    protected void setViewClickListener() {
        super.setViewClickListener();
    }

    private void setDescriptionText(String description) {
        descriptionView.setText(description);
    }

    /**
     * Holds the same list reference as missionList. getItem and getItemId return null and 0, so
     * the click listener reads missionList by position instead.
     */
    private class MissionAdapter extends ViewAdapter {

        private ArrayList<MissionInfo> missions;
        private BaseActivity activity;

        public MissionAdapter(BaseActivity activity, ArrayList<MissionInfo> data) {
            this.missions = data;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return missions == null ? 0 : missions.size();
        }

        @Override
        public Object getItem(int location) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MissionItemView v = null;
            if (convertView == null) {
                v = new MissionItemView(activity);
            } else {
                v = (MissionItemView) convertView;
            }

            bindItemView(v, position);
            return v;
        }

        private void bindItemView(MissionItemView v, int index) {
            final MissionInfo mission = missions.get(index);
            // Runs before any field is set, so a recycled row starts from init's state rather than
            // the previous mission's.
            v.init();
            // Level mode wraps non-empty status text in brackets ("x" becomes "[x]") and sets
            // colour and icon only for active steps with status 1, 2 or 3. Any other status keeps
            // the state left by init.
            if (!normalMode) {
                v.setTitle(mission.getStep_title());

                if (TextUtils.isEmpty(mission.getStatusText())) {
                    v.setStatus("");
                } else {
                    v.setStatus("[" + mission.getStatusText() + "]");
                }

                if (mission.isStep_activity()) {
                    switch (mission.getIntStatus()) {
                        case 3:
                            v.setStatusColor("#6ca7f0");
                            v.setImageIcon(R.drawable.task_new_people_item_bg_done);
                            break;
                        case 2:
                            v.setStatusColor("#e66464");
                            v.setImageIcon(R.drawable.task_new_people_item_bg_lock);
                            break;
                        case 1:
                            v.showAlert();
                            v.setStatusColor("#ff9a17");
                            v.setImageIcon(R.drawable.task_new_people_item_bg_unlock);
                            break;
                    }
                }

                // Inactive steps show a lock, which matches the click listener turning them away
                // with a toast.
                if (mission.isStep_activity()) {
                    v.hideLock();
                } else {
                    v.showLock();
                }
            } else {
                //每日任务
                v.setTitle(mission.getTask_name());

                v.setStatus("[" + mission.getNormalMissionStatusText() + "]");

                // Daily status comes from task_status. Case 2 replaces the bracketed status text
                // with the string resource for a failed task.
                switch (mission.getIntStatus(mission.getTask_status())) {
                    case 3:
                        v.setStatusColor("#6ca7f0");
                        v.setImageIcon(R.drawable.task_new_people_item_bg_done);
                        break;
                    case 2:
                        v.setStatusColor("#e66464");
                        v.setStatus(getString(R.string.str_task_already_failure));
                        v.setImageIcon(R.drawable.task_new_people_item_bg_lock);
                        break;
                    case 1:
                        v.setTextViewColor(v.status, mission.getNormalMissionStatusColor());
                        v.showAlert();
                        v.setStatusColor("#ff9a17");
                        v.setImageIcon(R.drawable.task_new_people_item_bg_unlock);
                        break;
                }
            }

            // All five reward views are hidden first and each is shown again only when showReward
            // accepts its value, so a recycled row never keeps another mission's rewards.
            v.hideRewardYinbi();
            v.hideRewardGold();
            v.hideRewardGlamour();
            v.hideRewardExp();
            v.hideRewardPoint();
            v.status.setVisibility(View.VISIBLE);

            if (mission.showReward(mission.getAddglamour())) {
                v.showRewardGlamour();
                v.setRewardGlamour(mission.getAddglamour());
            }
            if (mission.showReward(mission.getAddgold())) {
                v.showRewardGold();
                v.setRewardGold(mission.getAddgold());
            }
            if (mission.showReward(mission.getAddjindou())) {
                v.showRewardYinbi();
                v.setRewardYinbi(mission.getAddjindou());
            }
            if (mission.showReward(mission.getAddexp())) {
                v.showRewardExp();
                v.setRewardExp(mission.getAddexp());
            }
            if (mission.showReward(mission.getAddpoints())) {
                v.showRewardPoint();
                v.setRewardPoint(mission.getAddpoints());
            }

        }

        @Override
        public void clear() {
            super.clear();
            if (missions != null) {
                missions.clear();
                missions = null;
            }
            activity = null;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Reads missionList directly at the clicked position, relying on it matching the
            // adapter's data.
            if (missionList != null) {
                final MissionInfo mission = missionList.get(position);
                if (mission != null) {
                    if (!normalMode && !mission.isStep_activity()) {
                        MyToastUtil.getInstance().showToastOnCenter(MissionListActivity.this.getString(R.string.str_task_tips));
                        return;
                    }

                    Intent i = new Intent(MissionListActivity.this, NewMissionDetailActivity.class);
                    // The tapped entry is changed in place to carry the selected mission's title
                    // and description. In daily mode that is the first entry of the list.
                    mission.setTitle(selectedMission.getTitle());
                    mission.setDesc(selectedMission.getDesc());
                    i.putExtra("info", mission);
                    // Uses the same extra keys that initLastIntentData reads.
                    i.putExtra("isNormal", normalMode);
                    startMyActivity(i);
                }
            }
        }
    };

    @Override
    public void onConnectFail() {
        super.onConnectFail();
        // Only clears the loading progress, through handler.
        handler.sendEmptyMessage(CONNECT_FAILED);
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);
        leftUseImageButton(false);
        setTitleBarActivityContentView(R.layout.mi_schedule);
        initWidget();
        refreshHeader();
        setBackground(R.id.root, mDrawable);
    }

    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();
        selectedMission = (MissionInfo) this.getIntent()
                .getSerializableExtra("info");
        // When the extra is missing the default is true, so the screen opens in daily mode.
        normalMode = this.getIntent().getBooleanExtra("isNormal", true);
        // Registering here, before the view is set up, lets a login broadcast trigger a reload at
        // any time afterwards.
        registerBroadcaset();
        httpManager = new BaseHttpManager(this);
    }

    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();
        mDrawable = BitmapUtil
                .createBitmapDrawable(R.drawable.mi_schedule_bkg);
        //创建顶部图片
        for (int i = 0; i < drawableIds.length; i++) {
            drawables.add(BitmapUtil.createBitmapDrawable(drawableIds[i]));
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        // The order matters: intent data sets the mode and mission, bitmaps must exist before
        // setupAdapter indexes drawables, and setupView uses both.
        App.registerActivity(this, logTag);
        initLastIntentData();
        loadBitmapDrawable();
        setupView(null);

    }

    @Override
    protected void onDestroy() {
        // Recycles bitmaps before the parent teardown. adapter.clear then empties missionList
        // through the shared reference.
        destroyBitmapDrawable();
        super.onDestroy();
        adapter.clear();
        adapter = null;
    }

    @Override
    protected void showProgressBar(ProgressBar progressbar) {
        super.showProgressBar(progressbar);
        // Each progress bar shown schedules a timeout, and onTimeout clears the progress if no
        // response has dismissed it first.
        sendTimeoutEvent(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Removes this activity as the http callback.
        if (httpManager != null) {
            httpManager.setHttpCallback(null);
        }
        unRegisterBroadcaset();
        cancelTimeoutEvent();
    }

    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();

        unRegisterBroadcaset();
        cancelTimeoutEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume after onCreate and again on each return, such as coming back
        // from the detail screen.
        requestActivityData();
    }

    @Override
    public void onTimeout() {
        dismissLoadingProgress();
    }

    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();
        // Recycles the background and each top image created in loadBitmapDrawable.
        RecycleBitmapUtils.recycleBitmap(mDrawable);

        for (BitmapDrawable d : drawables) {
            RecycleBitmapUtils.recycleBitmap(d);
        }
    }

}
