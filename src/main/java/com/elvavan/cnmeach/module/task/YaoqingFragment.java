/*
 * Shows the experience, glamour and jindou rewards of one mission passed in the fragment
 * arguments, and refreshes them by fetching the mission's daily detail over HTTP.
 * onActivityCreated reads the MissionInfo, paints it, then requests the detail. The HTTP callback
 * onGetNormalTaskDetail swaps in the fresh MissionInfo and posts to the handler, which repaints on
 * the handler's thread. A broadcast receiver, registered in onActivityCreated and unregistered in
 * onDestroyView, reacts to a mission award by refetching, resetting the stored completion counter
 * and showing a reward toast. A share popup can also be built here; its last option opens the
 * invite screen.
 */
package com.elvavan.cnmeach.module.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgImageView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyViewUtil;
import com.elvavan.cnmeach.module.invite.InviteUserActivity;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.MissionInfo;
import net.dalrira.PointsGood;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;

public class YaoqingFragment extends Fragment implements View.OnClickListener, BaseHttpInfoCallback {

    /**
     * Starts as the "info" argument and is replaced by each successful detail response.
     * showRewards and the request URL both dereference it, so it must be set before either runs.
     */
    private MissionInfo missionInfo;
    /**
     * Null until onActivityCreated; requestTaskDetail does nothing while it is null.
     */
    BaseHttpManager httpManager;
    TextView expText;
    TextView glamourText;
    TextView jindouText;

    /**
     * Moves results from the HTTP callback to the thread that created the fragment, so views are
     * only touched there. what 0 repaints the rewards, 1 (a failed fetch) only hides the loading
     * dialog, and 2 starts a new fetch.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // A message can arrive after the fragment is detached, when there is no activity to
            // cast or views worth updating.
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).dismissLoadingProgress();
            switch (msg.what) {
                case 0:
                    showRewards();
                    break;
                case 1:
                    break;
                case 2:
                    requestTaskDetail();
                default:
                    break;
            }
        }
    };
    /**
     * Every action this receiver gets first hides the activity's loading dialog, before any
     * branching.
     */
    private BroadcastReceiver rewardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            ((BaseActivity) getActivity()).dismissLoadingProgress();
            // After an award the mission detail is refetched so the reward texts follow the
            // server. The extras go to the toast in the order gold, jindou, exp, glamour.
            if (action.equals(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD)) {
                requestTaskDetail();
                App.settings.edit().putInt("taskcompletecount", 0).commit();// 领取奖励成功，清除计数
                String gold = intent.getStringExtra("gold");
                String jindou = intent.getStringExtra("jindou");
                String glamour = intent.getStringExtra("glamour");
                String exp = intent.getStringExtra("exp");
                MyViewUtil.showNewRewardToast(getActivity(), gold, jindou, exp, glamour);
            } else if (action.equals(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT)) {

            }
        }
    };

    /**
     * Reads whichever missionInfo is current, either the fragment argument or the latest
     * successful detail response.
     */
    private void showRewards() {
        expText.setText(missionInfo.getAddexp());
        glamourText.setText((missionInfo.getAddglamour()));
        jindouText.setText((missionInfo.getAddjindou()));
    }

    /**
     * Issues a GET whose answer arrives later through onGetNormalTaskDetail. It skips silently
     * when App reports sending disabled, or before onActivityCreated has built httpManager. For
     * task id 42 the URL is VersionConfig.MISSION_API + "/task/daily_info/index/42".
     */
    protected void requestTaskDetail() {
        if (!App.isSendDataEnable()) {
            return;
        }
        if (httpManager == null) {
            return;
        }
        httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/daily_info/index/" + missionInfo.getTask_id());
    }

    /**
     * Builds a share sheet and shows it at the bottom of the activity's sharePopWindowView.
     * Nothing is shown if the activity or that anchor view is null. Every button dismisses the
     * sheet, and only memoryOthers does anything more.
     */
    public void createSharePopupWindow_new(final BaseActivity context) {
        if (context == null) return;
        if (context.sharePopWindowView == null) return;
        View view = App.layoutinflater.inflate(R.layout.share_popup_new, null);
        final AutoBgImageView searchFriend = (AutoBgImageView) view.findViewById(R.id.searchFriend);
        final AutoBgImageView readyPopShareWeixin = (AutoBgImageView) view.findViewById(R.id.readyPopShareWeixin);
        final AutoBgImageView memoryAlbum = (AutoBgImageView) view.findViewById(R.id.memoryAlbum);
        final AutoBgImageView memoryFinance = (AutoBgImageView) view.findViewById(R.id.memoryFinance);
        final AutoBgImageView memoryOrganization = (AutoBgImageView) view.findViewById(R.id.memoryOrganization);
        final AutoBgImageView memoryOthers = (AutoBgImageView) view.findViewById(R.id.memoryOthers);
        final Button btnSharePopCancel = (Button) view.findViewById(R.id.btnSharePopCancel);
        // The final true makes the popup focusable, so it takes input focus from the activity
        // window while shown.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.ActionSheet);
        searchFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        readyPopShareWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        memoryAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        memoryFinance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        memoryOrganization.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        memoryOthers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Opens the invite screen with argument 2 on the fragment's own activity, not on
                // the context parameter.
                InviteUserActivity.initeUser((BaseActivity) getActivity(), 2);
            }
        });
        btnSharePopCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(context.sharePopWindowView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters. The receiver is registered before any request so an award broadcast is
        // not missed. missionInfo must be read before showRewards and requestTaskDetail
        // dereference it. httpManager must exist before requestTaskDetail, or the request is
        // skipped.
        super.onActivityCreated(savedInstanceState);
        registerRewardReceiver();
        missionInfo = (MissionInfo) getArguments().getSerializable("info");
        showRewards();
        httpManager = new BaseHttpManager(this);
        requestTaskDetail();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root.
        return View.inflate(getActivity(), R.layout.fragment_task_yaoqing, null);
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerRewardReceiver in onActivityCreated, so each created view registers
        // once and unregisters once.
        getActivity().unregisterReceiver(rewardReceiver);
        super.onDestroyView();
    }

    /**
     * This fragment only issues the daily detail request, so of these callbacks only
     * onGetNormalTaskDetail acts on its result.
     */
    @Override
    public void onConnectFail() {

    }

    @Override
    public void onGetTaskMenu(TaskMenuInfo newTask, TaskMenuInfo dayTask, TaskMenuInfo levelTask, TaskMenuInfo goodInfo, int httpStatus) {
    }

    @Override
    public void onGetNormalTaskList(ArrayList<MissionInfo> normalTaskLists, int httpStatus) {
    }

    @Override
    public void onGetTaskLevelList(ArrayList<MissionInfo> levelTaskLists, int httpStatus) {
    }

    @Override
    public void onGetTaskLevelListFormNew(ArrayList<MissionInfo> levelTasks, MissionInfo.TaskBox taskBox, int httpStatus) {
    }

    @Override
    public void onGetTaskList(ArrayList<MissionInfo> taskList, int page, int total) {
    }

    @Override
    public void onGetTaskLevelDetail(MissionInfo missionDetail, int httpStatus) {
    }

    /**
     * Any status other than 200 counts as failure; message 1 then only hides the loading dialog
     * and keeps the old missionInfo.
     */
    @Override
    public void onGetNormalTaskDetail(MissionInfo missionDetail, int httpStatus) {
        if (httpStatus == 200) {
            missionInfo = missionDetail;
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onGetPushMsgList(ArrayList<net.dalrira.Message> messages, int httpStatus) {
    }

    @Override
    public void onGetHotGoodsList(ArrayList<PointsGood> goods, int httpStatus) {
    }

    @Override
    public void onGetNewGoodsList(ArrayList<PointsGood> goods, int httpStatus) {
    }

    /**
     * Also subscribes to login-done, which the receiver does not branch on, so that action only
     * hides the loading dialog.
     */
    protected void registerRewardReceiver() {
        IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_LOGIN_PROCCESS_DONE);
        filter.addAction(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD);
        filter.addAction(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT);
        getActivity().registerReceiver(rewardReceiver, filter);
    }
}
