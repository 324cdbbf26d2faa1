/*
 * Hosts a four-tab task screen: a ScrollIndicatorView tab strip bound to a ViewPager through
 * IndicatorViewPager, whose adapter is set only after network replies arrive. Each onResume sends
 * three GET requests through BaseHttpManager; the menu and task-list callbacks store their results
 * and post codes 3 to 6 to messageHandler, which counts successes and, at two, builds the
 * invite-page detail fragment and sets MyAdapter. Per-tab red-point flags are static, so they
 * outlive the activity, and a flag is cleared when its tab is selected. Share and invite-code
 * events are forwarded to the detail fragment, and teardown detaches the HTTP callback and drops
 * pending messages.
 */
package com.elvavan.cnmeach.module.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.ConstanstFrist;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.MissionInfo;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.TaskUiEvent;

/**
 * 新任务中心
 *
 */
public class NewTaskHomeActivity extends BaseActivity {

    /**
     * 启动任务中心界面
     *
     * @param context
     */
    public static void start(Context context) {
        // No "page" extra is added, so the delayed selection in onCreate falls back to tab 0.
        Intent intent = new Intent(context, NewTaskHomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Public, and read by the page-change listener to refresh the tab views.
     */
    public ScrollIndicatorView scrollIndicatorView;
    private ViewPager viewPager;
    /**
     * Supplies both the tab views and the page fragments; getViewForTab reads the outer red-point
     * flags and getFragmentForPage reads missionList and missionDetailFragment, so it is only set
     * once messageHandler has filled those.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * The array length fixes the page count at four, and its order must match the position
         * branches in getViewForTab, getFragmentForPage and the page-change listener.
         */
        private String[] tabTitles = new String[]{"日常任务", "特殊任务", "成长任务", "邀请有奖"};

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as removed when the adapter is
            // notified, so existing pages are recreated rather than kept.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * Returns bounds.left plus bounds.width(), the right edge of the text's tight pixel bounds
         * under the view's own Paint, or 0 for a null view; bounds from 2 to 62 give 62.
         */
        private int measureTextWidth(TextView tv) {
            if (tv == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = (String) tv.getText().toString();
            Paint paint = tv.getPaint();

            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();
            return width;
        }
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            // Inflates only when there is no view to reuse; a reused view still has its dot and
            // title reset below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.new_task_layout_tab, container, false);

            }

            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            ImageView red_point = (ImageView) convertView.findViewById(R.id.red_point);
            // Positions 0 to 2 follow their static flag and position 3 never shows the dot;
            // INVISIBLE keeps the dot's space, so the tab layout does not shift.
            if (position == 0) {
                if (isRichangRedPoint) {
                    red_point.setVisibility(View.VISIBLE);
                } else {
                    red_point.setVisibility(View.INVISIBLE);
                }
            } else if (position == 1) {
                if (isTeshuRedPoint) {
                    red_point.setVisibility(View.VISIBLE);
                } else {
                    red_point.setVisibility(View.INVISIBLE);
                }
            } else if (position == 2) {
                if (isChenzhangRedPoint) {
                    red_point.setVisibility(View.VISIBLE);
                } else {
                    red_point.setVisibility(View.INVISIBLE);
                }
            } else if (position == 3) {
                red_point.setVisibility(View.INVISIBLE);
            }
            textView.setText(tabTitles[position]);
            // Width is 1.3 times the measured text plus App.dip2px of 8: text measuring 60 px
            // gives 78 plus that value, e.g. 94 when it returns 16.
            textView.setWidth(((int) (measureTextWidth(textView) * 1.3f)) + App.dip2px(getApplicationContext(), 8));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment = null;
            // Page 3 uses the detail fragment built in messageHandler; if that reference is null
            // it falls back to a list fragment set up like page 2.
            if (position == 3) {
                fragment = missionDetailFragment;

                if (fragment == null) {
                    fragment = new MissionListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNormal", true);
                    bundle.putSerializable("info", missionList.get(0));
                    bundle.putBoolean("isLevel", true);
                    fragment.setArguments(bundle);
                    return fragment;
                }

                return fragment;
            }

            // Every other page gets a new MissionListFragment on each call, all with the first
            // mission as "info"; page 1 alone passes isNormal false, and only page 2 adds isLevel.
            if (position == 0) {
                fragment = new MissionListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNormal", true);
                bundle.putSerializable("info", missionList.get(0));
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 1) {
                fragment = new MissionListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNormal", false);
                bundle.putSerializable("info", missionList.get(0));
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 2) {
                fragment = new MissionListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNormal", true);
                bundle.putSerializable("info", missionList.get(0));
                bundle.putBoolean("isLevel", true);
                fragment.setArguments(bundle);
                return fragment;
            }

            // Any position outside 0 to 3 yields no fragment.
            return null;
        }
    }
    public boolean isFirstInRichang = true;
    public boolean isFirstInTeshu = true;
    public boolean isFirstInChenzhang = true;
    /**
     * Static, so values are shared by every instance and survive this activity; in this class only
     * the page-change listener clears them.
     */
    public static boolean isRichangRedPoint = false;
    public static boolean isTeshuRedPoint = false;
    public static boolean isChenzhangRedPoint = false;
    IndicatorViewPager indicatorViewPager;
    /**
     * Null until messageHandler's adapter step, so the forwarding methods below depend on their
     * catch blocks until then.
     */
    NewMissionDetailFragment missionDetailFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_task_layout_taskhome);
        App.registerActivity(this,"NewTaskHomeActivity");
        // The time is stored on first launch (read as 0) and overwritten once at least
        // 24*60*60*1000 = 86,400,000 ms have passed; a launch 23 hours later keeps the older time.
        lastLaunchTime = App.settings.getLong(getString(R.string.new_task_last_launch), 0);
        if (lastLaunchTime == 0) {
            App.settings.edit().putLong(getString(R.string.new_task_last_launch), System.currentTimeMillis()).commit();
        } else if (System.currentTimeMillis() - lastLaunchTime >= 24 * 60 * 60 * 1000) {
            App.settings.edit().putLong(getString(R.string.new_task_last_launch), System.currentTimeMillis()).commit();
        }
        // Creates httpManager, which requestActivityData in onResume needs.
        initLastIntentData();
        TextView title = (TextView) findViewById(R.id.title_bar_center_text);
        title.setText("任务");
        findViewById(R.id.title_bar_btn_left).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewTaskHomeActivity.this.finish();
                    }
                });

        scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Tab text shifts between orange for the selected tab and grey for the rest, at size 16
        // for both, and an orange bar of height 4 marks the current tab.
        scrollIndicatorView.setOnTransitionListener(new ViewpagerIndexTrans().setColor(Color.rgb(255, 159, 0), Color.rgb(104, 104, 104)).setSize(16, 16));
        scrollIndicatorView.setScrollBar(new ColorBar(this, Color.rgb(255, 159, 0), 4));
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Selecting a tab clears its flag (tab 3 has none); notifyDataSetChanged then
                // re-runs getViewForTab so the dot disappears, and any exception from that refresh
                // is printed and ignored.
                switch (currentItem) {
                    case 0:
                        isRichangRedPoint = false;
                        break;
                    case 1:
                        isTeshuRedPoint = false;
                        break;
                    case 2:
                        isChenzhangRedPoint = false;
                        break;
                }

                try {
                    scrollIndicatorView.getIndicatorAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // With four tabs, a limit of 4 covers all three other pages of any page.
        indicatorViewPager.setPageOffscreenLimit(4);
        // Clears this preference flag on every create.
        PreferenceUtils.saveBooleanVal(ConstanstFrist.FIRST_REGISTER_USER_MY_TASK_TIP, false);

        // After 500 ms, selects the tab named by the "page" extra (0 when absent) without smooth
        // scrolling.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = getIntent().getIntExtra("page", 0);
                indicatorViewPager.setCurrentItem(position, false);
            }
        }, 500L);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onGetTaskList(ArrayList<MissionInfo> mList , int type , int size) {
        // Replaces missionList only for a non-empty list, so a null or empty reply keeps earlier
        // missions; code 5 counts as a success in messageHandler and 6 does not.
        super.onGetTaskList(mList, type, size);
        if (mList != null && mList.size() > 0) {
            missionList.clear();
            missionList.addAll(mList);
            messageHandler.sendEmptyMessage(5);
        } else {
            messageHandler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onGetTaskMenu(TaskMenuInfo info1, TaskMenuInfo info2, TaskMenuInfo info3,
            TaskMenuInfo info4, int resultCode) {
        // Only resultCode 200 replaces all four menu infos in the order daily, special, growth,
        // invite; the invite one feeds the page-3 fragment.
        if (resultCode == 200) {
            dailyMenuInfo = info1;
            specialMenuInfo = info2;
            growthMenuInfo = info3;
            inviteMenuInfo = info4;
            messageHandler.sendEmptyMessage(3);
        } else {
            messageHandler.sendEmptyMessage(4);
        }
    }

    @Override
    protected void onResume() {
        // setupView runs before super.onResume, and a new round of requests goes out on every
        // resume, so loadedCount keeps growing.
        setupView(findViewById(R.id.root));
        super.onResume();
        requestActivityData();
    }

    /**
     * 启动任务中心界面并打开指定页
     *
     * @param context
     * @param position
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, NewTaskHomeActivity.class);
        intent.putExtra("page", position);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityFinished() {
        super.onActivityFinished();
        // Clearing the callback stops late HTTP replies from reaching this activity, and removing
        // codes 1 to 6 drops queued load results.
        if (httpManager != null) {
            httpManager.setHttpCallback(null);
            httpManager = null;
        }
        messageHandler.removeMessages(3);
        messageHandler.removeMessages(4);
        messageHandler.removeMessages(1);
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(5);
        messageHandler.removeMessages(6);
        App.unregisterActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the task-completed flag both in memory and in preferences, then posts a
        // TaskUiEvent on the default EventBus for its subscribers.
        App.isTaskCompletedNotify = false;
        PreferenceUtils.saveBooleanVal("isTaskCompletedNotify", false);
        EventBus.getDefault().post(new TaskUiEvent());

        if (messageHandler != null) {
            // A null token removes every pending message and callback of messageHandler.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    private long lastLaunchTime;
    private BaseHttpManager httpManager;
    private TaskMenuInfo dailyMenuInfo;
    private TaskMenuInfo specialMenuInfo;
    private TaskMenuInfo growthMenuInfo;
    private TaskMenuInfo inviteMenuInfo;
    private ArrayList<MissionInfo> missionList = new ArrayList<MissionInfo>();
    /**
     * Counts successful loads (codes 3 and 5) and is never reset.
     */
    int loadedCount = 0;
    /**
     * Created with no explicit Looper, so it binds to the thread that constructs the activity;
     * every code hides the loading progress before the adapter check.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3://任务菜单加载成功
                    dismissLoadingProgress();
                    loadedCount += 1;
                    break;
                case 4://任务菜单加载失败
                    dismissLoadingProgress();
                    break;
                case 5:
                    dismissLoadingProgress();
                    loadedCount += 1;
                    break;
                case 6:
                    dismissLoadingProgress();
                    break;
            }
            // The adapter is built once the count reaches 2 and no adapter is set yet, so later
            // reloads from onResume leave an existing adapter alone.
            if (loadedCount >= 2 && viewPager.getAdapter() == null) {
                // The detail fragment is recreated on each attempt; if inviteMenuInfo is still
                // null the method returns before setAdapter, so a later message retries.
                missionDetailFragment = new NewMissionDetailFragment();
                if (inviteMenuInfo == null) return;
                // The invite page's MissionInfo takes the invite menu's task name as both title
                // and description, and its numeric id becomes a string through + "".
                MissionInfo missionInfo = new MissionInfo();
                missionInfo.setTitle(inviteMenuInfo.getTaskName());
                missionInfo.setDesc(inviteMenuInfo.getTaskName());
                missionInfo.setTask_id(inviteMenuInfo.getTaskId() + "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", missionInfo);
                missionDetailFragment.setArguments(bundle);
                try {
                    // Exceptions from setAdapter are printed and swallowed, which leaves the pager
                    // without an adapter.
                    indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    };

    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();
        httpManager = new BaseHttpManager(this);
    }

    @Override
    protected void requestActivityData() {
        super.requestActivityData();
        // When App.isSendDataEnable is false nothing is sent and no progress is shown; otherwise
        // the three requests share one loading indicator.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            httpManager.doGetMethod(VersionConfig.TASK_URL);
            httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/main");
            httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/daily_list");
        }
    }

    @Override
    protected void onShareSuccess() {
        super.onShareSuccess();
        try {
            // While missionDetailFragment is null, the NullPointerException is caught and printed
            // instead of ending the activity.
            missionDetailFragment.onShareSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleWeiboShareSuccess() {
        super.handleWeiboShareSuccess();
        try {
            // Same forwarding and null handling as onShareSuccess.
            missionDetailFragment.handleWeiboShareSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleGetInviteCode(ALXmppEvent event) {
        super.handleGetInviteCode(event);
        try {
            missionDetailFragment.handleGetInviteCode(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void handleShowNewMessageAnimation(ALXmppEvent event) {
        super.handleShowNewMessageAnimation(event);
        // Only the SHOW_NEW_MESSAGE_HINT type animates the red message dot in this layout.
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            ImageView pointImage = (ImageView) findViewById(R.id.red_message_point);
            DataUtils.setNewMessageHintAnim(this, pointImage);
        }
    }
}
