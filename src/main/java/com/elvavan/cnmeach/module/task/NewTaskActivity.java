/*
 * Shows two tabs for tasks. The first holds a menu table with up to three task rows. The second
 * holds a mission table with up to five series rows. Each onResume calls requestActivityData,
 * which issues three GET requests through httpManager. The callbacks onGetTaskMenu and
 * onGetTaskList store their data in fields and post numbered messages to uiHandler. Codes 3 to 6
 * build or hide the tables on that handler's thread, and codes 1 and 2 switch tabs. Row taps are
 * routed through itemTypes or a row position to the detail activities. onActivityFinished removes
 * the callback and every queued handler code.
 */
package com.elvavan.cnmeach.module.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ALTaskListItem;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.common.view.MyGameScrollView;
import com.elvavan.cnmeach.common.view.RadioTitleBar;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.MissionInfo;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;
import net.calnovan.ALMissionManager;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class NewTaskActivity extends TitleBarActivity implements
		View.OnClickListener, BaseHttpInfoCallback, RadioTitleBar.RadioTitleTabChangeListener {
	/**
	 * Simple class name, passed to App.registerActivity in onCreate together with this instance.
	 */
	private final String TAG = NewTaskActivity.class.getSimpleName();
	/**
	 * 1 means the left tab and 2 the right tab. switchTab sends this value as the uiHandler
	 * message code, so it must stay 1 or 2 to match handler cases 0x1 and 0x2.
	 */
	private int currentTab = 1;
	private ImageButton backButton, moreButton;
	private TextView leftTabText, rightTabText;
	private RadioTitleBar titleBar;
	private ImageView newMessageHint;
	/**
	 * Created in initLastIntentData and nulled in onActivityFinished. requestActivityData uses it
	 * without a null check, so it must exist before the first onResume.
	 */
	private BaseHttpManager httpManager;

	/**
	 * Only one of these is visible at a time; uiHandler cases 0x1 and 0x2 show one and hide the
	 * other.
	 */
	private MyGameScrollView firstTabScroll, secondTabScroll;

	/**
	 * menuTable is rebuilt by fillMenuTable on message 3, and missionTable by fillMissionTable on
	 * message 5.
	 */
	private ALTableView menuTable, missionTable;
	/**
	 * New items are created on every fill, so these fields hold the rows from the most recent
	 * build only.
	 */
	private ALTaskListItem mainMenuItem, stepMenuItem, extraMenuItem,
			firstMissionItem, secondMissionItem, thirdMissionItem,
			fourthMissionItem, fifthMissionItem;
	/**
	 * Stored preference value read in onCreate; it keeps the value read before any update made
	 * there.
	 */
	private long lastHintTime;

	/**
	 * Set all together in onGetTaskMenu, and only on status 200. Any of them may be null, and
	 * fillMenuTable skips a null menu. A failed request leaves the previous values in place.
	 */
	private TaskMenuInfo mainMenu, stepMenu, thirdMenu, extraMenu;
	/**
	 * Starts empty and is never reassigned, only cleared and refilled. The mission click listener
	 * therefore always reads the current contents.
	 */
	private ArrayList<MissionInfo> missionList = new ArrayList<>();
	/**
	 * Parallel to the menu rows: each row added in fillMenuTable appends its code, 0x0b, 0x0c or
	 * 0x0e. The menu click listener looks up this list by the clicked position, so it must grow in
	 * the same order as the rows.
	 */
	private ArrayList<Integer> itemTypes = new ArrayList<>();

	@Override
	public void handleShowNewMessageAnimation(ALXmppEvent event) {
		// The superclass handles the event first. Of all event types, only SHOW_NEW_MESSAGE_HINT
		// then animates the newMessageHint image.
		super.handleShowNewMessageAnimation(event);

		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.setNewMessageHintAnim(NewTaskActivity.this,
					newMessageHint);
		}

	}

	@Override
	protected void initLastIntentData() {
		// Called from onCreate before the content view is set. It creates the manager that every
		// later requestActivityData call uses.
		super.initLastIntentData();

		httpManager = new BaseHttpManager(this);
	}

	@Override
	public void onActivityFinished() {
		super.onActivityFinished();

		// The callback is removed before the reference is dropped, so a response that arrives
		// after finishing is not passed back through this manager.
		if (httpManager != null) {
			httpManager.setHttpCallback(null);
			httpManager = null;
		}
		// Removes every code the handler acts on (1 to 6). Without this, a queued 3 or 5 could
		// rebuild tables after the activity has finished.
		uiHandler.removeMessages(3);
		uiHandler.removeMessages(4);
		uiHandler.removeMessages(0x1);
		uiHandler.removeMessages(0x2);
		uiHandler.removeMessages(5);
		uiHandler.removeMessages(6);
		// Pairs with the registerActivity call in onCreate.
		App.unregisterActivity(NewTaskActivity.this);
	}

	@Override
	public void onClick(View v) {
		// The superclass sees every click first. Ids that are not matched below, such as
		// moreButton or the title bar buttons, get no further handling here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// currentTab is set before switchTab because switchTab reads the field, not its argument.
		case R.id.left_tag_text:
			currentTab = 1;
			switchTab(1);
			break;
		case R.id.right_tag_text:
			currentTab = 2;
			switchTab(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration uses TAG and is undone in onActivityFinished.
		App.registerActivity(NewTaskActivity.this, TAG);

		// Returns 0 when no time has been stored yet, which the branch below treats as a first
		// visit.
		lastHintTime = App.settings.getLong(getString(R.string.p_xmission_new_showhinttime), 0);
		// On a first visit the current time is stored. After that, the time is refreshed only once
		// at least 24*60*60*1000 = 86,400,000 ms have passed. A value stored 25 hours ago is
		// replaced; one stored 23 hours ago is kept.
		if (lastHintTime == 0) {
			App.settings.edit().putLong(getString(R.string.p_xmission_new_showhinttime), System.currentTimeMillis()).commit();
		} else {
			if (System.currentTimeMillis() - lastHintTime >= 24 * 60 * 60 * 1000) {
				App.settings.edit().putLong(getString(R.string.p_xmission_new_showhinttime), System.currentTimeMillis()).commit();
			}
		}

		// httpManager must exist before onResume calls requestActivityData, so this runs inside
		// onCreate.
		initLastIntentData();

		hideTitleBar();
		// Views are looked up in initViews, so the layout must be set first.
		setTitleBarActivityContentView(R.layout.activity_new_mission);
		setFinishActivityRequest(true);
		// Binds views, listeners and the title bar, and posts the first tab message.
		initViews();
	}

	@Override
	public void onGetTaskList(ArrayList<MissionInfo> list, int alltask,
			int untask) {
		// alltask and untask are only passed to the superclass.
		super.onGetTaskList(list, alltask, untask);
		// A non-empty list replaces the contents of missionList and posts 5 to build the table. A
		// null or empty list posts 6, which hides missionTable but leaves the old missionList
		// contents in place.
		if (list != null && list.size() > 0) {
			// Clearing and refilling the same list object, instead of assigning a new one, keeps
			// the click listener reading the updated data.
			missionList.clear();
			missionList.addAll(list);
			uiHandler.sendEmptyMessage(5);
		} else {
			uiHandler.sendEmptyMessage(6);
		}
	}

	@Override
	public void onGetTaskMenu(TaskMenuInfo task, TaskMenuInfo taskStep,
			TaskMenuInfo daily, TaskMenuInfo extra, int status) {
		// Only status 200 updates the menus; for example, 500 posts 4, which hides menuTable. The
		// four values are stored before the message is posted so that fillMenuTable sees them when
		// message 3 is handled.
		if (status == 200) {
			mainMenu = task;
			stepMenu = taskStep;
			thirdMenu = daily;
			extraMenu = extra;
			uiHandler.sendEmptyMessage(3);
		} else {
			uiHandler.sendEmptyMessage(4);
		}
	}

	@Override
	protected void onResume() {
		// setupView runs before super.onResume, with the back button as its argument.
		setupView(findViewById(R.id.btn_back));
		super.onResume();

		// Data is requested on every resume, so both tables are rebuilt each time the activity
		// returns to the foreground.
		requestActivityData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onTabChanged(int index) {
		// The title bar reports a 0-based index, while currentTab is 1-based. Index 1 becomes
		// currentTab 2, and switchTab then sends message 0x2.
		switch (index) {
		case 0:
			currentTab = 1;
			switchTab(1);
			break;
		case 1:
			currentTab = 2;
			switchTab(2);
			break;

		default:
			break;
		}
	}

	@Override
	protected void requestActivityData() {
		super.requestActivityData();

		// When sending is disabled, nothing is requested and no loading progress is shown, so the
		// tables keep their last state.
		if (App.isSendDataEnable()) {
			// Each handler case 3 to 6 dismisses this progress. It therefore disappears when the
			// first result is handled, not after all three requests finish.
			showLoadingProgress();
			// The three requests are issued back to back, and their order of completion is not
			// controlled here.
			httpManager.doGetMethod(VersionConfig.TASK_URL);
			httpManager.doGetMethod(VersionConfig.MISSION_API + "/task/main");
			httpManager.doGetMethod(VersionConfig.MISSION_API
					+ "/task/daily_list");
		}
	}

	private void fillMenuTable() {
		// The table and itemTypes are cleared together so that row positions and type codes start
		// aligned at index 0.
		menuTable.clear();
		itemTypes.clear();
		menuTable.setClickListener(new ALTableView.ALTableViewClickListener() {
			@Override
			public void onClick(int position) {
				// The type code stored for the clicked position picks the target. A position whose
				// code is not one of the three cases does nothing.
				switch (itemTypes.get(position)) {
				// Opens NewTaskHomeActivity at position 0 with isNormal true. No MissionInfo is
				// attached.
				case 0x0b:
					Intent intent = new Intent(NewTaskActivity.this,
							NewTaskHomeActivity.class);
					intent.putExtra("position", 0);
					intent.putExtra("isNormal", true);
					startMyActivity(intent);
					break;
				// Builds a MissionInfo from stepMenu and uses getStepName for both title and desc.
				// The task id goes into task_step_id as a string, so 42 becomes "42". isNormal is
				// false. stepMenu is read at click time, so it holds the latest stored value.
				case 0x0c:
					Intent step = new Intent(NewTaskActivity.this,
							NewMissionDetailActivity.class);
					MissionInfo info = new MissionInfo();
					info.setTitle(stepMenu.getStepName());
					info.setDesc(stepMenu.getStepName());
					info.setTask_step_id(stepMenu.getTaskId() + "");
					step.putExtra("info", info);
					step.putExtra("isNormal", false);
					startMyActivity(step);
					break;
				// Same as the step case, but it uses extraMenu's task name, puts the id into
				// task_id and sets isNormal true.
				case 0x0e:
					Intent extra = new Intent(NewTaskActivity.this,
							NewMissionDetailActivity.class);
					MissionInfo info3 = new MissionInfo();
					info3.setTitle(extraMenu.getTaskName());
					info3.setDesc(extraMenu.getTaskName());
					info3.setTask_id(extraMenu.getTaskId() + "");
					extra.putExtra("info", info3);
					extra.putExtra("isNormal", true);
					startMyActivity(extra);
					break;
				default:
					break;
				}
			}
		});

		// Each non-null menu adds a separator layout followed by its row. The order is main, step,
		// extra, and the rows appear in that order.
		if (mainMenu != null) {
			menuTable.addSegmentations(R.layout.item_special_offer_seg);
			mainMenuItem = new ALTaskListItem(NewTaskActivity.this);
			ViewItem item0 = new ViewItem(mainMenuItem);
			mainMenuItem.setTitle("");
			mainMenuItem.setTitle(mainMenu.getTaskName());
			// Formats task_desc_main with the completed count and the total, where total =
			// complete + unDone. For example, complete 3 and unDone 2 give the arguments 3 and 5.
			String desc = String.format(getString(R.string.task_desc_main),
					mainMenu.getComplete(), mainMenu.getComplete()
							+ mainMenu.getUnDone());
			mainMenuItem.setAlreadyTxt("");
			mainMenuItem.setAlreadyTxt(desc);
			mainMenuItem.setTitleColor(Color.parseColor("#303030"));
			mainMenuItem.setAlreadyTxtColor(Color.parseColor("#787878"));
			mainMenuItem.setNoTxtColor(Color.parseColor("#787878"));
			mainMenuItem
					.setSubtitle(NewTaskActivity.this
							.getString(R.string.xmission_mission_jiangli));
			mainMenuItem.setJiangTxtGoldColor(Color.parseColor("#787878"));
			mainMenuItem.setJiangTxtSilverColor(Color.parseColor("#787878"));
			mainMenuItem.setJiangTxtMeiliColor(Color.parseColor("#787878"));
			mainMenuItem.setJiangTxtExpColor(Color.parseColor("#787878"));
			mainMenuItem.setJiangTxtXunzhangColor(Color.parseColor("#787878"));
			mainMenuItem.setJiangImgGold(R.drawable.task_icon_gold);
			mainMenuItem.setJiangImgSilver(R.drawable.task_icon_jindou);
			mainMenuItem.setJiangImgMeili(R.drawable.task_icon_meili);
			mainMenuItem.setJiangImgExp(R.drawable.task_icon_exp);
			mainMenuItem.setJiangImgXunzhang(R.drawable.task_icon_mudal);
			mainMenuItem.setJiangTxtSilver("");
			mainMenuItem.setJiangTxtSilver(mainMenu.getJindou() + "");
			mainMenuItem.setJiangTxtMeili("");
			mainMenuItem.setJiangTxtMeili(mainMenu.getGlamour() + "");
			mainMenuItem.setJiangTxtExp("");
			mainMenuItem.setJiangTxtExp(mainMenu.getExp() + "");
			mainMenuItem.setJiangTxtGold("");
			mainMenuItem.setJiangTxtGold(mainMenu.getGold() + "");
			mainMenuItem.setJiangTxtXunzhang("");
			mainMenuItem.setJiangTxtXunzhang(getString(R.string.task_win));
			// The flag is reset on every build and set only by the main row's check below, so it
			// reflects the latest main menu data.
			App.isTaskCompletedNotify = false;
			// Status 1, or receive above 0, shows the complete selector image, clears the count
			// text and sets the App flag. Status 2 or 3 hides the image and shows task_work or
			// task_done. Any other status with receive at or below 0 changes neither.
			if (mainMenu.getStatus() == 1 || mainMenu.getReceive() > 0) {
				mainMenuItem
						.setHaveJiangImg(R.drawable.task_btn_complete_selector);
				mainMenuItem.setGoneHaveJiangImg(false);
				mainMenuItem.setItemCount("");
				App.isTaskCompletedNotify = true;
			} else {
				if (mainMenu.getStatus() == 2) {
					mainMenuItem.setGoneHaveJiangImg(true);
					mainMenuItem.setItemCount(getString(R.string.task_work));
				} else if (mainMenu.getStatus() == 3) {
					mainMenuItem.setGoneHaveJiangImg(true);
					mainMenuItem.setItemCount(getString(R.string.task_done));
				}
			}

			// Each reward amount of 0 hides both its icon and its text. For example, gold 0 and
			// jindou 20 hide the gold pair and show the jindou pair with "20".
			if (mainMenu.getGold() == 0) {
				mainMenuItem.setGoneJiangImgGold(true);
				mainMenuItem.setGoneJiangTxtGold(true);
			} else {
				mainMenuItem.setGoneJiangImgGold(false);
				mainMenuItem.setGoneJiangTxtGold(false);
			}
			if (mainMenu.getJindou() == 0) {
				mainMenuItem.setGoneJiangImgSilver(true);
				mainMenuItem.setGoneJiangTxtSilver(true);
			} else {
				mainMenuItem.setGoneJiangImgSilver(false);
				mainMenuItem.setGoneJiangTxtSilver(false);
			}
			if (mainMenu.getGlamour() == 0) {
				mainMenuItem.setGoneJiangImgMeili(true);
				mainMenuItem.setGoneJiangTxtMeili(true);
			} else {
				mainMenuItem.setGoneJiangImgMeili(false);
				mainMenuItem.setGoneJiangTxtMeili(false);
			}
			if (mainMenu.getExp() == 0) {
				mainMenuItem.setGoneJiangTxtExp(true);
				mainMenuItem.setGoneJiangImgExp(true);
			} else {
				mainMenuItem.setGoneJiangTxtExp(false);
				mainMenuItem.setGoneJiangImgExp(false);
			}
			// Unlike the amounts above, the medal pair is shown only when getMedal is exactly 1.
			// Any other value, 0 or 2 for example, hides it.
			if (mainMenu.getMedal() == 1) {
				mainMenuItem.setGoneJiangTxtXunzhang(false);
				mainMenuItem.setGoneJiangImgXunzhang(false);
			} else {
				mainMenuItem.setGoneJiangTxtXunzhang(true);
				mainMenuItem.setGoneJiangImgXunzhang(true);
			}

			mainMenuItem.setDrawable(R.drawable.xmission_main_icon);
			// The type code is added in the same step as the row, which keeps itemTypes aligned
			// with the table.
			itemTypes.add(0x0b);
			menuTable.addViewItem(item0);
		}

		// The step row shows getTaskTypeName as its second line and getStepTitle as its third.
		// Unlike the main row, it sets no subtitle, no claim image and no App flag.
		if (stepMenu != null) {
			menuTable.addSegmentations(R.layout.item_special_offer_seg);
			stepMenuItem = new ALTaskListItem(NewTaskActivity.this);
			ViewItem item1 = new ViewItem(stepMenuItem);
			stepMenuItem.setTitle("");
			stepMenuItem.setTitle(stepMenu.getTaskName());
			stepMenuItem.setAlreadyTxt("");
			String taskTypeName = stepMenu.getTaskTypeName();
			stepMenuItem.setAlreadyTxt(taskTypeName);
			String stepTitle = stepMenu.getStepTitle();
			stepMenuItem.setNoTxt(stepTitle);
			stepMenuItem.setTitleColor(Color.parseColor("#303030"));
			stepMenuItem.setAlreadyTxtColor(Color.parseColor("#787878"));
			stepMenuItem.setNoTxtColor(Color.parseColor("#65c607"));
			stepMenuItem.setJiangTxtGoldColor(Color.parseColor("#787878"));
			stepMenuItem.setJiangTxtSilverColor(Color.parseColor("#787878"));
			stepMenuItem.setJiangTxtMeiliColor(Color.parseColor("#787878"));
			stepMenuItem.setJiangTxtExpColor(Color.parseColor("#787878"));
			stepMenuItem.setJiangTxtXunzhangColor(Color.parseColor("#787878"));
			stepMenuItem.setJiangImgGold(R.drawable.task_icon_gold);
			stepMenuItem.setJiangImgSilver(R.drawable.task_icon_jindou);
			stepMenuItem.setJiangImgMeili(R.drawable.task_icon_meili);
			stepMenuItem.setJiangImgExp(R.drawable.task_icon_exp);
			stepMenuItem.setJiangImgXunzhang(R.drawable.task_icon_mudal);
			stepMenuItem.setJiangTxtGold("");
			stepMenuItem.setJiangTxtGold(stepMenu.getGold() + "");
			stepMenuItem.setJiangTxtSilver("");
			stepMenuItem.setJiangTxtSilver(stepMenu.getJindou() + "");
			stepMenuItem.setJiangTxtMeili("");
			stepMenuItem.setJiangTxtMeili(stepMenu.getGlamour() + "");
			stepMenuItem.setJiangTxtExp("");
			stepMenuItem.setJiangTxtExp(stepMenu.getExp() + "");

			stepMenuItem.setJiangTxtXunzhang("");
			stepMenuItem.setJiangTxtXunzhang(getString(R.string.task_win));
			// Status maps to text: 1 to task_notOpen, 2 to task_work, 3 to task_done. Any other
			// status sets no count text.
			if (stepMenu.getStatus() == 1) {
				stepMenuItem.setItemCount(getString(R.string.task_notOpen));
			} else if (stepMenu.getStatus() == 2) {
				stepMenuItem.setItemCount(getString(R.string.task_work));
			} else if (stepMenu.getStatus() == 3) {
				stepMenuItem.setItemCount(getString(R.string.task_done));
			}

			stepMenuItem.setDrawable(R.drawable.xmission_banner_logo);
			if (stepMenu.getGold() == 0) {
				stepMenuItem.setGoneJiangImgGold(true);
				stepMenuItem.setGoneJiangTxtGold(true);
			} else {
				stepMenuItem.setGoneJiangImgGold(false);
				stepMenuItem.setGoneJiangTxtGold(false);
			}
			if (stepMenu.getJindou() == 0) {
				stepMenuItem.setGoneJiangImgSilver(true);
				stepMenuItem.setGoneJiangTxtSilver(true);
			} else {
				stepMenuItem.setGoneJiangImgSilver(false);
				stepMenuItem.setGoneJiangTxtSilver(false);
			}
			if (stepMenu.getGlamour() == 0) {
				stepMenuItem.setGoneJiangImgMeili(true);
				stepMenuItem.setGoneJiangTxtMeili(true);
			} else {
				stepMenuItem.setGoneJiangImgMeili(false);
				stepMenuItem.setGoneJiangTxtMeili(false);
			}
			if (stepMenu.getExp() == 0) {
				stepMenuItem.setGoneJiangTxtExp(true);
				stepMenuItem.setGoneJiangImgExp(true);
			} else {
				stepMenuItem.setGoneJiangTxtExp(false);
				stepMenuItem.setGoneJiangImgExp(false);
			}
			if (stepMenu.getMedal() == 1) {
				stepMenuItem.setGoneJiangTxtXunzhang(false);
				stepMenuItem.setGoneJiangImgXunzhang(false);
			} else {
				stepMenuItem.setGoneJiangTxtXunzhang(true);
				stepMenuItem.setGoneJiangImgXunzhang(true);
			}
			// 0x0c sends a click on this row to the step branch of the listener.
			itemTypes.add(0x0c);
			menuTable.addViewItem(item1);
		}

		// The extra row uses the same completed/total text as the main row and the same status
		// text mapping as the step row.
		if (extraMenu != null) {
			menuTable.addSegmentations(R.layout.item_special_offer_seg);
			extraMenuItem = new ALTaskListItem(NewTaskActivity.this);
			ViewItem item3 = new ViewItem(extraMenuItem);
			extraMenuItem.setTitle("");
			extraMenuItem.setTitle(extraMenu.getTaskName());
			// Same derivation as the main row: complete 1 and unDone 4 give the arguments 1 and 5.
			String desc2 = String.format(getString(R.string.task_desc_main),
					extraMenu.getComplete(), extraMenu.getComplete()
							+ extraMenu.getUnDone());
			extraMenuItem.setAlreadyTxt("");
			extraMenuItem.setAlreadyTxt(desc2);
			extraMenuItem.setTitleColor(Color.parseColor("#303030"));
			extraMenuItem.setAlreadyTxtColor(Color.parseColor("#787878"));
			extraMenuItem.setNoTxtColor(Color.parseColor("#65c607"));
			extraMenuItem.setJiangTxtGoldColor(Color.parseColor("#787878"));
			extraMenuItem.setJiangTxtSilverColor(Color.parseColor("#787878"));
			extraMenuItem.setJiangTxtMeiliColor(Color.parseColor("#787878"));
			extraMenuItem.setJiangTxtExpColor(Color.parseColor("#787878"));
			extraMenuItem.setJiangTxtXunzhangColor(Color.parseColor("#787878"));
			extraMenuItem.setJiangImgGold(R.drawable.task_icon_gold);
			extraMenuItem.setJiangImgSilver(R.drawable.task_icon_jindou);
			extraMenuItem.setJiangImgMeili(R.drawable.task_icon_meili);
			extraMenuItem.setJiangImgExp(R.drawable.task_icon_exp);
			extraMenuItem.setJiangImgXunzhang(R.drawable.task_icon_mudal);
			extraMenuItem.setJiangTxtGold("");
			extraMenuItem.setJiangTxtGold(extraMenu.getGold() + "");
			extraMenuItem.setJiangTxtSilver("");
			extraMenuItem.setJiangTxtSilver(extraMenu.getJindou() + "");
			extraMenuItem.setJiangTxtMeili("");
			extraMenuItem.setJiangTxtMeili(extraMenu.getGlamour() + "");
			extraMenuItem.setJiangTxtExp("");
			extraMenuItem.setJiangTxtExp(extraMenu.getExp() + "");
			extraMenuItem.setJiangTxtXunzhang("");
			extraMenuItem.setJiangTxtXunzhang(getString(R.string.task_win));
			if (extraMenu.getStatus() == 1) {
				extraMenuItem.setItemCount(getString(R.string.task_notOpen));
			} else if (extraMenu.getStatus() == 2) {
				extraMenuItem.setItemCount(getString(R.string.task_work));
			} else if (extraMenu.getStatus() == 3) {
				extraMenuItem.setItemCount(getString(R.string.task_done));
			}
			extraMenuItem.setDrawable(R.drawable.xmission_mission_lv);
			if (extraMenu.getGold() == 0) {
				extraMenuItem.setGoneJiangImgGold(true);
				extraMenuItem.setGoneJiangTxtGold(true);
			} else {
				extraMenuItem.setGoneJiangImgGold(false);
				extraMenuItem.setGoneJiangTxtGold(false);
			}
			if (extraMenu.getJindou() == 0) {
				extraMenuItem.setGoneJiangImgSilver(true);
				extraMenuItem.setGoneJiangTxtSilver(true);
			} else {
				extraMenuItem.setGoneJiangImgSilver(false);
				extraMenuItem.setGoneJiangTxtSilver(false);
			}
			if (extraMenu.getGlamour() == 0) {
				extraMenuItem.setGoneJiangImgMeili(true);
				extraMenuItem.setGoneJiangTxtMeili(true);
			} else {
				extraMenuItem.setGoneJiangImgMeili(false);
				extraMenuItem.setGoneJiangTxtMeili(false);
			}
			if (extraMenu.getExp() == 0) {
				extraMenuItem.setGoneJiangTxtExp(true);
				extraMenuItem.setGoneJiangImgExp(true);
			} else {
				extraMenuItem.setGoneJiangTxtExp(false);
				extraMenuItem.setGoneJiangImgExp(false);
			}
			if (extraMenu.getMedal() == 1) {
				extraMenuItem.setGoneJiangTxtXunzhang(false);
				extraMenuItem.setGoneJiangImgXunzhang(false);
			} else {
				extraMenuItem.setGoneJiangTxtXunzhang(true);
				extraMenuItem.setGoneJiangImgXunzhang(true);
			}
			// 0x0e sends a click on this row to the extra branch of the listener.
			itemTypes.add(0x0e);
			menuTable.addViewItem(item3);
		}

		// Commit runs even when all three menus are null. Message 3 then shows an empty, committed
		// table.
		menuTable.commit();
	}

	private void initViews() {
		// setupView is also called again in onResume with the same view.
		setupView(findViewById(R.id.btn_back));

		// The back button, more button and both tab texts all report clicks to onClick.
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setImageResource(R.drawable.new_title_bar_goback);
		setSligConfig(SligConfig.NON);
		newMessageHint = (ImageView) findViewById(R.id.btn_set_new_massage);

		moreButton = (ImageButton) findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);

		leftTabText = (TextView) findViewById(R.id.left_tag_text);
		leftTabText.setOnClickListener(this);

		rightTabText = (TextView) findViewById(R.id.right_tag_text);
		rightTabText.setOnClickListener(this);

		firstTabScroll = (MyGameScrollView) findViewById(R.id.firstTabScroll);
		secondTabScroll = (MyGameScrollView) findViewById(R.id.secondTabScroll);

		// switchTab only posts a message. The tab styling runs after initViews returns, when
		// uiHandler handles code 1 or 2.
		switchTab(currentTab);

		menuTable = (ALTableView) findViewById(R.id.menuTable);
		missionTable = (ALTableView) findViewById(R.id.missionTable);

		// These colours match tab 1 in advance, before the posted tab message is handled.
		leftTabText.setTextColor(ALColorUtils.getColor(this, R.color.white));
		rightTabText
				.setTextColor(ALColorUtils.getColor(this, R.color.textColor));

		// This activity receives the title bar's tab changes through onTabChanged. Clicks on its
		// back, square and edit buttons go to onClick.
		titleBar = (RadioTitleBar) findViewById(R.id.edit_text_group);
		titleBar.mTabChangeListener = this;
		titleBar.view_back.setOnClickListener(this);
		titleBar.square_button.setOnClickListener(this);
		titleBar.btn_edit.setOnClickListener(this);
		// The two tab names, from the task_id and common_time strings.
		titleBar.setTabNames(getString(R.string.task_id), getString(R.string.common_time));
		titleBar.view_back
				.setImageResource(R.drawable.new_title_bar_goback);
	}

	/**
	 * Created with no Looper argument during field initialisation, so it posts to the thread that
	 * constructs the activity. All table and tab changes run there, whatever thread the HTTP
	 * callbacks arrive on.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Tab 1: the left text gets the green left background and white text, and the right
			// text gets the plain background and textColor. Then the first scroll view is shown
			// and the second hidden.
			case 0x1:
				setBackgroundRes(R.id.left_tag_text,
						R.drawable.tab_left_bg_green);
				setBackgroundRes(R.id.right_tag_text, R.drawable.tab_right_bg);
				TextView tx1 = (TextView) findViewById(R.id.left_tag_text);
				tx1.setTextColor(ALColorUtils.getColor(NewTaskActivity.this,
						R.color.white));
				TextView tx2 = (TextView) findViewById(R.id.right_tag_text);
				tx2.setTextColor(ALColorUtils.getColor(NewTaskActivity.this,
						R.color.textColor));
				showView(firstTabScroll);
				goneView(secondTabScroll);
				break;
			// Tab 2 mirrors case 1 with the two sides swapped.
			case 0x2:
				setBackgroundRes(R.id.right_tag_text,
						R.drawable.tab_right_bg_green);
				setBackgroundRes(R.id.left_tag_text, R.drawable.tab_left_bg);
				TextView ttx1 = (TextView) findViewById(R.id.right_tag_text);
				ttx1.setTextColor(ALColorUtils.getColor(NewTaskActivity.this,
						R.color.white));
				TextView ttx2 = (TextView) findViewById(R.id.left_tag_text);
				ttx2.setTextColor(ALColorUtils.getColor(NewTaskActivity.this,
						R.color.textColor));
				goneView(firstTabScroll);
				showView(secondTabScroll);
				break;
			// Builds the menu rows from the stored menu fields, then makes the table visible.
			case 3:
				dismissLoadingProgress();
				fillMenuTable();
				showView(menuTable);
				break;
			// A failed menu request hides the table but leaves its contents untouched.
			case 4:
				dismissLoadingProgress();
				goneView(menuTable);
				break;
			// Builds the mission rows from missionList, then shows the table.
			case 5:
				dismissLoadingProgress();
				fillMissionTable();
				showView(missionTable);
				break;
			// An empty or null task list hides the mission table.
			case 6:
				dismissLoadingProgress();
				goneView(missionTable);
				break;
			default:
				break;
			}
		}

	};

	private void fillMissionTable() {
		// With an empty list this does nothing, so the table keeps whatever it held before.
		if (missionList != null && missionList.size() > 0) {
			missionTable.clear();
			missionTable.setClickListener(new ALTableView.ALTableViewClickListener() {
				@Override
				public void onClick(int position) {
					// Positions 0 to 4 open the mission at the same index, with isNomal false and
					// position 0. Any other position is ignored. missionList is read at click
					// time.
					switch (position) {
					case 0:
						openMission(missionList.get(0), false, 0);
						break;
					case 1:
						openMission(missionList.get(1), false, 0);
						break;
					case 2:
						openMission(missionList.get(2), false, 0);
						break;
					case 3:
						openMission(missionList.get(3), false, 0);
						break;
					case 4:
						openMission(missionList.get(4), false, 0);
						break;
					default:
						break;
					}
				}
			});
			int size = missionList.size();
			missionTable.clear();
			missionTable.addSegmentations(R.layout.item_special_offer_seg);

			firstMissionItem = new ALTaskListItem(NewTaskActivity.this);
			ViewItem mission1 = new ViewItem(firstMissionItem);

			firstMissionItem.setTitle("");
			firstMissionItem.setTitle(missionList.get(0).getTitle());
			// Mission rows use the gold text slot as a status label. These calls hide the gold,
			// silver and meili icons, the exp and xunzhang text, and the subtitle.
			firstMissionItem.setInvisableMiddle();
			firstMissionItem.setGoneJiangImgGold(true);
			firstMissionItem.setGoneJiangImgSilver(true);
			firstMissionItem.setGoneJiangImgMeili(true);
			firstMissionItem.setGoneJiangTxtExp(true);
			firstMissionItem.setGoneJiangTxtXunzhang(true);
			firstMissionItem.setGoneSubtitle(true);
			firstMissionItem.setTitleColor(Color.parseColor("#303030"));
			// The lock check comes first, so a locked mission shows mission_no_open even when its
			// counts are equal. Equal counts show mission_done in #ff9c00; 0 of 0 also counts as
			// done. Otherwise the text is formatted from complete and allSize; for example, 2 and
			// 5 give the arguments 2 and 5.
			if (missionList.get(0).isLocked()) {
				firstMissionItem.setGoneJiangTxtSilver(true);
				firstMissionItem.setGoneJiangTxtGold(false);
				firstMissionItem.setJiangTxtGold("");
				firstMissionItem.setJiangTxtGold(getString(R.string.mission_no_open));
				firstMissionItem.setJiangTxtGoldColor(Color
						.parseColor("#787878"));
			} else {
				if (missionList.get(0).getComplete() == missionList.get(0)
						.getAllSize()) {
					firstMissionItem.setGoneJiangTxtSilver(true);
					firstMissionItem.setGoneJiangTxtGold(false);
					firstMissionItem.setJiangTxtGold("");
					firstMissionItem.setJiangTxtGold(getString(R.string.mission_done));
					firstMissionItem.setJiangTxtGoldColor(Color
							.parseColor("#ff9c00"));
				} else {
					firstMissionItem.setGoneJiangTxtSilver(false);
					firstMissionItem.setGoneJiangTxtGold(false);
					firstMissionItem.setJiangTxtGold("");
					firstMissionItem.setJiangTxtGold(String.format(
							getString(R.string.task_desc_main),
							missionList.get(0).getComplete(),
							missionList.get(0).getAllSize()));
					firstMissionItem.setJiangTxtGoldColor(Color
							.parseColor("#787878"));
					firstMissionItem.setJiangTxtSilverColor(Color
							.parseColor("#787878"));
				}
			}

			// The icon matches the row number; the rows further down use icons two to five.
			firstMissionItem.setDrawable(R.drawable.v2_task_series_icon_one);

			missionTable.addViewItem(mission1);
			// Each case repeats the first row's layout for indexes 1 up to size - 1, with the icon
			// matching the row number. Lists longer than five are drawn as five rows.
			switch (Math.min(size, 5)) {
			// A list of 2 adds only the row for index 1. A list of 1 falls to default and keeps
			// only the first row.
			case 2:
				missionTable.addSegmentations(R.layout.item_special_offer_seg);
				secondMissionItem = new ALTaskListItem(NewTaskActivity.this);
				ViewItem mission2 = new ViewItem(secondMissionItem);
				secondMissionItem.setTitle("");
				secondMissionItem.setTitle(missionList.get(1).getTitle());
				secondMissionItem.setInvisableMiddle();
				secondMissionItem.setGoneJiangImgGold(true);
				secondMissionItem.setGoneJiangImgSilver(true);
				secondMissionItem.setGoneJiangImgMeili(true);
				secondMissionItem.setGoneJiangTxtExp(true);
				secondMissionItem.setGoneJiangTxtXunzhang(true);
				secondMissionItem.setGoneSubtitle(true);
				secondMissionItem.setTitleColor(Color.parseColor("#303030"));

				if (missionList.get(1).isLocked()) {
					secondMissionItem.setGoneJiangTxtSilver(true);
					secondMissionItem.setGoneJiangTxtGold(false);
					secondMissionItem.setJiangTxtGold("");
					secondMissionItem.setJiangTxtGold(getString(R.string.mission_no_open));
					secondMissionItem.setJiangTxtGoldColor(Color
							.parseColor("#787878"));
				} else {
					if (missionList.get(1).getComplete() == missionList.get(1)
							.getAllSize()) {
						secondMissionItem.setGoneJiangTxtSilver(true);
						secondMissionItem.setGoneJiangTxtGold(false);
						secondMissionItem.setJiangTxtGold("");
						secondMissionItem.setJiangTxtGold(getString(R.string.mission_done));
						secondMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#ff9c00"));
					} else {
						secondMissionItem.setGoneJiangTxtSilver(false);
						secondMissionItem.setGoneJiangTxtGold(false);
						secondMissionItem.setJiangTxtGold("");
						secondMissionItem.setJiangTxtGold(String.format(
								getString(R.string.task_desc_main),
								missionList.get(1).getComplete(),
								missionList.get(1).getAllSize()));
						secondMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#787878"));
						secondMissionItem.setJiangTxtSilverColor(Color
								.parseColor("#787878"));
					}
				}

				secondMissionItem
						.setDrawable(R.drawable.v2_task_series_icon_two);
				missionTable.addViewItem(mission2);
				break;
			// A list of 3 adds the rows for indexes 1 and 2, with the same three-state status
			// logic as the first row.
			case 3:
				missionTable.addSegmentations(R.layout.item_special_offer_seg);
				secondMissionItem = new ALTaskListItem(NewTaskActivity.this);
				ViewItem mission3 = new ViewItem(secondMissionItem);
				secondMissionItem.setTitle("");
				secondMissionItem.setTitle(missionList.get(1).getTitle());
				secondMissionItem.setInvisableMiddle();
				secondMissionItem.setGoneJiangImgGold(true);
				secondMissionItem.setGoneJiangImgSilver(true);
				secondMissionItem.setGoneJiangImgMeili(true);
				secondMissionItem.setGoneJiangTxtExp(true);
				secondMissionItem.setGoneJiangTxtXunzhang(true);
				secondMissionItem.setGoneSubtitle(true);
				secondMissionItem.setTitleColor(Color.parseColor("#303030"));

				if (missionList.get(1).isLocked()) {
					secondMissionItem.setGoneJiangTxtSilver(true);
					secondMissionItem.setGoneJiangTxtGold(false);
					secondMissionItem.setJiangTxtGold("");
					secondMissionItem.setJiangTxtGold(getString(R.string.mission_no_open));
					secondMissionItem.setJiangTxtGoldColor(Color
							.parseColor("#787878"));
				} else {
					if (missionList.get(1).getComplete() == missionList.get(1)
							.getAllSize()) {
						secondMissionItem.setGoneJiangTxtSilver(true);
						secondMissionItem.setGoneJiangTxtGold(false);
						secondMissionItem.setJiangTxtGold("");
						secondMissionItem.setJiangTxtGold(getString(R.string.mission_done));
						secondMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#ff9c00"));
					} else {
						secondMissionItem.setGoneJiangTxtSilver(false);
						secondMissionItem.setGoneJiangTxtGold(false);
						secondMissionItem.setJiangTxtGold("");
						secondMissionItem.setJiangTxtGold(String.format(
								getString(R.string.task_desc_main),
								missionList.get(1).getComplete(), missionList
										.get(1).getAllSize()));
						secondMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#787878"));
						secondMissionItem.setJiangTxtSilverColor(Color
								.parseColor("#787878"));
					}
				}

				secondMissionItem
						.setDrawable(R.drawable.v2_task_series_icon_two);

				missionTable.addViewItem(mission3);
				missionTable.addSegmentations(R.layout.item_special_offer_seg);
				thirdMissionItem = new ALTaskListItem(NewTaskActivity.this);
				ViewItem mission4 = new ViewItem(thirdMissionItem);
				thirdMissionItem.setTitle("");
				thirdMissionItem.setTitle(missionList.get(2).getTitle());
				thirdMissionItem.setInvisableMiddle();
				thirdMissionItem.setGoneJiangImgGold(true);
				thirdMissionItem.setGoneJiangImgSilver(true);
				thirdMissionItem.setGoneJiangImgMeili(true);
				thirdMissionItem.setGoneJiangTxtExp(true);
				thirdMissionItem.setGoneJiangTxtXunzhang(true);
				thirdMissionItem.setGoneSubtitle(true);
				thirdMissionItem.setTitleColor(Color.parseColor("#303030"));
				if (missionList.get(2).isLocked()) {
					thirdMissionItem.setGoneJiangTxtSilver(true);
					thirdMissionItem.setGoneJiangTxtGold(false);
					thirdMissionItem.setJiangTxtGold("");
					thirdMissionItem.setJiangTxtGold(getString(R.string.mission_no_open));
					thirdMissionItem.setJiangTxtGoldColor(Color
							.parseColor("#787878"));
				} else {
					if (missionList.get(2).getComplete() == missionList.get(2)
							.getAllSize()) {
						thirdMissionItem.setGoneJiangTxtSilver(true);
						thirdMissionItem.setGoneJiangTxtGold(false);
						thirdMissionItem.setJiangTxtGold("");
						thirdMissionItem.setJiangTxtGold(getString(R.string.mission_done));
						thirdMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#ff9c00"));
					} else {
						thirdMissionItem.setGoneJiangTxtSilver(false);
						thirdMissionItem.setGoneJiangTxtGold(false);
						thirdMissionItem.setJiangTxtGold("");
						thirdMissionItem.setJiangTxtGold(String.format(
								getString(R.string.task_desc_main),
								missionList.get(2).getComplete(), missionList
										.get(2).getAllSize()));
						thirdMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#787878"));
						thirdMissionItem.setJiangTxtSilverColor(Color
								.parseColor("#787878"));
					}
				}

				thirdMissionItem
						.setDrawable(R.drawable.v2_task_series_icon_three);

				missionTable.addViewItem(mission4);
				break;
			// A list of 4 adds the rows for indexes 1, 2 and 3.
			case 4:
				missionTable.addSegmentations(R.layout.item_special_offer_seg);
				secondMissionItem = new ALTaskListItem(NewTaskActivity.this);
				ViewItem mission5 = new ViewItem(secondMissionItem);
				secondMissionItem.setTitle("");
				secondMissionItem.setTitle(missionList.get(1).getTitle());
				secondMissionItem.setInvisableMiddle();
				secondMissionItem.setGoneJiangImgGold(true);
				secondMissionItem.setGoneJiangImgSilver(true);
				secondMissionItem.setGoneJiangImgMeili(true);
				secondMissionItem.setGoneJiangTxtExp(true);
				secondMissionItem.setGoneJiangTxtXunzhang(true);
				secondMissionItem.setGoneSubtitle(true);
				secondMissionItem.setTitleColor(Color.parseColor("#303030"));

				if (missionList.get(1).isLocked()) {
					secondMissionItem.setGoneJiangTxtSilver(true);
					secondMissionItem.setGoneJiangTxtGold(false);
					secondMissionItem.setJiangTxtGold("");
					secondMissionItem.setJiangTxtGold(getString(R.string.mission_no_open));
					secondMissionItem.setJiangTxtGoldColor(Color
							.parseColor("#787878"));
				} else {
					if (missionList.get(1).getComplete() == missionList.get(1)
							.getAllSize()) {
						secondMissionItem.setGoneJiangTxtSilver(true);
						secondMissionItem.setGoneJiangTxtGold(false);
						secondMissionItem.setJiangTxtGold("");
						secondMissionItem.setJiangTxtGold(getString(R.string.mission_done));
						secondMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#ff9c00"));
					} else {
						secondMissionItem.setGoneJiangTxtSilver(false);
						secondMissionItem.setGoneJiangTxtGold(false);
						secondMissionItem.setJiangTxtGold("");
						secondMissionItem.setJiangTxtGold(String.format(
								getString(R.string.task_desc_main),
								missionList.get(1).getComplete(), missionList
										.get(1).getAllSize()));
						secondMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#787878"));
						secondMissionItem.setJiangTxtSilverColor(Color
								.parseColor("#787878"));
					}
				}

				secondMissionItem
						.setDrawable(R.drawable.v2_task_series_icon_two);
				missionTable.addViewItem(mission5);
				missionTable.addSegmentations(R.layout.item_special_offer_seg);
				thirdMissionItem = new ALTaskListItem(NewTaskActivity.this);
				ViewItem mission6 = new ViewItem(thirdMissionItem);
				thirdMissionItem.setTitle("");
				thirdMissionItem.setTitle(missionList.get(2).getTitle());
				thirdMissionItem.setInvisableMiddle();
				thirdMissionItem.setGoneJiangImgGold(true);
				thirdMissionItem.setGoneJiangImgSilver(true);
				thirdMissionItem.setGoneJiangImgMeili(true);
				thirdMissionItem.setGoneJiangTxtExp(true);
				thirdMissionItem.setGoneJiangTxtXunzhang(true);
				thirdMissionItem.setGoneSubtitle(true);
				thirdMissionItem.setTitleColor(Color.parseColor("#303030"));
				if (missionList.get(2).isLocked()) {
					thirdMissionItem.setGoneJiangTxtSilver(true);
					thirdMissionItem.setGoneJiangTxtGold(false);
					thirdMissionItem.setJiangTxtGold("");
					thirdMissionItem.setJiangTxtGold(getString(R.string.mission_no_open));
					thirdMissionItem.setJiangTxtGoldColor(Color
							.parseColor("#787878"));
				} else {
					if (missionList.get(2).getComplete() == missionList.get(2)
							.getAllSize()) {
						thirdMissionItem.setGoneJiangTxtSilver(true);
						thirdMissionItem.setGoneJiangTxtGold(false);
						thirdMissionItem.setJiangTxtGold("");
						thirdMissionItem.setJiangTxtGold(getString(R.string.mission_done));
						thirdMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#ff9c00"));
					} else {
						thirdMissionItem.setGoneJiangTxtSilver(false);
						thirdMissionItem.setGoneJiangTxtGold(false);
						thirdMissionItem.setJiangTxtGold("");
						thirdMissionItem.setJiangTxtGold(String.format(
								getString(R.string.task_desc_main),
								missionList.get(2).getComplete(), missionList
										.get(2).getAllSize()));
						thirdMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#787878"));
						thirdMissionItem.setJiangTxtSilverColor(Color
								.parseColor("#787878"));
					}
				}

				thirdMissionItem
						.setDrawable(R.drawable.v2_task_series_icon_three);

				missionTable.addViewItem(mission6);
				missionTable.addSegmentations(R.layout.item_special_offer_seg);
				fourthMissionItem = new ALTaskListItem(NewTaskActivity.this);
				ViewItem mission7 = new ViewItem(fourthMissionItem);
				fourthMissionItem.setTitle("");
				fourthMissionItem.setTitle(missionList.get(3).getTitle());
				fourthMissionItem.setInvisableMiddle();
				fourthMissionItem.setGoneJiangImgGold(true);
				fourthMissionItem.setGoneJiangImgSilver(true);
				fourthMissionItem.setGoneJiangImgMeili(true);
				fourthMissionItem.setGoneJiangTxtExp(true);
				fourthMissionItem.setGoneJiangTxtXunzhang(true);
				fourthMissionItem.setGoneSubtitle(true);
				fourthMissionItem.setTitleColor(Color.parseColor("#303030"));
				if (missionList.get(3).isLocked()) {
					fourthMissionItem.setGoneJiangTxtSilver(true);
					fourthMissionItem.setGoneJiangTxtGold(false);
					fourthMissionItem.setJiangTxtGold("");
					fourthMissionItem.setJiangTxtGold(getString(R.string.mission_no_open));
					fourthMissionItem.setJiangTxtGoldColor(Color
							.parseColor("#787878"));
				} else {
					if (missionList.get(3).getComplete() == missionList.get(3)
							.getAllSize()) {
						fourthMissionItem.setGoneJiangTxtSilver(true);
						fourthMissionItem.setGoneJiangTxtGold(false);
						fourthMissionItem.setJiangTxtGold("");
						fourthMissionItem.setJiangTxtGold(getString(R.string.mission_done));
						fourthMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#ff9c00"));
					} else {
						fourthMissionItem.setGoneJiangTxtSilver(false);
						fourthMissionItem.setGoneJiangTxtGold(false);
						fourthMissionItem.setJiangTxtGold("");
						fourthMissionItem.setJiangTxtGold(String.format(
								getString(R.string.task_desc_main),
								missionList.get(3).getComplete(), missionList
										.get(3).getAllSize()));
						fourthMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#787878"));
						fourthMissionItem.setJiangTxtSilverColor(Color
								.parseColor("#787878"));
					}
				}

				fourthMissionItem
						.setDrawable(R.drawable.v2_task_series_icon_four);

				missionTable.addViewItem(mission7);
				break;
			// A list of 5 or more adds the rows for indexes 1 to 4. For example, a list of 7 shows
			// five rows, and its last two missions can be neither seen nor tapped here.
			case 5:
				missionTable.addSegmentations(R.layout.item_special_offer_seg);
				secondMissionItem = new ALTaskListItem(NewTaskActivity.this);
				ViewItem mission8 = new ViewItem(secondMissionItem);
				secondMissionItem.setTitle("");
				secondMissionItem.setTitle(missionList.get(1).getTitle());
				secondMissionItem.setInvisableMiddle();
				secondMissionItem.setGoneJiangImgGold(true);
				secondMissionItem.setGoneJiangImgSilver(true);
				secondMissionItem.setGoneJiangImgMeili(true);
				secondMissionItem.setGoneJiangTxtExp(true);
				secondMissionItem.setGoneJiangTxtXunzhang(true);
				secondMissionItem.setGoneSubtitle(true);
				secondMissionItem.setTitleColor(Color.parseColor("#303030"));

				if (missionList.get(1).isLocked()) {
					secondMissionItem.setGoneJiangTxtSilver(true);
					secondMissionItem.setGoneJiangTxtGold(false);
					secondMissionItem.setJiangTxtGold("");
					secondMissionItem.setJiangTxtGold(getString(R.string.mission_no_open));
					secondMissionItem.setJiangTxtGoldColor(Color
							.parseColor("#787878"));
				} else {
					if (missionList.get(1).getComplete() == missionList.get(1)
							.getAllSize()) {
						secondMissionItem.setGoneJiangTxtSilver(true);
						secondMissionItem.setGoneJiangTxtGold(false);
						secondMissionItem.setJiangTxtGold("");
						secondMissionItem.setJiangTxtGold(getString(R.string.mission_done));
						secondMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#ff9c00"));
					} else {
						secondMissionItem.setGoneJiangTxtSilver(false);
						secondMissionItem.setGoneJiangTxtGold(false);
						secondMissionItem.setJiangTxtGold("");
						secondMissionItem.setJiangTxtGold(String.format(
								getString(R.string.task_desc_main),
								missionList.get(1).getComplete(), missionList
										.get(1).getAllSize()));
						secondMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#787878"));
						secondMissionItem.setJiangTxtSilverColor(Color
								.parseColor("#787878"));
					}
				}

				secondMissionItem
						.setDrawable(R.drawable.v2_task_series_icon_two);
				missionTable.addViewItem(mission8);
				missionTable.addSegmentations(R.layout.item_special_offer_seg);
				thirdMissionItem = new ALTaskListItem(NewTaskActivity.this);
				ViewItem mission9 = new ViewItem(thirdMissionItem);
				thirdMissionItem.setTitle("");
				thirdMissionItem.setTitle(missionList.get(2).getTitle());
				thirdMissionItem.setInvisableMiddle();
				thirdMissionItem.setGoneJiangImgGold(true);
				thirdMissionItem.setGoneJiangImgSilver(true);
				thirdMissionItem.setGoneJiangImgMeili(true);
				thirdMissionItem.setGoneJiangTxtExp(true);
				thirdMissionItem.setGoneJiangTxtXunzhang(true);
				thirdMissionItem.setGoneSubtitle(true);
				thirdMissionItem.setTitleColor(Color.parseColor("#303030"));
				if (missionList.get(2).isLocked()) {
					thirdMissionItem.setGoneJiangTxtSilver(true);
					thirdMissionItem.setGoneJiangTxtGold(false);
					thirdMissionItem.setJiangTxtGold("");
					thirdMissionItem.setJiangTxtGold(getString(R.string.mission_no_open));
					thirdMissionItem.setJiangTxtGoldColor(Color
							.parseColor("#787878"));
				} else {
					if (missionList.get(2).getComplete() == missionList.get(2)
							.getAllSize()) {
						thirdMissionItem.setGoneJiangTxtSilver(true);
						thirdMissionItem.setGoneJiangTxtGold(false);
						thirdMissionItem.setJiangTxtGold("");
						thirdMissionItem.setJiangTxtGold(getString(R.string.mission_done));
						thirdMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#ff9c00"));
					} else {
						thirdMissionItem.setGoneJiangTxtSilver(false);
						thirdMissionItem.setGoneJiangTxtGold(false);
						thirdMissionItem.setJiangTxtGold("");
						thirdMissionItem.setJiangTxtGold(String.format(
								getString(R.string.task_desc_main),
								missionList.get(2).getComplete(), missionList
										.get(2).getAllSize()));
						thirdMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#787878"));
						thirdMissionItem.setJiangTxtSilverColor(Color
								.parseColor("#787878"));
					}
				}

				thirdMissionItem
						.setDrawable(R.drawable.v2_task_series_icon_three);

				missionTable.addViewItem(mission9);
				missionTable.addSegmentations(R.layout.item_special_offer_seg);
				fourthMissionItem = new ALTaskListItem(NewTaskActivity.this);
				ViewItem mission10 = new ViewItem(fourthMissionItem);
				fourthMissionItem.setTitle("");
				fourthMissionItem.setTitle(missionList.get(3).getTitle());
				fourthMissionItem.setInvisableMiddle();
				fourthMissionItem.setGoneJiangImgGold(true);
				fourthMissionItem.setGoneJiangImgSilver(true);
				fourthMissionItem.setGoneJiangImgMeili(true);
				fourthMissionItem.setGoneJiangTxtExp(true);
				fourthMissionItem.setGoneJiangTxtXunzhang(true);
				fourthMissionItem.setGoneSubtitle(true);
				fourthMissionItem.setTitleColor(Color.parseColor("#303030"));
				if (missionList.get(3).isLocked()) {
					fourthMissionItem.setGoneJiangTxtSilver(true);
					fourthMissionItem.setGoneJiangTxtGold(false);
					fourthMissionItem.setJiangTxtGold("");
					fourthMissionItem.setJiangTxtGold(getString(R.string.mission_no_open));
					fourthMissionItem.setJiangTxtGoldColor(Color
							.parseColor("#787878"));
				} else {
					if (missionList.get(3).getComplete() == missionList.get(3)
							.getAllSize()) {
						fourthMissionItem.setGoneJiangTxtSilver(true);
						fourthMissionItem.setGoneJiangTxtGold(false);
						fourthMissionItem.setJiangTxtGold("");
						fourthMissionItem.setJiangTxtGold(getString(R.string.mission_done));
						fourthMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#ff9c00"));
					} else {
						fourthMissionItem.setGoneJiangTxtSilver(false);
						fourthMissionItem.setGoneJiangTxtGold(false);
						fourthMissionItem.setJiangTxtGold("");
						fourthMissionItem.setJiangTxtGold(String.format(
								getString(R.string.task_desc_main),
								missionList.get(3).getComplete(), missionList
										.get(3).getAllSize()));
						fourthMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#787878"));
						fourthMissionItem.setJiangTxtSilverColor(Color
								.parseColor("#787878"));
					}
				}

				fourthMissionItem
						.setDrawable(R.drawable.v2_task_series_icon_four);

				missionTable.addViewItem(mission10);
				missionTable.addSegmentations(R.layout.item_special_offer_seg);
				fifthMissionItem = new ALTaskListItem(NewTaskActivity.this);
				ViewItem mission11 = new ViewItem(fifthMissionItem);
				fifthMissionItem.setTitle("");
				fifthMissionItem.setTitle(missionList.get(4).getTitle());
				fifthMissionItem.setInvisableMiddle();
				fifthMissionItem.setGoneJiangImgGold(true);
				fifthMissionItem.setGoneJiangImgSilver(true);
				fifthMissionItem.setGoneJiangImgMeili(true);
				fifthMissionItem.setGoneJiangTxtExp(true);
				fifthMissionItem.setGoneJiangTxtXunzhang(true);
				fifthMissionItem.setGoneSubtitle(true);
				fifthMissionItem.setTitleColor(Color.parseColor("#303030"));
				// Same three states as the other rows; only the order of the colour and text calls
				// differs.
				if (missionList.get(4).isLocked()) {
					fifthMissionItem.setJiangTxtGoldColor(Color
							.parseColor("#787878"));
					fifthMissionItem.setGoneJiangTxtSilver(true);
					fifthMissionItem.setGoneJiangTxtGold(false);
					fifthMissionItem.setJiangTxtGold("");
					fifthMissionItem.setJiangTxtGold(getString(R.string.mission_no_open));
				} else {
					if (missionList.get(4).getComplete() == missionList.get(4)
							.getAllSize()) {
						fifthMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#ff9c00"));
						fifthMissionItem.setGoneJiangTxtSilver(true);
						fifthMissionItem.setGoneJiangTxtGold(false);
						fifthMissionItem.setJiangTxtGold("");
						fifthMissionItem.setJiangTxtGold(getString(R.string.mission_done));
					} else {
						fifthMissionItem.setGoneJiangTxtSilver(false);
						fifthMissionItem.setGoneJiangTxtGold(false);
						fifthMissionItem.setJiangTxtGoldColor(Color
								.parseColor("#787878"));
						fifthMissionItem.setJiangTxtSilverColor(Color
								.parseColor("#787878"));
						fifthMissionItem.setJiangTxtGold("");
						fifthMissionItem.setJiangTxtGold(String.format(
								getString(R.string.task_desc_main),
								missionList.get(4).getComplete(), missionList
										.get(4).getAllSize()));
					}
				}

				fifthMissionItem
						.setDrawable(R.drawable.v2_task_series_icon_five);

				missionTable.addViewItem(mission11);
				break;
			default:
				break;
			}

			// A single commit follows all rows, whatever the list size.
			missionTable.commit();
		}

	}

	private void openXmission(MissionInfo mInfo) {
		Intent xxIntent = new Intent(NewTaskActivity.this,
				NewMissionDetailActivity.class);
		// Writes "60000" into the passed MissionInfo itself. When it comes from missionList, the
		// stored element keeps this step id afterwards.
		mInfo.setTask_step_id("60000");
		xxIntent.putExtra("info", mInfo);
		xxIntent.putExtra("isNormal", false);
		// isNormal false and isXmission true go along with the info.
		xxIntent.putExtra("isXmission", true);
		startMyActivity(xxIntent);
	}

	private String findLastUnlockedTitle() {
		// Scans the whole list and keeps overwriting, so the result is the last unlocked mission
		// in list order. For [A unlocked, B locked, C unlocked] it returns "C", even when B was
		// tapped. It returns null for an empty list or when every mission is locked.
		String lastUnlockTitle = null;
		for (MissionInfo info : missionList) {
			if (!info.isLocked()) {
				lastUnlockTitle = info.getTitle();
			}
		}
		return lastUnlockTitle;
	}

	private void openMission(MissionInfo mInfo, boolean isNomal, int position) {
		Intent intent;
		// A mission with id 5 takes its own path. A locked one shows a toast. If isXmissionGot is
		// true it opens the detail screen through openXmission; otherwise it opens
		// XmissionActivity. All other missions either show the toast or open NewTaskHomeActivity.
		if (mInfo != null && mInfo.getId() == 5) {
			if (mInfo != null && mInfo.isLocked()) {
				String lastUnlockTitle = findLastUnlockedTitle();
				// With no unlocked title, the message is the plain mission_no_open_detail.
				// Otherwise mission_open_detail is formatted with the last unlocked title and the
				// tapped mission's title.
				if (TextUtils.isEmpty(lastUnlockTitle)) {
					MyToastUtil.getInstance().showToastOnCenter(
							NewTaskActivity.this
									.getString(R.string.mission_no_open_detail));
				} else {
					String openDetail = String.format(
							NewTaskActivity.this
									.getString(R.string.mission_open_detail),
							lastUnlockTitle, mInfo.getTitle());
					MyToastUtil.getInstance().showToastOnCenter(openDetail);
				}
				// A locked mission returns before any intent is created.
				return;
			}
			// When this is true, openXmission starts the activity itself, so the shared extras
			// below are skipped.
			if (ALMissionManager.isXmissionGot()) {
				openXmission(mInfo);
				return;
			}
			intent = new Intent(NewTaskActivity.this, XmissionActivity.class);
		} else {

			// The toast rule here is the same as for id 5. A null mInfo skips it and opens
			// NewTaskHomeActivity with a null info extra.
			if (mInfo != null && mInfo.isLocked()) {
				String lastUnlockTitle = findLastUnlockedTitle();
				if (TextUtils.isEmpty(lastUnlockTitle)) {
					MyToastUtil.getInstance().showToastOnCenter(
							NewTaskActivity.this
									.getString(R.string.mission_no_open_detail));
				} else {
					String openDetail = String.format(
							NewTaskActivity.this
									.getString(R.string.mission_open_detail),
							lastUnlockTitle, mInfo.getTitle());
					MyToastUtil.getInstance().showToastOnCenter(openDetail);
				}
				return;
			}
			intent = new Intent(NewTaskActivity.this, NewTaskHomeActivity.class);
		}
		// Both remaining targets receive the same three extras.
		intent.putExtra("position", position);
		intent.putExtra("info", mInfo);
		intent.putExtra("isNormal", isNomal);
		startMyActivity(intent);
	}

	// Shows the tab stored in currentTab; the argument is not used.
	private void switchTab(int index) {
		// The message code is currentTab itself. Codes 1 and 2 restyle the tabs; any other value
		// would hit a table case or do nothing.
		uiHandler.sendEmptyMessage(currentTab);
	}

}
