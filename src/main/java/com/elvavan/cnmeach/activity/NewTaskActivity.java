/*
 * Shows a task screen with a daily tab and a normal tab, each an ALTableView of ALTaskListItem
 * rows, and routes row taps to other screens. onCreate inflates the layout and creates the
 * TaskLoader, and onResume calls loadTasks. The loader answers through onTasksLoaded and
 * onTaskInfoLoaded, which store data in dailyList and the ShareResult fields and post message
 * codes to the handler. showDailyList and showNormalList rebuild the tables from those fields, so
 * they depend on the callbacks having filled them. releaseResources detaches the loader and drops
 * every queued message code.
 */
package com.elvavan.cnmeach.activity;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltenor.view.tableview.ALTableView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.alutils.color.ColorUtil;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.MyGameScrollView;
import net.jalvovia.api.task.request.RequestCallback;
import net.jalvovia.api.task.request.TaskLoader;
import net.dalrira.MissionInfo;
import net.dalrira.ServerConfig;
import net.dalrira.ShareResult;
import net.calnovan.AppSessionUtil;
import net.calnovan.EventType;
import net.calnovan.NetResponse;

/**
 * Acts as its own click listener for the title bar and tab views, and as the RequestCallback its
 * TaskLoader reports to. Loader results arrive through the overridden callback methods below and
 * are handed to the handler as message codes rather than drawn directly.
 */
public class NewTaskActivity extends TitleBarActivity implements android.view.View.OnClickListener, RequestCallback
{

	  /// <summary>
	  /// 返回按钮
	  /// </summary>
	  private ImageButton backButton;
	  
	  /// <summary>
	  /// 提示图标
	  /// </summary>
	  private ImageView hintIcon;
	  
	  /// <summary>
	  /// 聊天信息按钮
	  /// </summary>
	  private ImageButton chatButton;
	  
	  /// <summary>
	  /// 日常任务标识
	  /// </summary>
	  private TextView tabDailyText;
	  
	  /// <summary>
	  /// 常规任务标识
	  /// </summary>
	  private TextView tabNormalText;
	  
	  /// <summary>
	  /// 日常任务滚动控件
	  /// </summary>
	  MyGameScrollView dailyScroll;
	  
	  /// <summary>
	  /// 日常任务表
	  /// </summary>
	  ALTableView dailyTable;
	  
	  /// <summary>
	  /// 常规任务滚动控件
	  /// </summary>
	  MyGameScrollView normalScroll;
	  
	  /// <summary>
	  /// 常规任务表
	  /// </summary>
	  ALTableView normalTable;
	  
	  
	  /**
	   * Passed to App.registerActivity in onCreate; App.unregisterActivity in releaseResources
	   * receives only the activity itself.
	   */
	  private final String TAG = "NewTaskActivity";
	  /// <summary>
	  /// 日常任务标识值
	  /// </summary>
	  private final int TAB_CODE_DAILY = 1;
	  
	  /// <summary>
	  /// 常规任务标识值
	  /// </summary>
	  private final int TAB_CODE_NORMAL = 2;
	  
	  /// <summary>
	  /// 当前标签码
	  /// </summary>
	  private int currentTab = TAB_CODE_DAILY;
	  
	  /// <summary>
	  /// 待处理的任务
	  /// </summary>
	  private java.util.ArrayList pendingTasks = new java.util.ArrayList();
	  
	  /// <summary>
	  /// 任务加载器
	  /// </summary>
	  private TaskLoader taskLoader;

	  /// <summary>
	  /// 常规任务item 
	  /// </summary>
	  private com.caltenor.view.tableview.ALTaskListItem firstItem, secondItem,  fourthItem;
	  
	  /// <summary>
	  /// 常规任务结果
	  /// </summary>
	  private ShareResult firstResult;
	  /**
	   * Unlike firstResult and thirdResult, these two have package access, so other classes in
	   * this package can read them. All four results are replaced together, and only when
	   * onTaskInfoLoaded gets status 200.
	   */
	  ShareResult secondResult, fourthResult;
	  
	  /// <summary>
	  /// 常规任务结果
	  /// </summary>
	  private ShareResult thirdResult;
	  
	  /// <summary>
	  /// 成功消息码
	  /// </summary>
	  private final int MSG_RESULT_OK = 3;
	  
	  /// <summary>
	  /// 失败消息码
	  /// </summary>
	  private final int MSG_RESULT_FAIL = 4;
	  
	  /// <summary>
	  /// 日常任务数据列表
	  /// </summary>
	  java.util.ArrayList<MissionInfo> dailyList = new java.util.ArrayList<MissionInfo>();
	  
	  /// <summary>
	  /// 日常任务item1 
	  /// </summary>
	  private com.caltenor.view.tableview.ALTaskListItem dailyItem1;
	  
	  /// <summary>
	  /// 日常任务item2
	  /// </summary>
	  private com.caltenor.view.tableview.ALTaskListItem dailyItem2;
	  
	  /// <summary>
	  /// 日常任务item3
	  /// </summary>
	  private com.caltenor.view.tableview.ALTaskListItem dailyItem3;
	  
	  /// <summary>
	  /// 日常任务item4
	  /// </summary>
	  private com.caltenor.view.tableview.ALTaskListItem dailyItem4;
	  
	  /// <summary>
	  /// 日常任务item5
	  /// </summary>
	  private com.caltenor.view.tableview.ALTaskListItem dailyItem5;
	  
	  /// <summary>
	  /// 日常任务-list加载完成
	  /// </summary>
	  private final int MSG_LIST_READY = 5;
	  
	  /// <summary>
	  /// 日常任务-list为空
	  /// </summary>
	  private final int MSG_LIST_EMPTY = 6;
	  
	  /// <summary>
	  /// 最后一次显示时间
	  /// </summary>
	  private long lastShownTime;
	  
	  /// <summary>
	  /// 一天毫秒数
	  /// </summary>
	  private final long ONEDAY_MILLIS = 24 * 60 * 60 * 1000;
	  
	  /// <summary>
	  /// 首次访问任务界面
	  /// </summary>
	  private boolean firstVisit = true;
	  
	  /// <summary>
	  /// 显示的item Id list
	  /// </summary>
	  java.util.ArrayList shownItemIds = new java.util.ArrayList();
	  
	  /// <summary>
	  /// 第一个item Id
	  /// </summary>
	  private final int itemId_first = 11;
	  
	  /// <summary>
	  /// 第二个item Id
	  /// </summary>
	  private final int itemId_second = 12;
	  
	  /// <summary>
	  /// 第四个item Id
	  /// </summary>
	  private final int itemId_fourth = 14;
	  
	  /// <summary>
	  /// 第三个item Id
	  /// </summary>
	  private final int itemId_third = 13;
	  
	  /// <summary>
	  /// handler
	  /// </summary>
	private android.os.Handler handler = new TaskMessageHandler(this);

	  /// <summary>
	  /// 按当前标签刷新
	  /// </summary>
	  private void refreshTab(int type)
	  {
		// Posts an empty message whose what is currentTab: 1 for daily, 2 for normal. The type
		// argument is not read, and both call sites pass currentTab, so the result is the same.
		// The message is queued, not handled during this call, so whatever handles it runs after
		// the calling method has returned.
		handler.sendEmptyMessage(currentTab);
	  }

	  /// <summary>
	  /// 打开任务详情界面
	  /// </summary>
	  /// <param name="info">Info.</param>
	  private void openDetail(MissionInfo info)
	  {
		  // Opens the mission detail screen for a type 5 task; openTask calls it when
		  // AppSessionUtil.isMissionDetailEnabled() is true.
		  android.content.Intent intent = new android.content.Intent(this, com.elvavan.cnmeach.newpack.activity.NewMissionDetailActivity.class);
		  // Writes the fixed value "60000" into the passed object itself before it is put into the
		  // intent, so the caller's MissionInfo keeps that value after this returns.
		  info.setTaskValue("60000");
		  intent.putExtra("info", info);
		  // These flags are fixed: isNormal is always false and isXmission always true, whatever
		  // the caller's isNormal was.
		  intent.putExtra("isNormal", false);
		  intent.putExtra("isXmission", true);
		  launchActivity(intent);
	  }


	  /**
	   * Decides what a tap on a task row does. Type 5 tasks go to the X-mission screens and every
	   * other task goes to MissionListActivity. A locked task of either kind shows a toast and
	   * opens nothing. position and isNormal are only forwarded as extras, and both are dropped on
	   * the detail path. A null info skips every check and reaches the MissionListActivity launch
	   * with a null "info" extra.
	   */
	  private void openTask(MissionInfo info, boolean isNormal, int position)
	  { 
		  // 类型为5的任务进入X任务界面
		  if (info != null && info.getType() == 5)
		  {
			  // The inner null check repeats the outer one and always passes here; a locked type 5
			  // task is stopped before any screen opens.
			  if (info != null && info.isLocked())
			  { 
				  // The toast names a task that is still open in dailyList. pickIncompleteTitle
				  // returns the last unlocked entry's title, or null when every entry is locked or
				  // the list is empty.
				  String taskName = pickIncompleteTitle();
				  // TextUtils.isEmpty covers both null and "", so an empty list and an unlocked
				  // task with an empty title both show the all-finished toast.
				  if (android.text.TextUtils.isEmpty(taskName))
				  {
					  ToastManager.getInstance().show(getString(R.string.fixed_package_task_all_finish));
					  return;
				  }
				  // The format gets the unlocked task's title first and the tapped task's title
				  // second; for example, "Sign in" and then "Share twice" when "Share twice" is
				  // the locked task that was tapped.
				  String showString = String.format(getString(R.string.fixed_package_task_unfinish), taskName, info.getTitle());
				  ToastManager.getInstance().show(showString);
				  return;
			  }

			  // The detail screen takes precedence over XmissionActivity; the launch below runs
			  // only when this switch is off.
			  if (AppSessionUtil.isMissionDetailEnabled())
			  {
				  openDetail(info);
				  return;
			  }

			  android.content.Intent intent = new android.content.Intent(this, com.elvavan.cnmeach.newpack.activity.XmissionActivity.class);

			  intent.putExtra("position", position);
			  intent.putExtra("info", info);
			  intent.putExtra("isNormal", isNormal);
			  launchActivity(intent);
			  return;

		  }

		  // Same lock handling as in the type 5 branch, so a locked task of any type never reaches
		  // a launch.
		  if (info != null && info.isLocked())
		  { 
			  String taskName = pickIncompleteTitle();
			  if (android.text.TextUtils.isEmpty(taskName))
			  {
				  ToastManager.getInstance().show(getString(R.string.fixed_package_task_all_finish));
				  return;
			  }
			  String showString = String.format(getString(R.string.fixed_package_task_unfinish), taskName, info.getTitle());
			  ToastManager.getInstance().show(showString);
			  return;
		  }

		  // Reached for any unlocked task whose type is not 5, and also for a null info.
		  android.content.Intent intent = new android.content.Intent(this, com.elvavan.cnmeach.newpack.activity.MissionListActivity.class);

		  intent.putExtra("position", position);
		  intent.putExtra("info", info);
		  intent.putExtra("isNormal", isNormal);
		  launchActivity(intent);
	  }
	  

	  /**
	   * Must run after inflateCustomView in onCreate, because every findViewById here looks in
	   * that layout. Without the layout the lookups return null and the setOnClickListener calls
	   * throw NullPointerException.
	   */
	  private void initViews()
	  {
		  
		  // setupTitleBar gets the back button view here, and onResume calls it again with the
		  // same view each time the screen comes back.
		  setupTitleBar(findViewById(R.id.titlebar_btn_back_normal));

		  backButton = (ImageButton) findViewById(R.id.titlebar_btn_back_normal);
		  backButton.setOnClickListener(this);
		  backButton.setImageResource(R.drawable.identify_back);

		  setTitleBarMode(TitleBarMode.NON);

		  // hintIcon is kept so that onNetResponse can pass it to NewMessageHint.update.
		  hintIcon = (ImageView) findViewById(R.id.titlebar_update_hint);

		  chatButton = (ImageButton) findViewById(R.id.titlebar_btn_right_chat);
		  chatButton.setOnClickListener(this);

		  // Both tab labels send their clicks to onClick, which changes currentTab and posts it
		  // through refreshTab.
		  tabDailyText = (TextView) findViewById(R.id.tequan_tab_daily_text);
		  tabDailyText.setOnClickListener(this);

		  tabNormalText = (TextView) findViewById(R.id.tequan_tab_normal_text);
		  tabNormalText.setOnClickListener(this);

		  dailyScroll = (MyGameScrollView) findViewById(R.id.task_daily_table_group_scroll);
		  normalScroll = (MyGameScrollView) findViewById(R.id.task_normal_table_group_scroll);

		  // Posts the starting tab, which is daily unless something changed it, before the tables
		  // below are assigned. The post is queued, so it is handled only after this method
		  // returns and both tables are set.
		  refreshTab(currentTab);

		  normalTable = (ALTableView) findViewById(R.id.task_normal_table_group);

		  dailyTable = (ALTableView) findViewById(R.id.task_daily_table_group);

		  ((TextView) findViewById(R.id.tequan_tab_daily_text)).setTextColor(ColorUtil.getColor(this, R.color.home_botton_font_selected));
		  ((TextView) findViewById(R.id.tequan_tab_normal_text)).setTextColor(ColorUtil.getColor(this, R.color.home_botton_font));
	  }
	  
	  /// <summary>
	  /// 从日常任务选择未锁定任务的标题
	  /// </summary>
	  /// <returns>最后一个未锁定任务的标题，没有则为null</returns>
	  private String pickIncompleteTitle()
	  {
		  // Scans the whole list and overwrites title at each unlocked entry, so the last unlocked
		  // one wins. For [A unlocked, B locked, C unlocked] it returns C's title; for an
		  // all-locked or empty list it returns null.
		  String title = null;
		  for (MissionInfo info : dailyList)
		  {
			if (!info.isLocked())
			{
				title = info.getTitle();
			}
		  }
		  return title;
	  }
	  
	  /// <summary>
	  /// 显示日常任务列表
	  /// </summary>
	  final void showDailyList()
	  {
		  // With a null or empty list nothing is cleared, built or committed, so the table keeps
		  // showing whatever it showed last.
		  if (dailyList != null && dailyList.size() > 0)
		  {

			  dailyTable.clear();

			  // A new DailyTaskClickListener is attached on every rebuild.
			  dailyTable.setClickListener(new DailyTaskClickListener(this));

			  // size is at least 1 here because of the guard above.
			  int size = dailyList.size();
			  dailyTable.clear();

			  // Each row sits in its own section, added just before the row's cell; the later rows
			  // keep the same addSection-then-addCell order.
			  dailyTable.addSection(R.layout.simple_table_section);
			  dailyItem1 = new com.caltenor.view.tableview.ALTaskListItem(this);
			  com.caltenor.view.tableview.TableItemCell dailyCell1 = new com.caltenor.view.tableview.TableItemCell(dailyItem1);
			  dailyItem1.setTitle("");
			  dailyItem1.setTitle(dailyList.get(0).getTitle());
			  dailyItem1.reset();
			  // Daily rows hide every reward image and the exp, medal and subtitle views. The gold
			  // text slot is reused for the row's status text, which the branches below fill in.
			  dailyItem1.setGoneJiangImgGold(true);
			  dailyItem1.setGoneJiangImgSilver(true);
			  dailyItem1.setGoneJiangImgMeili(true);
			  dailyItem1.setGoneJiangTxtExp(true);
			  dailyItem1.setGoneJiangTxtXunzhang(true);
			  dailyItem1.setGoneSubtitle(true);

			  dailyItem1.setTitleColor(android.graphics.Color.parseColor("#303030"));
			  // Locked comes before completion: a locked entry shows the already-made text in
			  // grey, whatever its progress.
			  if (dailyList.get(0).isLocked())
			  {
				  dailyItem1.setGoneJiangTxtSilver(true);
				  dailyItem1.setGoneJiangTxtGold(false);
				  dailyItem1.setJiangTxtGold("");
				  dailyItem1.setJiangTxtGold(getString(R.string.others_already_make));
				  dailyItem1.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
			  }
			  else
			  {
				  // Completion needs progress to equal target exactly. 5 of 5 shows the finished
				  // text in orange, while 3 of 5, or 6 of 5, falls through to the counter below.
				  if (dailyList.get(0).getProgress() == dailyList.get(0).getTarget())
				  {
					  dailyItem1.setGoneJiangTxtSilver(true);
					  dailyItem1.setGoneJiangTxtGold(false);
					  dailyItem1.setJiangTxtGold("");
					  dailyItem1.setJiangTxtGold(getString(R.string.task_finished_string));
					  dailyItem1.setJiangTxtGoldColor(android.graphics.Color.parseColor("#ff9c00"));
				  }
				  else
				  {
					  // The silver text view is made visible and given a color, but this method
					  // gives it no text.
					  dailyItem1.setGoneJiangTxtSilver(false);
					  dailyItem1.setGoneJiangTxtGold(false);
					  dailyItem1.setJiangTxtGold("");
					  // The format receives progress and then target; for example, 3 and 5 for a
					  // task three steps into five.
					  dailyItem1.setJiangTxtGold(String.format(getString(R.string.fixed_point_number), dailyList.get(0).getProgress(), dailyList.get(0).getTarget()));
					  dailyItem1.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
					  dailyItem1.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
				  }
			  }

			  // The first row always gets the top-cap background; the later rows get their
			  // backgrounds by position in the cases below.
			  dailyItem1.setDrawable(R.drawable.alitem_mission_topcap);
			  // The cell was built around dailyItem1 before the item was set up, so the settings
			  // above apply to the item in the added cell.
			  dailyTable.addCell(dailyCell1);

			  // Rows 2 to 5 are added for sizes 2 to 5, each case repeating the earlier rows.
			  // Lists longer than five are drawn as five rows; a single entry shows the first row alone.
			  switch (Math.min(size, 5))
			  {
				// Two entries: the second row, at index 1, gets the mid-cap background, so a
				// two-row table has no bottom-cap row.
				case 2:
				{
					//Item 2
					dailyTable.addSection(R.layout.simple_table_section);
					dailyItem2 = new com.caltenor.view.tableview.ALTaskListItem(this);
					com.caltenor.view.tableview.TableItemCell dailyCell2 = new com.caltenor.view.tableview.TableItemCell(dailyItem2);
					dailyItem2.setTitle("");
					dailyItem2.setTitle(dailyList.get(1).getTitle());
					dailyItem2.reset();
					dailyItem2.setGoneJiangImgGold(true);
					dailyItem2.setGoneJiangImgSilver(true);
					dailyItem2.setGoneJiangImgMeili(true);
					dailyItem2.setGoneJiangTxtExp(true);
					dailyItem2.setGoneJiangTxtXunzhang(true);
					dailyItem2.setGoneSubtitle(true);

					dailyItem2.setTitleColor(android.graphics.Color.parseColor("#303030"));
					if (dailyList.get(1).isLocked())
					{
						dailyItem2.setGoneJiangTxtSilver(true);
						dailyItem2.setGoneJiangTxtGold(false);
						dailyItem2.setJiangTxtGold("");
						dailyItem2.setJiangTxtGold(getString(R.string.others_already_make));
						dailyItem2.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
					}
					else
					{
						if (dailyList.get(1).getProgress() == dailyList.get(1).getTarget())
						{
							dailyItem2.setGoneJiangTxtSilver(true);
							dailyItem2.setGoneJiangTxtGold(false);
							dailyItem2.setJiangTxtGold("");
							dailyItem2.setJiangTxtGold(getString(R.string.task_finished_string));
							dailyItem2.setJiangTxtGoldColor(android.graphics.Color.parseColor("#ff9c00"));
						}
						else
						{
							dailyItem2.setGoneJiangTxtSilver(false);
							dailyItem2.setGoneJiangTxtGold(false);
							dailyItem2.setJiangTxtGold("");
							dailyItem2.setJiangTxtGold(String.format(getString(R.string.fixed_point_number), dailyList.get(1).getProgress(), dailyList.get(1).getTarget()));
							dailyItem2.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
							dailyItem2.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
						}
					}

					dailyItem2.setDrawable(R.drawable.alitem_mission_midcap);
					dailyTable.addCell(dailyCell2);

					break;
				}
				// Three entries: rows at indexes 1 and 2, the last one with the bottom-cap
				// background.
				case 3:
				{
					//Item 2
					dailyTable.addSection(R.layout.simple_table_section);
					dailyItem2 = new com.caltenor.view.tableview.ALTaskListItem(this);
					com.caltenor.view.tableview.TableItemCell dailyCell2 = new com.caltenor.view.tableview.TableItemCell(dailyItem2);
					dailyItem2.setTitle("");
					dailyItem2.setTitle(dailyList.get(1).getTitle());
					dailyItem2.reset();
					dailyItem2.setGoneJiangImgGold(true);
					dailyItem2.setGoneJiangImgSilver(true);
					dailyItem2.setGoneJiangImgMeili(true);
					dailyItem2.setGoneJiangTxtExp(true);
					dailyItem2.setGoneJiangTxtXunzhang(true);
					dailyItem2.setGoneSubtitle(true);

					dailyItem2.setTitleColor(android.graphics.Color.parseColor("#303030"));
					if (dailyList.get(1).isLocked())
					{
						dailyItem2.setGoneJiangTxtSilver(true);
						dailyItem2.setGoneJiangTxtGold(false);
						dailyItem2.setJiangTxtGold("");
						dailyItem2.setJiangTxtGold(getString(R.string.others_already_make));
						dailyItem2.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
					}
					else
					{
						if (dailyList.get(1).getProgress() == dailyList.get(1).getTarget())
						{
							dailyItem2.setGoneJiangTxtSilver(true);
							dailyItem2.setGoneJiangTxtGold(false);
							dailyItem2.setJiangTxtGold("");
							dailyItem2.setJiangTxtGold(getString(R.string.task_finished_string));
							dailyItem2.setJiangTxtGoldColor(android.graphics.Color.parseColor("#ff9c00"));
						}
						else
						{
							dailyItem2.setGoneJiangTxtSilver(false);
							dailyItem2.setGoneJiangTxtGold(false);
							dailyItem2.setJiangTxtGold("");
							dailyItem2.setJiangTxtGold(String.format(getString(R.string.fixed_point_number), dailyList.get(1).getProgress(), dailyList.get(1).getTarget()));
							dailyItem2.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
							dailyItem2.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
						}
					}

					dailyItem2.setDrawable(R.drawable.alitem_mission_midcap);
					dailyTable.addCell(dailyCell2);

					dailyTable.addSection(R.layout.simple_table_section);
					dailyItem3 = new com.caltenor.view.tableview.ALTaskListItem(this);
					com.caltenor.view.tableview.TableItemCell dailyCell3 = new com.caltenor.view.tableview.TableItemCell(dailyItem3);
					dailyItem3.setTitle("");
					dailyItem3.setTitle(dailyList.get(2).getTitle());
					dailyItem3.reset();
					dailyItem3.setGoneJiangImgGold(true);
					dailyItem3.setGoneJiangImgSilver(true);
					dailyItem3.setGoneJiangImgMeili(true);
					dailyItem3.setGoneJiangTxtExp(true);
					dailyItem3.setGoneJiangTxtXunzhang(true);
					dailyItem3.setGoneSubtitle(true);

					dailyItem3.setTitleColor(android.graphics.Color.parseColor("#303030"));
					if (dailyList.get(2).isLocked())
					{
						dailyItem3.setGoneJiangTxtSilver(true);
						dailyItem3.setGoneJiangTxtGold(false);
						dailyItem3.setJiangTxtGold("");
						dailyItem3.setJiangTxtGold(getString(R.string.others_already_make));
						dailyItem3.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
					}
					else
					{
						if (dailyList.get(2).getProgress() == dailyList.get(2).getTarget())
						{
							dailyItem3.setGoneJiangTxtSilver(true);
							dailyItem3.setGoneJiangTxtGold(false);
							dailyItem3.setJiangTxtGold("");
							dailyItem3.setJiangTxtGold(getString(R.string.task_finished_string));
							dailyItem3.setJiangTxtGoldColor(android.graphics.Color.parseColor("#ff9c00"));
						}
						else
						{
							dailyItem3.setGoneJiangTxtSilver(false);
							dailyItem3.setGoneJiangTxtGold(false);
							dailyItem3.setJiangTxtGold("");
							dailyItem3.setJiangTxtGold(String.format(getString(R.string.fixed_point_number), dailyList.get(2).getProgress(), dailyList.get(2).getTarget()));
							dailyItem3.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
							dailyItem3.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
						}
					}

					dailyItem3.setDrawable(R.drawable.alitem_mission_botcap);
					dailyTable.addCell(dailyCell3);

					break;
				}
				// Four entries: indexes 1 to 3, with the boctop-cap background on the fourth row
				// after the bottom-cap third row.
				case 4:
				{
					//Item 2
					dailyTable.addSection(R.layout.simple_table_section);
					dailyItem2 = new com.caltenor.view.tableview.ALTaskListItem(this);
					com.caltenor.view.tableview.TableItemCell dailyCell2 = new com.caltenor.view.tableview.TableItemCell(dailyItem2);
					dailyItem2.setTitle("");
					dailyItem2.setTitle(dailyList.get(1).getTitle());
					dailyItem2.reset();
					dailyItem2.setGoneJiangImgGold(true);
					dailyItem2.setGoneJiangImgSilver(true);
					dailyItem2.setGoneJiangImgMeili(true);
					dailyItem2.setGoneJiangTxtExp(true);
					dailyItem2.setGoneJiangTxtXunzhang(true);
					dailyItem2.setGoneSubtitle(true);

					dailyItem2.setTitleColor(android.graphics.Color.parseColor("#303030"));
					if (dailyList.get(1).isLocked())
					{
						dailyItem2.setGoneJiangTxtSilver(true);
						dailyItem2.setGoneJiangTxtGold(false);
						dailyItem2.setJiangTxtGold("");
						dailyItem2.setJiangTxtGold(getString(R.string.others_already_make));
						dailyItem2.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
					}
					else
					{
						if (dailyList.get(1).getProgress() == dailyList.get(1).getTarget())
						{
							dailyItem2.setGoneJiangTxtSilver(true);
							dailyItem2.setGoneJiangTxtGold(false);
							dailyItem2.setJiangTxtGold("");
							dailyItem2.setJiangTxtGold(getString(R.string.task_finished_string));
							dailyItem2.setJiangTxtGoldColor(android.graphics.Color.parseColor("#ff9c00"));
						}
						else
						{
							dailyItem2.setGoneJiangTxtSilver(false);
							dailyItem2.setGoneJiangTxtGold(false);
							dailyItem2.setJiangTxtGold("");
							dailyItem2.setJiangTxtGold(String.format(getString(R.string.fixed_point_number), dailyList.get(1).getProgress(), dailyList.get(1).getTarget()));
							dailyItem2.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
							dailyItem2.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
						}
					}

					dailyItem2.setDrawable(R.drawable.alitem_mission_midcap);
					dailyTable.addCell(dailyCell2);

					dailyTable.addSection(R.layout.simple_table_section);
					dailyItem3 = new com.caltenor.view.tableview.ALTaskListItem(this);
					com.caltenor.view.tableview.TableItemCell dailyCell3 = new com.caltenor.view.tableview.TableItemCell(dailyItem3);
					dailyItem3.setTitle("");
					dailyItem3.setTitle(dailyList.get(2).getTitle());
					dailyItem3.reset();
					dailyItem3.setGoneJiangImgGold(true);
					dailyItem3.setGoneJiangImgSilver(true);
					dailyItem3.setGoneJiangImgMeili(true);
					dailyItem3.setGoneJiangTxtExp(true);
					dailyItem3.setGoneJiangTxtXunzhang(true);
					dailyItem3.setGoneSubtitle(true);

					dailyItem3.setTitleColor(android.graphics.Color.parseColor("#303030"));
					if (dailyList.get(2).isLocked())
					{
						dailyItem3.setGoneJiangTxtSilver(true);
						dailyItem3.setGoneJiangTxtGold(false);
						dailyItem3.setJiangTxtGold("");
						dailyItem3.setJiangTxtGold(getString(R.string.others_already_make));
						dailyItem3.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
					}
					else
					{
						if (dailyList.get(2).getProgress() == dailyList.get(2).getTarget())
						{
							dailyItem3.setGoneJiangTxtSilver(true);
							dailyItem3.setGoneJiangTxtGold(false);
							dailyItem3.setJiangTxtGold("");
							dailyItem3.setJiangTxtGold(getString(R.string.task_finished_string));
							dailyItem3.setJiangTxtGoldColor(android.graphics.Color.parseColor("#ff9c00"));
						}
						else
						{
							dailyItem3.setGoneJiangTxtSilver(false);
							dailyItem3.setGoneJiangTxtGold(false);
							dailyItem3.setJiangTxtGold("");
							dailyItem3.setJiangTxtGold(String.format(getString(R.string.fixed_point_number), dailyList.get(2).getProgress(), dailyList.get(2).getTarget()));
							dailyItem3.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
							dailyItem3.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
						}
					}

					dailyItem3.setDrawable(R.drawable.alitem_mission_botcap);
					dailyTable.addCell(dailyCell3);
					dailyTable.addSection(R.layout.simple_table_section);

					dailyItem4 = new com.caltenor.view.tableview.ALTaskListItem(this);
					com.caltenor.view.tableview.TableItemCell dailyCell4 = new com.caltenor.view.tableview.TableItemCell(dailyItem4);
					dailyItem4.setTitle("");
					dailyItem4.setTitle(dailyList.get(3).getTitle());
					dailyItem4.reset();
					dailyItem4.setGoneJiangImgGold(true);
					dailyItem4.setGoneJiangImgSilver(true);
					dailyItem4.setGoneJiangImgMeili(true);
					dailyItem4.setGoneJiangTxtExp(true);
					dailyItem4.setGoneJiangTxtXunzhang(true);
					dailyItem4.setGoneSubtitle(true);
					dailyItem4.setTitleColor(android.graphics.Color.parseColor("#303030"));
					if (dailyList.get(3).isLocked())
					{
						dailyItem4.setGoneJiangTxtSilver(true);
						dailyItem4.setGoneJiangTxtGold(false);
						dailyItem4.setJiangTxtGold("");
						dailyItem4.setJiangTxtGold(getString(R.string.others_already_make));
						dailyItem4.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
					}
					else
					{
						if (dailyList.get(3).getProgress() == dailyList.get(3).getTarget())
						{
							dailyItem4.setGoneJiangTxtSilver(true);
							dailyItem4.setGoneJiangTxtGold(false);
							dailyItem4.setJiangTxtGold("");
							dailyItem4.setJiangTxtGold(getString(R.string.task_finished_string));
							dailyItem4.setJiangTxtGoldColor(android.graphics.Color.parseColor("#ff9c00"));
						}
						else
						{
							dailyItem4.setGoneJiangTxtSilver(false);
							dailyItem4.setGoneJiangTxtGold(false);
							dailyItem4.setJiangTxtGold("");
							dailyItem4.setJiangTxtGold(String.format(getString(R.string.fixed_point_number), dailyList.get(3).getProgress(), dailyList.get(3).getTarget()));
							dailyItem4.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
							dailyItem4.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
						}
					}

					dailyItem4.setDrawable(R.drawable.alitem_mission_boctopcap);
					dailyTable.addCell(dailyCell4);

					break;
				}
				// Five or more entries: indexes 1 to 4. Entries from index 5 on are never read.
				case 5:
				{
					//Item 2
					dailyTable.addSection(R.layout.simple_table_section);
					dailyItem2 = new com.caltenor.view.tableview.ALTaskListItem(this);
					com.caltenor.view.tableview.TableItemCell dailyCell2 = new com.caltenor.view.tableview.TableItemCell(dailyItem2);
					dailyItem2.setTitle("");
					dailyItem2.setTitle(dailyList.get(1).getTitle());
					dailyItem2.reset();
					dailyItem2.setGoneJiangImgGold(true);
					dailyItem2.setGoneJiangImgSilver(true);
					dailyItem2.setGoneJiangImgMeili(true);
					dailyItem2.setGoneJiangTxtExp(true);
					dailyItem2.setGoneJiangTxtXunzhang(true);
					dailyItem2.setGoneSubtitle(true);

					dailyItem2.setTitleColor(android.graphics.Color.parseColor("#303030"));
					if (dailyList.get(1).isLocked())
					{
						dailyItem2.setGoneJiangTxtSilver(true);
						dailyItem2.setGoneJiangTxtGold(false);
						dailyItem2.setJiangTxtGold("");
						dailyItem2.setJiangTxtGold(getString(R.string.others_already_make));
						dailyItem2.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
					}
					else
					{
						if (dailyList.get(1).getProgress() == dailyList.get(1).getTarget())
						{
							dailyItem2.setGoneJiangTxtSilver(true);
							dailyItem2.setGoneJiangTxtGold(false);
							dailyItem2.setJiangTxtGold("");
							dailyItem2.setJiangTxtGold(getString(R.string.task_finished_string));
							dailyItem2.setJiangTxtGoldColor(android.graphics.Color.parseColor("#ff9c00"));
						}
						else
						{
							dailyItem2.setGoneJiangTxtSilver(false);
							dailyItem2.setGoneJiangTxtGold(false);
							dailyItem2.setJiangTxtGold("");
							dailyItem2.setJiangTxtGold(String.format(getString(R.string.fixed_point_number), dailyList.get(1).getProgress(), dailyList.get(1).getTarget()));
							dailyItem2.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
							dailyItem2.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
						}
					}

					dailyItem2.setDrawable(R.drawable.alitem_mission_midcap);
					dailyTable.addCell(dailyCell2);

					dailyTable.addSection(R.layout.simple_table_section);
					dailyItem3 = new com.caltenor.view.tableview.ALTaskListItem(this);
					com.caltenor.view.tableview.TableItemCell dailyCell3 = new com.caltenor.view.tableview.TableItemCell(dailyItem3);
					dailyItem3.setTitle("");
					dailyItem3.setTitle(dailyList.get(2).getTitle());
					dailyItem3.reset();
					dailyItem3.setGoneJiangImgGold(true);
					dailyItem3.setGoneJiangImgSilver(true);
					dailyItem3.setGoneJiangImgMeili(true);
					dailyItem3.setGoneJiangTxtExp(true);
					dailyItem3.setGoneJiangTxtXunzhang(true);
					dailyItem3.setGoneSubtitle(true);

					dailyItem3.setTitleColor(android.graphics.Color.parseColor("#303030"));
					if (dailyList.get(2).isLocked())
					{
						dailyItem3.setGoneJiangTxtSilver(true);
						dailyItem3.setGoneJiangTxtGold(false);
						dailyItem3.setJiangTxtGold("");
						dailyItem3.setJiangTxtGold(getString(R.string.others_already_make));
						dailyItem3.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
					}
					else
					{
						if (dailyList.get(2).getProgress() == dailyList.get(2).getTarget())
						{
							dailyItem3.setGoneJiangTxtSilver(true);
							dailyItem3.setGoneJiangTxtGold(false);
							dailyItem3.setJiangTxtGold("");
							dailyItem3.setJiangTxtGold(getString(R.string.task_finished_string));
							dailyItem3.setJiangTxtGoldColor(android.graphics.Color.parseColor("#ff9c00"));
						}
						else
						{
							dailyItem3.setGoneJiangTxtSilver(false);
							dailyItem3.setGoneJiangTxtGold(false);
							dailyItem3.setJiangTxtGold("");
							dailyItem3.setJiangTxtGold(String.format(getString(R.string.fixed_point_number), dailyList.get(2).getProgress(), dailyList.get(2).getTarget()));
							dailyItem3.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
							dailyItem3.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
						}
					}

					dailyItem3.setDrawable(R.drawable.alitem_mission_botcap);
					dailyTable.addCell(dailyCell3);
					dailyTable.addSection(R.layout.simple_table_section);

					dailyItem4 = new com.caltenor.view.tableview.ALTaskListItem(this);
					com.caltenor.view.tableview.TableItemCell dailyCell4 = new com.caltenor.view.tableview.TableItemCell(dailyItem4);
					dailyItem4.setTitle("");
					dailyItem4.setTitle(dailyList.get(3).getTitle());
					dailyItem4.reset();
					dailyItem4.setGoneJiangImgGold(true);
					dailyItem4.setGoneJiangImgSilver(true);
					dailyItem4.setGoneJiangImgMeili(true);
					dailyItem4.setGoneJiangTxtExp(true);
					dailyItem4.setGoneJiangTxtXunzhang(true);
					dailyItem4.setGoneSubtitle(true);
					dailyItem4.setTitleColor(android.graphics.Color.parseColor("#303030"));
					if (dailyList.get(3).isLocked())
					{
						dailyItem4.setGoneJiangTxtSilver(true);
						dailyItem4.setGoneJiangTxtGold(false);
						dailyItem4.setJiangTxtGold("");
						dailyItem4.setJiangTxtGold(getString(R.string.others_already_make));
						dailyItem4.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
					}
					else
					{
						if (dailyList.get(3).getProgress() == dailyList.get(3).getTarget())
						{
							dailyItem4.setGoneJiangTxtSilver(true);
							dailyItem4.setGoneJiangTxtGold(false);
							dailyItem4.setJiangTxtGold("");
							dailyItem4.setJiangTxtGold(getString(R.string.task_finished_string));
							dailyItem4.setJiangTxtGoldColor(android.graphics.Color.parseColor("#ff9c00"));
						}
						else
						{
							dailyItem4.setGoneJiangTxtSilver(false);
							dailyItem4.setGoneJiangTxtGold(false);
							dailyItem4.setJiangTxtGold("");
							dailyItem4.setJiangTxtGold(String.format(getString(R.string.fixed_point_number), dailyList.get(3).getProgress(), dailyList.get(3).getTarget()));
							dailyItem4.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
							dailyItem4.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
						}
					}

					dailyItem4.setDrawable(R.drawable.alitem_mission_boctopcap);
					dailyTable.addCell(dailyCell4);

					dailyTable.addSection(R.layout.simple_table_section);
					dailyItem5 = new com.caltenor.view.tableview.ALTaskListItem(this);
					com.caltenor.view.tableview.TableItemCell dailyCell5 = new com.caltenor.view.tableview.TableItemCell(dailyItem5);
					dailyItem5.setTitle("");
					dailyItem5.setTitle(dailyList.get(4).getTitle());
					dailyItem5.reset();
					dailyItem5.setGoneJiangImgGold(true);
					dailyItem5.setGoneJiangImgSilver(true);
					dailyItem5.setGoneJiangImgMeili(true);
					dailyItem5.setGoneJiangTxtExp(true);
					dailyItem5.setGoneJiangTxtXunzhang(true);
					dailyItem5.setGoneSubtitle(true);

					dailyItem5.setTitleColor(android.graphics.Color.parseColor("#303030"));

					// Same three states as the other rows; only the order of the color and text
					// calls differs.
					if (dailyList.get(4).isLocked())
					{
						dailyItem5.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
						dailyItem5.setGoneJiangTxtSilver(true);
						dailyItem5.setGoneJiangTxtGold(false);
						dailyItem5.setJiangTxtGold("");
						dailyItem5.setJiangTxtGold(getString(R.string.others_already_make));
					}
					else
					{
						if (dailyList.get(4).getProgress() == dailyList.get(4).getTarget())
						{
							dailyItem5.setJiangTxtGoldColor(android.graphics.Color.parseColor("#ff9c00"));
							dailyItem5.setGoneJiangTxtSilver(true);
							dailyItem5.setGoneJiangTxtGold(false);
							dailyItem5.setJiangTxtGold("");
							dailyItem5.setJiangTxtGold(getString(R.string.task_finished_string));
						}
						else
						{
							dailyItem5.setGoneJiangTxtSilver(false);
							dailyItem5.setGoneJiangTxtGold(false);
							dailyItem5.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
							dailyItem5.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
							dailyItem5.setJiangTxtGold("");
							dailyItem5.setJiangTxtGold(String.format(getString(R.string.fixed_point_number), dailyList.get(4).getProgress(), dailyList.get(4).getTarget()));
						}
					}

					// The fifth row gets the samll-top-cap background.
					dailyItem5.setDrawable(R.drawable.alitem_mission_samlltopcap);
					dailyTable.addCell(dailyCell5);

					break;
				}
				// Only a size of 1 reaches here, since the guard rules out 0 and Math.min caps
				// larger sizes at 5.
				default:

					break;
			  }

			  // commit runs once, after all sections and cells are added, and only when the guard
			  // above passed.
			  dailyTable.commit();
		  }

	  }
	  
	  /// <summary>
	  /// 显示常规任务列表
	  /// </summary>
	  final void showNormalList()
	  {
		  
		  // Cleared on every call, so when all three results are null the table is committed with
		  // no rows.
		  normalTable.clear();

		  // A new NormalTaskClickListener is attached on every rebuild.
		  normalTable.setClickListener(new NormalTaskClickListener(this));
		  
		  // Rows are added in the order first, second, fourth, each only when its result is
		  // non-null, so a missing result moves the later rows up.
		  if (firstResult != null)
		  {
			  normalTable.addSection(R.layout.simple_table_section);
			  firstItem = new com.caltenor.view.tableview.ALTaskListItem(this);
			  com.caltenor.view.tableview.TableItemCell cell1 = new com.caltenor.view.tableview.TableItemCell(firstItem);
			  firstItem.setTitle("");
			  firstItem.setTitle(firstResult.getTitle());
			  // The counter is done over done plus remaining: 3 done with 2 remaining passes 3 and
			  // 5 to the format.
			  String progress = String.format(getString(R.string.fixed_point_number), firstResult.getDoneCount(), firstResult.getDoneCount() + firstResult.getRemainingCount());
			  firstItem.setAlreadyTxt("");
			  firstItem.setAlreadyTxt(progress);
			  firstItem.setTitleColor(android.graphics.Color.parseColor("#303030"));
			  firstItem.setAlreadyTxtColor(android.graphics.Color.parseColor("#787878"));
			  firstItem.setNoTxtColor(android.graphics.Color.parseColor("#787878"));
			  firstItem.setSubtitle(getString(R.string.is_complete));

			  firstItem.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
			  firstItem.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
			  firstItem.setJiangTxtMeiliColor(android.graphics.Color.parseColor("#787878"));
			  firstItem.setJiangTxtExpColor(android.graphics.Color.parseColor("#787878"));
			  firstItem.setJiangTxtXunzhangColor(android.graphics.Color.parseColor("#787878"));

			  firstItem.setJiangImgGold(R.drawable.alitem_jiang_gold);
			  firstItem.setJiangImgSilver(R.drawable.alitem_jiang_friendmoney);
			  firstItem.setJiangImgMeili(R.drawable.alitem_jiang_meili);
			  firstItem.setJiangImgExp(R.drawable.alitem_jiang_exp);
			  firstItem.setJiangImgXunzhang(R.drawable.alitem_jiang_xunzhang);

			  firstItem.setJiangTxtSilver("");
			  firstItem.setJiangTxtSilver(String.valueOf(firstResult.getSilver())); 
			  firstItem.setJiangTxtMeili("");
			  firstItem.setJiangTxtMeili(String.valueOf(firstResult.getCharm()));
			  firstItem.setJiangTxtExp("");
			  firstItem.setJiangTxtExp(String.valueOf(firstResult.getExp()));
			  firstItem.setJiangTxtGold("");
			  firstItem.setJiangTxtGold(String.valueOf(firstResult.getGold()));
			  // The medal text is the same fixed string for every result; whether it shows is
			  // decided by getMedal below.
			  firstItem.setJiangTxtXunzhang("");
			  firstItem.setJiangTxtXunzhang(getString(R.string.waitting_support));

			  // The flag is cleared before the check, so the global value reflects only the latest
			  // first result. It becomes true only when that result has something to claim.
			  App.taskRewardAvailable = false;

			  // Either condition alone shows the reward image: state 1 with no items, or any state
			  // with at least one item. An item count above 0 therefore wins over states 2 and 3.
			  // A state outside 1 to 3 with no items leaves the image and item count as the new
			  // item started.
			  if (firstResult.getRewardState() == 1 || firstResult.getRewardItemCount() > 0)
			  {
				  firstItem.setHaveJiangImg(R.drawable.alitem_jilibook);
				  firstItem.setGoneHaveJiangImg(false);
				  firstItem.setItemCount("");

				  App.taskRewardAvailable = true;
			  }
			  else if (firstResult.getRewardState() == 2)
			  {
				  firstItem.setGoneHaveJiangImg(true);

				  firstItem.setItemCount(getString(R.string.team_have_one_receive));
			  }
			  else if (firstResult.getRewardState() == 3)
			  {
				  firstItem.setGoneHaveJiangImg(true);

				  firstItem.setItemCount(getString(R.string.team_have_all_receive));
			  }
			  //Gold
			  if (firstResult.getGold() == 0)
			  {
				  // Each reward type shows only when its amount is non-zero. A zero hides both the
				  // icon and the amount; for example, gold 0 with exp 20 shows only the exp pair.
				  firstItem.setGoneJiangImgGold(true);
				  firstItem.setGoneJiangTxtGold(true);
			  }
			  else
			  {
				  firstItem.setGoneJiangImgGold(false);
				  firstItem.setGoneJiangTxtGold(false);
			  }
			  //Friend money
			  if (firstResult.getSilver() == 0)
			  {
				  firstItem.setGoneJiangImgSilver(true);
				  firstItem.setGoneJiangTxtSilver(true);
			  }
			  else
			  {
				  firstItem.setGoneJiangImgSilver(false);
				  firstItem.setGoneJiangTxtSilver(false);
			  }
			  //Meili
			  if (firstResult.getCharm() == 0)
			  {
				  firstItem.setGoneJiangImgMeili(true);
				  firstItem.setGoneJiangTxtMeili(true);
			  }
			  else
			  {
				  firstItem.setGoneJiangImgMeili(false);
				  firstItem.setGoneJiangTxtMeili(false);
			  }
			  //Exp
			  if (firstResult.getExp() == 0)
			  {
				  firstItem.setGoneJiangTxtExp(true);
				  firstItem.setGoneJiangImgExp(true);
			  }
			  else
			  {
				  firstItem.setGoneJiangTxtExp(false);
				  firstItem.setGoneJiangImgExp(false);
			  }
			  //Xunzhang
			  if (firstResult.getMedal() == 1)
			  {
				  // Unlike the amounts, the medal pair shows only when getMedal() is exactly 1; 0,
				  // 2 or any other value hides it.
				  firstItem.setGoneJiangTxtXunzhang(false);
				  firstItem.setGoneJiangImgXunzhang(false);
			  }
			  else
			  {
				  firstItem.setGoneJiangTxtXunzhang(true);
				  firstItem.setGoneJiangImgXunzhang(true);
			  }

			  firstItem.setDrawable(2130838641);
			  // shownItemIds is not cleared in this method, so each rebuild appends the id again.
			  // After two rebuilds with all results present it holds 11, 12, 14, 11, 12, 14.
			  shownItemIds.add(itemId_first);

			  normalTable.addCell(cell1);
		  }

		  // The second row takes both of its progress texts from the result itself instead of
		  // computing a done count, and colors the second text green rather than grey.
		  if (secondResult != null)
		  {
			  normalTable.addSection(R.layout.simple_table_section);
			  secondItem = new com.caltenor.view.tableview.ALTaskListItem(this);
			  com.caltenor.view.tableview.TableItemCell cell2 = new com.caltenor.view.tableview.TableItemCell(secondItem);
			  secondItem.setTitle("");
			  secondItem.setTitle(secondResult.getTitle());
			  secondItem.setAlreadyTxt("");
			  String already = secondResult.getAlreadyText();
			  secondItem.setAlreadyTxt(already);
			  String noText = secondResult.getNoText();
			  secondItem.setNoTxt(noText);

			  secondItem.setTitleColor(android.graphics.Color.parseColor("#303030"));
			  secondItem.setAlreadyTxtColor(android.graphics.Color.parseColor("#787878"));
			  secondItem.setNoTxtColor(android.graphics.Color.parseColor("#65c607"));
			  //gold
			  secondItem.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
			  //friendmoney
			  secondItem.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
			  //meili
			  secondItem.setJiangTxtMeiliColor(android.graphics.Color.parseColor("#787878"));
			  //exp
			  secondItem.setJiangTxtExpColor(android.graphics.Color.parseColor("#787878"));
			  //xunzhang
			  secondItem.setJiangTxtXunzhangColor(android.graphics.Color.parseColor("#787878"));

			  secondItem.setJiangImgGold(R.drawable.alitem_jiang_gold);
			  secondItem.setJiangImgSilver(R.drawable.alitem_jiang_friendmoney);
			  secondItem.setJiangImgMeili(R.drawable.alitem_jiang_meili);
			  secondItem.setJiangImgExp(R.drawable.alitem_jiang_exp);
			  secondItem.setJiangImgXunzhang(R.drawable.alitem_jiang_xunzhang);

			  secondItem.setJiangTxtGold("");
			  secondItem.setJiangTxtGold(String.valueOf(secondResult.getGold()));

			  secondItem.setJiangTxtSilver("");
			  secondItem.setJiangTxtSilver(String.valueOf(secondResult.getSilver()));
			  secondItem.setJiangTxtMeili("");
			  secondItem.setJiangTxtMeili(String.valueOf(secondResult.getCharm()));
			  secondItem.setJiangTxtExp("");
			  secondItem.setJiangTxtExp(String.valueOf(secondResult.getExp()));
			  secondItem.setJiangTxtXunzhang("");
			  secondItem.setJiangTxtXunzhang(getString(R.string.waitting_support));

			  // For the second and fourth rows, state 1 shows the supported text instead of a
			  // reward image. These rows never set a reward image and leave
			  // App.taskRewardAvailable untouched.
			  if (secondResult.getRewardState() == 1)
			  {
				  secondItem.setItemCount(getString(R.string.is_supported));
			  }
			  else if (secondResult.getRewardState() == 2)
			  {
				  secondItem.setItemCount(getString(R.string.team_have_one_receive));
			  }
			  else if (secondResult.getRewardState() == 3)
			  {
				  secondItem.setItemCount(getString(R.string.team_have_all_receive));
			  }

			  secondItem.setDrawable(2130838642);
			  //Gold
			  if (secondResult.getGold() == 0)
			  {
				  secondItem.setGoneJiangImgGold(true);
				  secondItem.setGoneJiangTxtGold(true);
			  }
			  else
			  {
				  secondItem.setGoneJiangImgGold(false);
				  secondItem.setGoneJiangTxtGold(false);
			  }
			  //Friend money
			  if (secondResult.getSilver() == 0)
			  {
				  secondItem.setGoneJiangImgSilver(true);
				  secondItem.setGoneJiangTxtSilver(true);
			  }
			  else
			  {
				  secondItem.setGoneJiangImgSilver(false);
				  secondItem.setGoneJiangTxtSilver(false);
			  }
			  //Meili
			  if (secondResult.getCharm() == 0)
			  {
				  secondItem.setGoneJiangImgMeili(true);
				  secondItem.setGoneJiangTxtMeili(true);
			  }
			  else
			  {
				  secondItem.setGoneJiangImgMeili(false);
				  secondItem.setGoneJiangTxtMeili(false);
			  }
			  //Exp
			  if (secondResult.getExp() == 0)
			  {
				  secondItem.setGoneJiangTxtExp(true);
				  secondItem.setGoneJiangImgExp(true);
			  }
			  else
			  {
				  secondItem.setGoneJiangTxtExp(false);
				  secondItem.setGoneJiangImgExp(false);
			  }
			  //Xunzhang
			  if (secondResult.getMedal() == 1)
			  {
				  secondItem.setGoneJiangTxtXunzhang(false);
				  secondItem.setGoneJiangImgXunzhang(false);
			  }
			  else
			  {
				  secondItem.setGoneJiangTxtXunzhang(true);
				  secondItem.setGoneJiangImgXunzhang(true);
			  }

			  // Appended on every rebuild, as with itemId_first above.
			  shownItemIds.add(itemId_second);

			  normalTable.addCell(cell2);
		  }
		  
		  // The fourth row combines the first row's computed counter with the second row's green
		  // color and state texts.
		  if (fourthResult != null)
		  {
				
				normalTable.addSection(R.layout.simple_table_section);
				fourthItem = new com.caltenor.view.tableview.ALTaskListItem(this);
				com.caltenor.view.tableview.TableItemCell cell4 = new com.caltenor.view.tableview.TableItemCell(fourthItem);
				fourthItem.setTitle("");
				fourthItem.setTitle(fourthResult.getTitle());
				// Same counter as the first row: 0 done with 4 remaining passes 0 and 4.
				String progress = String.format(getString(R.string.fixed_point_number), fourthResult.getDoneCount(), fourthResult.getDoneCount() + fourthResult.getRemainingCount());
				fourthItem.setAlreadyTxt("");
				fourthItem.setAlreadyTxt(progress);
				fourthItem.setTitleColor(android.graphics.Color.parseColor("#303030"));
				fourthItem.setAlreadyTxtColor(android.graphics.Color.parseColor("#787878"));
				fourthItem.setNoTxtColor(android.graphics.Color.parseColor("#65c607"));
				//gold
				fourthItem.setJiangTxtGoldColor(android.graphics.Color.parseColor("#787878"));
				//friendmoney
				fourthItem.setJiangTxtSilverColor(android.graphics.Color.parseColor("#787878"));
				//meili
				fourthItem.setJiangTxtMeiliColor(android.graphics.Color.parseColor("#787878"));
				//exp
				fourthItem.setJiangTxtExpColor(android.graphics.Color.parseColor("#787878"));
				//xunzhang
				fourthItem.setJiangTxtXunzhangColor(android.graphics.Color.parseColor("#787878"));

				fourthItem.setJiangImgGold(R.drawable.alitem_jiang_gold);
				fourthItem.setJiangImgSilver(R.drawable.alitem_jiang_friendmoney);
				fourthItem.setJiangImgMeili(R.drawable.alitem_jiang_meili);
				fourthItem.setJiangImgExp(R.drawable.alitem_jiang_exp);
				fourthItem.setJiangImgXunzhang(R.drawable.alitem_jiang_xunzhang);

				fourthItem.setJiangTxtGold("");
				fourthItem.setJiangTxtGold(String.valueOf(fourthResult.getGold()));

				fourthItem.setJiangTxtSilver("");
				fourthItem.setJiangTxtSilver(String.valueOf(fourthResult.getSilver()));
				fourthItem.setJiangTxtMeili("");
				fourthItem.setJiangTxtMeili(String.valueOf(fourthResult.getCharm()));
				fourthItem.setJiangTxtExp("");
				fourthItem.setJiangTxtExp(String.valueOf(fourthResult.getExp()));
				fourthItem.setJiangTxtXunzhang("");
				fourthItem.setJiangTxtXunzhang(getString(R.string.waitting_support));

				if (fourthResult.getRewardState() == 1)
				{
					fourthItem.setItemCount(getString(R.string.is_supported));
				}
				else if (fourthResult.getRewardState() == 2)
				{
					fourthItem.setItemCount(getString(R.string.team_have_one_receive));
				}
				else if (fourthResult.getRewardState() == 3)
				{
					fourthItem.setItemCount(getString(R.string.team_have_all_receive));
				}

				fourthItem.setDrawable(2130838644);
				//Gold
				if (fourthResult.getGold() == 0)
				{
					fourthItem.setGoneJiangImgGold(true);
					fourthItem.setGoneJiangTxtGold(true);
				}
				else
				{
					fourthItem.setGoneJiangImgGold(false);
					fourthItem.setGoneJiangTxtGold(false);
				}
				//Friend money
				if (fourthResult.getSilver() == 0)
				{
					fourthItem.setGoneJiangImgSilver(true);
					fourthItem.setGoneJiangTxtSilver(true);
				}
				else
				{
					fourthItem.setGoneJiangImgSilver(false);
					fourthItem.setGoneJiangTxtSilver(false);
				}
				//Meili
				if (fourthResult.getCharm() == 0)
				{
					fourthItem.setGoneJiangImgMeili(true);
					fourthItem.setGoneJiangTxtMeili(true);
				}
				else
				{
					fourthItem.setGoneJiangImgMeili(false);
					fourthItem.setGoneJiangTxtMeili(false);
				}
				//Exp
				if (fourthResult.getExp() == 0)
				{
					fourthItem.setGoneJiangTxtExp(true);
					fourthItem.setGoneJiangImgExp(true);
				}
				else
				{
					fourthItem.setGoneJiangTxtExp(false);
					fourthItem.setGoneJiangImgExp(false);
				}
				//Xunzhang
				if (fourthResult.getMedal() == 1)
				{
					fourthItem.setGoneJiangTxtXunzhang(false);
					fourthItem.setGoneJiangImgXunzhang(false);
				}
				else
				{
					fourthItem.setGoneJiangTxtXunzhang(true);
					fourthItem.setGoneJiangImgXunzhang(true);
				}

				shownItemIds.add(itemId_fourth);

				normalTable.addCell(cell4);
		  }
		  
		  // commit runs on every call, even when no rows were added.
		  normalTable.commit();
	  }

	/**
	 * After the base release, tears down what this screen set up: the loader callback, the queued
	 * handler messages and the App registration made in onCreate.
	 */
	@Override
	  public void releaseResources()
	  {
		  super.releaseResources();

		  if (taskLoader != null)
		  {
			  // Sets the loader's callback to null before dropping the reference, so the loader no
			  // longer has this activity as its callback.
			  taskLoader.setCallback((RequestCallback)null);

			  taskLoader = null;
		  }

		  // All six message codes the class posts are removed, so nothing queued before the
		  // release is delivered after it. The codes 1 to 6 are distinct, so each call removes one
		  // kind.
		  handler.removeMessages(MSG_RESULT_OK);
		  handler.removeMessages(MSG_RESULT_FAIL);

		  handler.removeMessages(TAB_CODE_DAILY);
		  handler.removeMessages(TAB_CODE_NORMAL);

		  handler.removeMessages(MSG_LIST_READY);
		  handler.removeMessages(MSG_LIST_EMPTY);

		  // Pairs with App.registerActivity in onCreate.
		  App.unregisterActivity(this);
	  }

	/**
	 * Replaces dailyList only with a non-empty result; a null or empty result leaves the old
	 * entries in place and posts the empty code. The raw list's elements are read later as
	 * MissionInfo, so any other element type fails with ClassCastException in showDailyList or
	 * pickIncompleteTitle.
	 */
	@Override
	public void onTasksLoaded(java.util.ArrayList tasks, int maxPage, int currPage)
	{
	  	super.onTasksLoaded(tasks, maxPage, currPage);

		if (tasks != null && tasks.size() > 0)
		{
		  // Clearing first makes a reload replace the list rather than add to it: loading 4 tasks
		  // after an earlier 5 leaves 4.
		  dailyList.clear();

		  dailyList.addAll(tasks);

		  // Only the data changes here; drawing is left to whatever handles the posted code.
		  handler.sendEmptyMessage(MSG_LIST_READY);
		}
		else
		{

			handler.sendEmptyMessage(MSG_LIST_EMPTY);
		}
	
	}
	
	/**
	 * Status 200 stores all four results as given, and any of them may be null. Any other status
	 * keeps the previous four and posts the fail code.
	 */
	@Override
	  public void onTaskInfoLoaded(ShareResult firstResult, ShareResult secondResult, ShareResult thirdResult, ShareResult fourthResult, int statusCode)
	  {
		  
		  switch (statusCode)
			{
			case 200:

				// The parameters share the fields' names, so this. is needed to assign the fields.
				this.firstResult = firstResult;
				this.secondResult = secondResult;
				this.thirdResult = thirdResult;
				this.fourthResult = fourthResult;

				handler.sendEmptyMessage(MSG_RESULT_OK);

				break;

			default:

				handler.sendEmptyMessage(MSG_RESULT_FAIL);

				break;
			}
		  
	  }

	/**
	 * Both list callbacks are empty, so lists reported through them never reach dailyList.
	 */
	@Override
	public void onListChanged(java.util.ArrayList tasks, int taskType)
	{
	}

	@Override
	public void onListAppended(java.util.ArrayList tasks, int taskType)
	{
	}
	
	/**
	 * After the base class has handled the response, only the new-message event affects this
	 * screen, refreshing hintIcon; all other events are left to the base class.
	 */
	@Override
	public void onNetResponse(NetResponse resp)
	{
		super.onNetResponse(resp);

		if (resp.getEventType() == EventType.SHOW_NEW_MESSAGE_HINT)
		{

		  NewMessageHint.update(this, hintIcon);
		}
	
	}
	
	/**
	 * Called from onCreate, before onResume can run loadTasks, which needs taskLoader to be set.
	 */
	@Override
	protected void initTaskLoader()
	{
		super.initTaskLoader();

		taskLoader = new TaskLoader(this);
	}
	
	/**
	 * Runs on every onResume. With no connection nothing is requested and no loading indicator is
	 * shown.
	 */
	@Override
	  protected void loadTasks()
	  {
		  super.loadTasks();

		  if (App.isConnected())
		  {
			  showLoading();

			  // Three requests go out in a row on the same loader; the order in which their
			  // results come back is up to the loader.
			  taskLoader.request(ServerConfig.taskUrl);
			  taskLoader.request(ServerConfig.baseUrl + "/task/main");
			  taskLoader.request(ServerConfig.baseUrl + "/task/daily_list");
		  }
		  
	  }

	/**
	 * The chat button has no case here, so only super.onClick sees its click.
	 */
	@Override
	public void onClick(android.view.View v)
	{
		super.onClick(v);

		switch (v.getId())
		{

			case R.id.titlebar_btn_back_normal:

				finish();

				break;
			case R.id.tequan_tab_daily_text:

				// currentTab is set before refreshTab is called because refreshTab posts
				// currentTab rather than its argument.
				currentTab = TAB_CODE_DAILY;
				

				refreshTab(currentTab);
				

				break;
			case R.id.tequan_tab_normal_text:

				currentTab = TAB_CODE_NORMAL;
				

				refreshTab(currentTab);

				break;
			default:

				break;
		}
	}
	
	/**
	 * Runs in a fixed order: register with App, decide firstVisit from the saved timestamp, create
	 * the loader, then inflate the layout before initViews looks up its views.
	 */
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);
	
	  App.registerActivity(this, TAG);
	
	  // A missing timestamp reads as 0, which counts as a first visit.
	  lastShownTime = App.preferences.getLong(getString(R.string.task_key_last_showntime), 0);
	
	  if (lastShownTime == 0)
	  {
		// Saving the current time means the next open within the day is not a first visit.
		App.preferences.edit().putLong(getString(R.string.task_key_last_showntime), System.currentTimeMillis()).commit();
	
		firstVisit = true;
	  }
	  else
	  {
		// The window is 86,400,000 ms. A timestamp saved 25 hours ago is reset to now and sets
		// firstVisit. One saved 3 hours ago sets firstVisit false and keeps the old timestamp, so
		// the window runs from the last reset, not the last visit.
		if (System.currentTimeMillis() - lastShownTime >= ONEDAY_MILLIS)
		{
		  App.preferences.edit().putLong(getString(R.string.task_key_last_showntime), System.currentTimeMillis()).commit();
		  firstVisit = true;
		}
		else
		{
	
		  firstVisit = false;
		}
	  }
	
	  initTaskLoader();
	  hideTitleLayout();
	  // Must come before initViews, whose lookups need this layout.
	  inflateCustomView(R.layout.new_task);
	  setFinishOnBack(true);
	  initViews();
	}
	
	/**
	 * Each return to the screen reapplies the title bar and reloads, so the data is requested on
	 * every resume, not only the first.
	 */
	@Override
	protected void onResume()
	{
		setupTitleBar(findViewById(R.id.titlebar_btn_back_normal));

		super.onResume();
		loadTasks();
	}
	
	@Override
	protected void onStart() {

		super.onStart();
	}

}
