/*
 * Loads one of three mission lists from the mission API and shows it in a ListView: the level
 * list, the daily list or the special list, chosen by fragment arguments. onActivityCreated reads
 * the arguments, registers the broadcast receiver and creates the BaseHttpManager, and onResume
 * then calls loadMissions. The manager's callbacks fill the shared missionList, drop finished
 * entries and post message 0 (level) or 2 (daily or special) to uiHandler. uiHandler updates the
 * red-point flags on NewTaskHomeActivity, builds the level header and footer, and binds a
 * QuickAdapter whose row buttons either broadcast an award request or jump to the task. Award,
 * login and share-text broadcasts come back through actionReceiver, and the footer's box images
 * send a signed reward-box request.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.MyViewUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.view.cacheimage.Md5;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.piazza.ActivityToFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.talrera.TalreraLibManager;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.lib.http.OnTalreraResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.HttpResultWrap;
import net.dalrira.MissionInfo;
import net.dalrira.PointsGood;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;
import net.calnovan.HttpDataAsynHelper;

/**
 * Implements BaseHttpInfoCallback, so every response requested through httpManager arrives in one
 * of the on* callbacks below, and View.OnClickListener for the three footer box images.
 */
public class MissionListFragment extends ActivityToFragment implements
		BaseActivity.TimeOutListener, BaseHttpInfoCallback,
		View.OnClickListener {
	/**
	 * Taken from the "isLevel" argument, default false; when true, loadMissions uses the level
	 * endpoint and results go through message 0 with a header and footer.
	 */
	private boolean isLevelMode;
	private ImageView levelIcon;
	private TextView boxDescView;
	public int group;
	private ViewGroup boxContainer;
	private NetworkedCacheableImageView boxImageFirst, boxImageSecond, boxImageThird;
	/**
	 * Starts as the "info" argument and is later overwritten with the mission whose row button was
	 * tapped.
	 */
	private MissionInfo selectedMission;

	/**
	 * Set only in onGetTaskLevelListFormNew, before the list is handled; state "1" makes the
	 * footer show the got-box image and lets a box tap send the reward request.
	 */
	private MissionInfo.TaskBox taskBox;
	private LinearLayout emptyView;
	private TextView emptyText;
	private TextView footerHintText;
	private ImageView emptyImage;
	/**
	 * Header and footer are kept so each level refresh can remove the previous pair before adding
	 * new ones; without that, every reload would stack another header and footer.
	 */
	View headerView;
	View footerView;
	/**
	 * Single backing list shared by the callbacks, the handler, the adapter and
	 * hasUncompletedPrevious; entries with status "3" are filtered out before it is shown.
	 */
	private ArrayList<MissionInfo> missionList = new ArrayList<MissionInfo>();
	/**
	 * Created on the first non-empty result and reused afterwards through replaceAll, so the row
	 * layout chosen then (level or normal) stays for the fragment's life.
	 */
	QuickAdapter missionAdapter;

	/**
	 * From the "isNormal" argument, default true; selects the daily or special endpoint, the
	 * empty-list text and which red-point flag is written.
	 */
	private boolean isDailyList = false;
	/**
	 * Created with this fragment as its callback; finish clears that callback.
	 */
	private BaseHttpManager httpManager;

	ListView missionListView;

	/**
	 * Must run before loadMissions, because httpManager is null until here; the receiver
	 * registered here is unregistered in finish.
	 */
	protected void initLastIntentData(){
		selectedMission = (MissionInfo)getArguments().getSerializable("info");
		isDailyList = getArguments().getBoolean("isNormal", true);
		isLevelMode = getArguments().getBoolean("isLevel", false);
		registerActions();
		httpManager = new BaseHttpManager(this);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Arguments and the receiver are set up first, then views are looked up; getView is
		// available because onCreateView has already returned.
		super.onActivityCreated(savedInstanceState);
		initLastIntentData();
		initView();
	}

	/**
	 * Only looks up the views; their content and visibility are set later by uiHandler.
	 */
	private void initView() {
		new ALIapJumpUtils((BaseActivity)getActivity());
		missionListView = (ListView) getView().findViewById(R.id.mission_list);
		emptyView = (LinearLayout) getView().findViewById(R.id.empty_view);
		emptyText = (TextView) getView().findViewById(R.id.empty_text);
		emptyImage = (ImageView) getView().findViewById(R.id.empty_image);
		footerHintText = (TextView) getView().findViewById(R.id.footer_hint_text);
	}

	/**
	 * Static, so shared by all instances; cleared in onCreateView and filled by actionReceiver
	 * when a "taskshare" text result succeeds.
	 */
	public static String link = null;
	public static String shareText = null;

	/**
	 * Handles the three actions added in registerActions, and every delivery first dismisses the
	 * loading indicator. An award result resets the completion counter, shows the four reward
	 * amounts and reloads; a share-text result only stores text and link.
	 */
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			String action = intent.getAction();
			dismissLoading();

			if (action.equals(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD)) {

				// commit writes the preference synchronously before the reward toast is shown.
				App.settings.edit().putInt("taskcompletecount", 0).commit();
				MyViewUtil.showNewRewardToast(((BaseActivity) getActivity()),
						intent.getStringExtra("gold"),
						intent.getStringExtra("jindou"),
						intent.getStringExtra("exp"),
						intent.getStringExtra("glamour"));
				loadMissions();
			}
			else if(action.equals(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT)){
				// A missing "code" extra defaults to 0, which counts as success here; the type
				// must also equal "taskshare".
				int code = intent.getIntExtra("code", 0);
				String type = intent.getStringExtra("type");
				if(code == 0 && type != null && type.equals("taskshare")){
					ALlog.d("成功拿到分享的文案咯");
					shareText = intent.getStringExtra("text");
					link = intent.getStringExtra("link");
				}
			}
			else{
				// The only other registered action is NOTIFY_UI_LOGIN_PROCCESS_DONE, so the list
				// is reloaded once login processing finishes.
				loadMissions();
			}
		}
	};

	/**
	 * Callbacks post here instead of touching views directly. Message 0 renders the level list,
	 * message 2 the daily or special list; any other value does nothing beyond dismissing the
	 * loading indicator.
	 */
	private Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			dismissLoading();
			switch (msg.what){
				//等级榜获得
				case 0:
					if(missionList == null)
						return;
					missionListView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					// The flag ends true exactly when some mission matches: the loop sets it true
					// and stops at the first match, and earlier non-matching missions set it
					// false. Example: statuses "2","1" give false, then true.
					for (MissionInfo mi:missionList
						 ) {
						if(mi.getStatus().equals("1") && App.isTaskCompletedNotify && ((NewTaskHomeActivity) getActivity()).isFirstInChenzhang){
							NewTaskHomeActivity.isChenzhangRedPoint = true;
							break;
						}else{
							NewTaskHomeActivity.isChenzhangRedPoint = false;
						}
					}
					((NewTaskHomeActivity) getActivity()).isFirstInChenzhang = false;
					// Refreshes the tab indicator so the changed red-point flag is drawn.
					if (((NewTaskHomeActivity) getActivity()).scrollIndicatorView.getIndicatorAdapter() != null) {
						((NewTaskHomeActivity) getActivity()).scrollIndicatorView.getIndicatorAdapter().notifyDataSetChanged();
					}

					if (missionList != null && missionList.size() > 0) {
						MissionInfo missionInfo = missionList.get(0);

						if(headerView != null){
							missionListView.removeHeaderView(headerView);
						}
						if(footerView != null){
							missionListView.removeFooterView(footerView);
						}
						// The icon follows the first remaining mission's task level "1" to "4";
						// any other value keeps the layout's default image.
						if(isLevelMode){
							headerView = View.inflate(getActivity(), R.layout.view_mission_header, null);
							levelIcon = (ImageView) headerView.findViewById(R.id.level_icon);
							if(missionInfo.getTaskLevel().equals("1")){
								levelIcon.setImageResource(R.drawable.level_list_first);
							} else if(missionInfo.getTaskLevel().equals("2")){
								levelIcon.setImageResource(R.drawable.level_list_second);
							} else if(missionInfo.getTaskLevel().equals("3")){
								levelIcon.setImageResource(R.drawable.level_list_third);
							} else if(missionInfo.getTaskLevel().equals("4")){
								levelIcon.setImageResource(R.drawable.level_list_fourth);
							}
							missionListView.addHeaderView(headerView);

							footerView = View.inflate(getActivity(), R.layout.view_mission_footer, null);
							boxDescView = (TextView) footerView.findViewById(R.id.box_desc);
							boxContainer = (ViewGroup) footerView.findViewById(R.id.box_container);


							boxImageFirst = (NetworkedCacheableImageView) footerView.findViewById(R.id.box_first_image);
							boxImageSecond = (NetworkedCacheableImageView) footerView.findViewById(R.id.box_second_image);
							boxImageThird = (NetworkedCacheableImageView) footerView.findViewById(R.id.box_third_image);
							// All three box images show the same picture: getBoxImg when the box
							// state is "1", otherwise unGetBoxImg, and all share this fragment as
							// click listener.
							boxDescView.setText(taskBox.boxDesc);
							if(taskBox.state.equals("1")){
								boxImageFirst.loadImage(App.getBareFileId(taskBox.getBoxImg), null);
								boxImageSecond.loadImage(App.getBareFileId(taskBox.getBoxImg), null);
								boxImageThird.loadImage(App.getBareFileId(taskBox.getBoxImg), null);
							} else {
								boxImageFirst.loadImage(App.getBareFileId(taskBox.unGetBoxImg), null);
								boxImageSecond.loadImage(App.getBareFileId(taskBox.unGetBoxImg), null);
								boxImageThird.loadImage(App.getBareFileId(taskBox.unGetBoxImg), null);
							}
							boxImageFirst.setOnClickListener(MissionListFragment.this);
							boxImageSecond.setOnClickListener(MissionListFragment.this);
							boxImageThird.setOnClickListener(MissionListFragment.this);

							// On the first load the header and footer are added before setAdapter
							// runs below, which older ListView versions require.
							missionListView.addFooterView(footerView);
						} else{
							boxContainer.setVisibility(View.GONE);
							levelIcon.setVisibility(View.GONE);
						}


						if (missionAdapter != null) {
							missionAdapter.replaceAll(missionList);
						} else {
							missionListView.setAdapter(missionAdapter = new QuickAdapter<MissionInfo>(getActivity(),
									R.layout.mission_level_list_item, missionList) {
								@Override
								protected void convert(BaseAdapterHelper helper, final MissionInfo mission) {
									// The last row hides its bottom divider; every other row shows
									// it, so recycled rows are reset both ways.
									if (helper.getPosition() == getCount() - 1) {
										helper.setVisible(R.id.bottom_line, false);
									} else {
										helper.setVisible(R.id.bottom_line, true);
									}

									// Image loading is wrapped so that a failure there is only
									// logged and the rest of the row is still bound.
									try {
										NetworkedCacheableImageView headIconView = (NetworkedCacheableImageView) helper.getView().findViewById(R.id.avatar);
										headIconView.loadImage(App.getBareFileId(mission.getTaskIcon()), App.roundImageDisplayOptions);
									} catch (Exception e) {
										e.printStackTrace();
									}
									helper.setText(R.id.mission_name, mission.getTask_detail());// 任务详情
									helper.setText(R.id.level_title,mission.getStep_title());


									// Each reward block is shown only when its amount is non-empty
									// and not "0"; for example, addgold "0" hides layout_gold and
									// "20" shows it.
									if(!TextUtils.isEmpty(mission.getAddgold()) && !mission.getAddgold().equals("0")){
										helper.setVisible(R.id.layout_gold, true);
									} else {
										helper.setVisible(R.id.layout_gold, false);
									}
									if(!TextUtils.isEmpty(mission.getAddjindou()) && !mission.getAddjindou().equals("0")){
										helper.setVisible(R.id.layout_jindou, true);
									} else {
										helper.setVisible(R.id.layout_jindou, false);
									}
									if(!TextUtils.isEmpty(mission.getAddglamour()) && !mission.getAddglamour().equals("0")){
										helper.setVisible(R.id.layout_meili, true);
									} else {
										helper.setVisible(R.id.layout_meili, false);
									}
									if(!TextUtils.isEmpty(mission.getAddexp()) && !mission.getAddexp().equals("0")){
										helper.setVisible(R.id.layout_exp, true);
									} else {
										helper.setVisible(R.id.layout_exp, false);
									}

									helper.setText(R.id.mission_gold_count,mission.getAddgold());
									helper.setText(R.id.level_title,mission.getStep_title());
									helper.setText(R.id.mission_jindou_count,mission.getAddjindou());
									helper.setText(R.id.mission_glamour_count,mission.getAddglamour());
									helper.setText(R.id.mission_exp_count,mission.getAddexp());

									// Status "1" means the reward can be claimed: the button
									// broadcasts an award request keyed by task_step_id with
									// isNormal false, and the reply returns as
									// NOTIFY_UI_RECEIVE_MISSION_AWARD, which triggers a reload.
									if (mission.getStatus().equals("1")) {
										helper.setImageResource(R.id.do_mission_btn,
												R.drawable.button_task_can_receive);
										helper.setOnClickListener(R.id.do_mission_btn, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												selectedMission = mission;
												if (App.isSendDataEnable()) {
													Intent intent = new Intent(
															Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS);
													intent.putExtra("id",mission.getTask_step_id());
													intent.putExtra("isNew", true);
													intent.putExtra("isNormal", false);
													intent.putExtra("isXmission", false);
													sendIntentBroadcast(intent);
												}
											}
										});
									} else if (mission.getStatus().equals("2")) {// 2
										// :
										// 任务正在进行中，等待完成
										helper.setImageResource(R.id.do_mission_btn,
												R.drawable.button_do_mission);
										helper.setOnClickListener(R.id.do_mission_btn, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Level steps must be done in order: the tap is
												// refused while any earlier step in missionList is
												// still "2".
												if(hasUncompletedPrevious(mission)){
													MyToastUtil.getInstance().showCenterToastOnCenter("前面的任务还没完成呢！你不许碰我");
													return;
												}
												selectedMission = mission;
												DoTaskGotoUtil.gotoTask(((BaseActivity) getActivity()), mission.getRedirect(), mission.getTask_step_id());
											}
										});
									} else {
										helper.setImageResource(R.id.do_mission_btn,
												R.drawable.button_mission_complete);
									}
								}
							});
						}
					}
					break;
				//普通任务获得
				case 2:
					// For an empty result the empty view is shown and the method returns before
					// the red-point flags or the adapter are touched; the special list also hides
					// its footer hint.
					if(missionList == null || missionList.size() == 0) {
						missionListView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						emptyImage.setImageResource(R.drawable.task_list_empty);
						if(isDailyList) {
							emptyText.setText("今天的日常做完了，明天还有哦！");
						}else{
							emptyText.setText("大神，今天的特殊任务做完啦！明天再会！");
							footerHintText.setVisibility(View.GONE);
						}
						return;
					}
					missionListView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					// The footer hint is shown only for the special list.
					if(isDailyList)
						footerHintText.setVisibility(View.GONE);
					else
						footerHintText.setVisibility(View.VISIBLE);

					// Same rule as the level case, but it reads task_status, accepts either
					// first-entry flag and writes only the current list's red-point flag.
					for (MissionInfo mi: missionList
		                 ) {
						if(mi.getTask_status().equals("1") && App.isTaskCompletedNotify && (((NewTaskHomeActivity) getActivity()).isFirstInTeshu || ((NewTaskHomeActivity) getActivity()).isFirstInRichang)){
							if(isDailyList){
								NewTaskHomeActivity.isRichangRedPoint = true;
							}else
								NewTaskHomeActivity.isTeshuRedPoint = true;
							break;
						}else{
							if(isDailyList) {
								NewTaskHomeActivity.isRichangRedPoint = false;
							}else
								NewTaskHomeActivity.isTeshuRedPoint = false;
						}
					}
					// Clears only this list's first-entry flag, so the other tab still gets its
					// first-load check.
					if(isDailyList) {
						((NewTaskHomeActivity) getActivity()).isFirstInRichang = false;
					}else
                        ((NewTaskHomeActivity) getActivity()).isFirstInTeshu = false;
					// The indicator adapter is not null-checked here; any exception from this call
					// is caught and logged.
					try {
						((NewTaskHomeActivity) getActivity()).scrollIndicatorView.getIndicatorAdapter().notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}


					if (missionList != null && missionList.size() > 0) {
						if (missionAdapter != null) {
							missionAdapter.replaceAll(missionList);
						} else {
							missionListView.setAdapter(missionAdapter = new QuickAdapter<MissionInfo>(getActivity(),
									 R.layout.mission_normal_list_item, missionList) {
								@Override
								protected void convert(BaseAdapterHelper helper, final MissionInfo mission) {
									if (helper.getPosition() == getCount() - 1) {
										helper.setVisible(R.id.bottom_line, false);
									} else {
										helper.setVisible(R.id.bottom_line, true);
									}

									try {
										NetworkedCacheableImageView headIconView = (NetworkedCacheableImageView) helper.getView().findViewById(R.id.avatar);
										headIconView.loadImage(App.getBareFileId(mission.getTaskIcon()), App.roundImageDisplayOptions);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if(!TextUtils.isEmpty(mission.getAddgold()) && !mission.getAddgold().equals("0")){
										helper.setVisible(R.id.layout_gold, true);
									} else {
										helper.setVisible(R.id.layout_gold, false);
									}
									if(!TextUtils.isEmpty(mission.getAddjindou()) && !mission.getAddjindou().equals("0")){
										helper.setVisible(R.id.layout_jindou, true);
									} else {
										helper.setVisible(R.id.layout_jindou, false);
									}
									if(!TextUtils.isEmpty(mission.getAddglamour()) && !mission.getAddglamour().equals("0")){
										helper.setVisible(R.id.layout_meili, true);
									} else {
										helper.setVisible(R.id.layout_meili, false);
									}
									if(!TextUtils.isEmpty(mission.getAddexp()) && !mission.getAddexp().equals("0")){
										helper.setVisible(R.id.layout_exp, true);
									} else {
										helper.setVisible(R.id.layout_exp, false);
									}
									helper.setText(R.id.level_title, mission.getTask_name());// 任务标题
									helper.setText(R.id.mission_jindou_count, mission.getAddjindou());// 赠送金豆
									helper.setText(R.id.mission_gold_count, mission.getAddgold());// 赠送金币
									helper.setText(R.id.mission_glamour_count, mission.getAddglamour());// 赠送魅力
									helper.setText(R.id.mission_exp_count, mission.getAddexp());// 赠送经验

									// Normal lists claim through receiveAward with task_id; the
									// reply again comes back through actionReceiver.
									if (mission.getTask_status().equals("1")) {
										helper.setImageResource(R.id.do_mission_btn,
												R.drawable.button_task_can_receive);
										helper.setOnClickListener(R.id.do_mission_btn, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												selectedMission = mission;
												receiveAward(mission);
											}
										});
									} else if (mission.getTask_status().equals("2")) {// 2
										// :
										// 任务正在进行中，等待完成
										helper.setImageResource(R.id.do_mission_btn,
												R.drawable.button_do_mission);
										helper.setOnClickListener(R.id.do_mission_btn, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Jumps to the task by redirect and task_id; for
												// task "60036" completion is also reported as
												// "ACTIVITY_ADS" right after the jump.
												selectedMission = mission;
												//正常完成任务
												DoTaskGotoUtil.gotoTask(((BaseActivity) getActivity()), mission.getRedirect(), mission.getTask_id());
												//如果是广告任务 通知后台
												if("60036".equals(mission.getTask_id())){
													requestShareFinish("60036", "ACTIVITY_ADS");
												}
											}
										});
									} else {
										helper.setImageResource(R.id.do_mission_btn,
												R.drawable.button_mission_complete);
									}

								}
							});
						}
					}
					break;
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		if (httpManager != null) {
			httpManager.setHttpCallback(null);
		}
		unregisterActions();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		// Static share fields are cleared each time the view is built, so text from an earlier
		// instance is not reused before a fresh result arrives.
		link = shareText = null;
		return inflater.inflate(R.layout.mission_level_list, null);
	}

	@Override
	public void onDestroy() {
		// Drops pending messages so handleMessage cannot run after the fragment is destroyed.
		super.onDestroy();
		uiHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onGetNormalTaskDetail(MissionInfo info, int status) {
	}

	@Override
	public void onGetTaskLevelDetail(MissionInfo info, int status) {

	}

	/**
	 * Replaces missionList and removes status "3" entries; for example, statuses 1,3,2 leave 1,2.
	 * Message 2 is posted even for a null or empty result, when missionList keeps its previous
	 * content.
	 */
	@Override
	public void onGetNormalTaskList(ArrayList<MissionInfo> missions, int status) {
		if (missions != null && missions.size() > 0) {
			missionList.clear();
			missionList.addAll(missions);
			// Finished entries are collected first and removed afterwards, so the list is not
			// changed while it is being indexed.
			ArrayList<MissionInfo> finishedMission=new ArrayList<>();
			for (int i=0;i<missionList.size();i++){
				MissionInfo mission=missionList.get(i);
				if (mission.getTask_status().equals("3")){
					finishedMission.add(mission);
				}
			}
			if (finishedMission.size()>0){
				missionList.removeAll(finishedMission);
			}
		}
		uiHandler.sendEmptyMessage(2);
	}

	@Override
	public void onGetTaskList(ArrayList<MissionInfo> missions, int week, int status) {

	}

	@Override
	public void onGetHotGoodsList(ArrayList<PointsGood> goods, int status) {

	}

	@Override
	public void onGetNewGoodsList(ArrayList<PointsGood> goods, int status) {

	}

	/**
	 * Same filter using getStatus, skipping null entries; message 0 is posted only for a non-empty
	 * result, so an empty one leaves the screen unchanged.
	 */
	@Override
	public void onGetTaskLevelList(ArrayList<MissionInfo> missions, int status) {
		if (missions != null && missions.size() > 0) {
			missionList.clear();
			missionList.addAll(missions);
			ArrayList<MissionInfo> finishedMission=new ArrayList<>();
			for (int i=0;i<missionList.size();i++){
				MissionInfo mission=missionList.get(i);
				if (mission!=null && mission.getStatus().equals("3")){
					finishedMission.add(mission);
				}
			}
			if (finishedMission.size()>0){

				missionList.removeAll(finishedMission);
			}
			uiHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onGetTaskLevelListFormNew(ArrayList<MissionInfo> missions, MissionInfo.TaskBox box, int status) {
		// Stored before delegating so the footer built for message 0 can read it.
		taskBox = box;
		onGetTaskLevelList(missions, status);
	}

	@Override
	public void onGetPushMsgList(ArrayList<net.dalrira.Message> list, int status) {

	}

	@Override
	public void onResume() {
		// Reloads every time the fragment resumes, so progress made on task screens shows on
		// return.
		super.onResume();
		loadMissions();
	}

	/**
	 * Does nothing when App.isSendDataEnable is false. The level branch returns before
	 * showLoading; the daily and special branches show loading, which uiHandler or actionReceiver
	 * dismisses.
	 */
	protected void loadMissions() {
		if (App.isSendDataEnable()) {
			if(isLevelMode) {
				httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/level_list/index");
				return;
			}
			if (isDailyList) {
				httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/daily_list/daily");
			} else {
				httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/daily_list/special");
			}
			showLoading();
		}
	}

	@Override
	public void onGetTaskMenu(TaskMenuInfo normalInfo,
							  TaskMenuInfo hotInfo, TaskMenuInfo newInfo,
							  TaskMenuInfo levelInfo, int status) {
	}

	@Override
	public void onTimeout() {

	}

	/**
	 * Wrapped so an exception from unregistering is only logged.
	 */
	protected void unregisterActions() {
		try {
			unregisterReceiver3(actionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// All three box images send the same request; which one was tapped makes no difference.
		switch (v.getId()){
			case R.id.box_first_image:
			case R.id.box_second_image:
			case R.id.box_third_image:
				String getBoxUrl = "";
				// Uses the server's new-task URL when the extend-charge URL is non-empty,
				// otherwise a fixed fallback address.
				if(App.serverInfo != null && !TextUtils.isEmpty(App.serverInfo.getExtendChargeUrl())){
					getBoxUrl = App.serverInfo.getNewTaskUrl() + "/Task/rewardbox.action";
				} else {
					getBoxUrl = "https://task.service.example/Task/rewardbox.action";
				}
				// The request is sent only when the box state is "1"; otherwise a toast is shown
				// instead.
				if(taskBox != null && taskBox.state.equals("1")) {
					String jid = App.myVcard.getJid();
					String userName = jid;
					// The username is the part of the jid before "@", or the whole jid if there is
					// none; for example, "abc@host" gives "abc".
					if (jid.contains("@")) {
						userName = jid.substring(0, jid.indexOf("@"));
					}
					TalreraRequestParams params = new TalreraRequestParams(getBoxUrl);
					params.add("username", userName);
					// newtoken is the MD5 of the account token followed by a constant suffix.
					params.add("newtoken", Md5.encode(App.myAccount.getToken() + "<NEWTOKEN_SALT>"));
					params.add("boxlevel", taskBox.level);
					params.addHeader("token", App.myAccount.getToken());

					String timestamp = StringUtils.getMissionDateLine();
					String keyStr = "" + StringUtils.getRandomLiu();

					params.addHeader("timestamp", timestamp);
					params.addHeader("key", keyStr);
					// sign is MD5(MD5(timestamp + username + local mission key) + key), where key
					// is the random value sent in the "key" header.
					params.addHeader("sign", Md5.encode(Md5.encode(timestamp + App.myAccount.getUsername() + TalreraLibManager.getTalreraLibManager().getLocalMissionKey()) + keyStr));
					TalreraHttp.createHttp().get(params, String.class, new OnTalreraResponseListener<String>() {
						AlertDialogUtil dialog = null;

						@Override
						public void onStart() {

						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onFailed(Exception e, int i) {

						}

						@Override
						public void onSucceed(TalreraResponse<String> response) {
							// Success is judged by the "code" response header being "200", not by
							// the body; the URL-decoded "desc" header is shown in a dialog, and
							// the list is then reloaded so the box state refreshes.
							if (response.getHeaders().getValue("code", 0).equals("200")) {
								try {
									dialog = new AlertDialogUtil(getActivity(), false, false,
											"宝箱奖励", "               " + URLDecoder.decode(response.getHeaders().getValues("desc").get(0), "UTF-8") + "               ");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								}
								dialog.setLeftButtonName(getString(R.string.button_iknown));
								dialog.setLeftKeyListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismissDialog();
									}
								});
								dialog.setRightButtonName("");
								dialog.showDialog();

								System.out.println("heihaikej:" + response.get());
								loadMissions();
							} else {
								// On any other code, the decoded "desc" header is shown as a long
								// toast.
								try {
									Toast.makeText(getActivity(), URLDecoder.decode(response.getHeaders().getValues("desc").get(0), "UTF-8"), Toast.LENGTH_LONG).show();
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								}
							}
						}
					});
				} else {
					Toast.makeText(getActivity(), "完成这一章所有的任务,才可开启", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Finds the mission with indexOf, which relies on MissionInfo equality, then scans earlier
	 * entries for status "2". Not found gives -1 and false. Example: statuses 1,2,2 with the third
	 * tapped returns true; an earlier "1" alone never blocks.
	 */
	private boolean hasUncompletedPrevious(MissionInfo mission) {
		int index = missionList.indexOf(mission);
		for(int i=0; i<index; i++){
			MissionInfo prev = missionList.get(i);
			if(prev.getStatus().equals("2")){
				return true;
			}
		}

		return false;
	}

	/**
	 * Registers three actions: NOTIFY_UI_LOGIN_PROCCESS_DONE through the constructor and two more
	 * added below.
	 */
	protected void registerActions() {
		IntentFilter intentFilter = new IntentFilter(
				Events.NOTIFY_UI_LOGIN_PROCCESS_DONE);
		intentFilter.addAction(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD);
		intentFilter.addAction(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT);
		registerReceiver3(actionReceiver, intentFilter);
	}

	/**
	 * Reports the finished task with username, token, task id and type; only the Bundle success is
	 * logged, and errors are ignored.
	 */
	private void requestShareFinish(String taskId, String activityAds) {
		HttpDataAsynHelper.newFinishTaskRequest(App.myAccount.getUsername(), App.myAccount.getToken(), taskId, activityAds, new HttpDataAsynHelper.Callback() {
			@Override
			public void onSuccess(HttpResultWrap t) {

			}

			@Override
			public void onError(Exception e) {

			}

			@Override
			public void onSuccess(Bundle b) {
				ALlog.e("第三方分享 任务分享完成：");
			}
		});
	}

	/**
	 * Sends nothing when App.isSendDataEnable is false; otherwise it broadcasts a request keyed by
	 * task_id with isNormal true, and the reply arrives through actionReceiver.
	 */
	private void receiveAward(MissionInfo mission) {
		if (App.isSendDataEnable()) {
			Intent intent = new Intent(Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS);
			intent.putExtra("id", mission.getTask_id());
			intent.putExtra("isNew", true);
			intent.putExtra("isNormal", true);
			intent.putExtra("isXmission", false);
			sendIntentBroadcast(intent);
		}
	}

	@Override
	public void onConnectFail() {
	}
}
