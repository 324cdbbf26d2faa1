/*
 * Shows one user's medals in a grid and opens a popup for a chosen medal, in which the medal's
 * levels are paged sideways. onCreate reads the "user" extra and works out isSelf, loads the
 * background, and builds the title and grid. It then broadcasts GET_MEDALS for that user's jid,
 * and onListResult refills the shared medals list the grid adapter reads. showMedalDialog builds
 * the popup from createMedalView, which binds the detail views and the level list; showLevel later
 * re-renders those same views for a page and sets the isLocked, isUnlockable and isMaxLevel flags.
 * An upgrade is sent as an UPGRADE_HONOR broadcast; a code-0 action result then announces the
 * medal, re-requests the list and closes the popup.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltenor.view.library.OnPageChangeListener;
import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ActionCallback;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.popup.HonorDataListener;
import com.elvavan.cnmeach.newpack.util.popup.HonorPopupHelper;
import com.elvavan.cnmeach.newpack.util.popup.PopupFactory;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import net.dalrira.BroadcastActions;
import net.dalrira.HonorInfo;
import net.dalrira.MedalInfo;
import net.dalrira.UserInfo;
import net.calnovan.EventType;
import net.calnovan.NetResponse;

import java.util.ArrayList;

/**
 * Medal detail page
 * 
 */
public class MedalActivity extends TitleBarActivity implements ActionCallback, HonorDataListener {
	/**
	 * Set from the "user" extra; its nick feeds the title for other users and its jid goes into
	 * every medal request.
	 */
	private UserInfo user;
	/**
	 * True only when the passed user equals App.myself; it decides the title, whether the action
	 * button shows and which page the popup opens on.
	 */
	boolean isSelf;
	GridView gridView;
	private MedalGridAdapter adapter;
	/**
	 * Set once a list result arrives while the adapter exists; onStart refreshes the grid only
	 * after that.
	 */
	private boolean dataLoaded;
	/**
	 * Loaded on the first popup, reused by later popups and recycled in releaseResources.
	 */
	private BitmapDrawable bgDrawable;
	AnimHolder animHolder, detailHolder;
	private TextView medalNameText, levelText, nameText, descText;
	Button prevButton, nextButton;
	private Button actionButton;
	PagedView pagedView;
	int pageIndex;
	PopupWindow popupWindow;
	private int level;
	MedalInfo medal;
	private final String tag = "MedalActivity";
	/**
	 * The same list object is handed to MedalGridAdapter, so results are copied into it rather
	 * than assigned.
	 */
	ArrayList medals = new ArrayList();
	private final int defaultIndex = 0;
	private boolean receiverRegistered = false;
	private BroadcastReceiver receiver = new MedalReceiver(this);
	private AdapterView.OnItemClickListener itemClickListener = new MedalItemClickListener(this);

	public MedalActivity(ArrayList medals) {
		this.medals = medals;
	}

	public MedalActivity() {
	}

	/**
	 * Does nothing for a null user, so readArguments and requestData can rely on the "user" extra
	 * being present.
	 */
	public static void start(final BaseActivity activity, UserInfo user) {
		if (user != null) {
			Intent intent = new Intent(activity, MedalActivity.class);
			intent.putExtra("user", user);
			activity.startMyActivity(intent);
		}
	}

	private void initViews() {
		String title = getString(R.string.act_nim_title);
		// The act_nim_title template gets the medal-wall title for the signed-in user's own wall,
		// and the other user's nick otherwise.
		setTitleLabel(isSelf ? String.format(title, getString(R.string.act_medal_wall_title)) : String.format(title, this.user.getNick()));
	}

	/**
	 * Only shows the loading indicator; registerActions is the matching call that hides it.
	 */
	private void applyConfig() {
		showLoading();
	}

	final void registerActions() {
		hideLoading();
	}

	private void initGridView() {
		gridView = (GridView) findViewById(R.id.beans_gridview);
		adapter = new MedalGridAdapter(this, this, medals);
		adapter.setTag(tag);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(itemClickListener);
		bindScrollView(gridView);
	}

	/**
	 * The view's background must be an AnimationDrawable or the cast throws; the isRunning check
	 * keeps a running animation from restarting.
	 */
	final void startAnimation() {
		AnimationDrawable d = (AnimationDrawable) animHolder.view.getBackground();
		if (!d.isRunning())
			d.start();
	}

	/**
	 * Treats the response as a medal id and finds that medal through contains and indexOf, which
	 * match via MedalInfo's equals. The toast template depends on the level last shown: level 1
	 * uses the medal toast, any other level the honor toast. An empty response or an unknown id
	 * produces no toast and no refresh.
	 */
	private void fileNameOf(String response) {
		String str = null;
		if (!TextUtils.isEmpty(response)) {
			str = level == 1 ? getString(R.string.act_medal_honor_auto_register_toast) : getString(R.string.act_honor_honor_auto_register_toast);
			MedalInfo info = new MedalInfo();
			info.setId(response);
			if (medals.contains(info)) {
				int index = medals.indexOf(info);
				MedalInfo m = (MedalInfo) medals.get(index);
				if (m != null) {
					requestData();
					str = String.format(str, m.getName());
					ToastManager.getInstance().showToast(str);
				}
			}
		}
	}

	final void broadcastUpgrade(String id, String curLevel) {
		// When offline, nothing is sent and the loading indicator is not shown.
		if (App.isOnline()) {
			applyConfig();
			Intent i = new Intent(BroadcastActions.UPGRADE_HONOR);
			i.putExtra("id", id);
			i.putExtra("level", curLevel);
			sendBroadcast(i);
			applyConfig();
		}
	}

	@Override
	public void onActionDone() {
		registerActions();
	}

	/**
	 * position indexes levels, which createMedalView must have filled first; the level string must
	 * parse as an int or parseInt throws.
	 */
	public void showLevel(int position) {
		HonorInfo info = (HonorInfo) levels.get(position);
		String desc, rawDesc;
		desc = getString(R.string.act_medal_the_honor_level_hint);
		rawDesc = getString(R.string.act_medal_the_honor_raw_desc_hint);
		levelText.setText("(LV." + info.getLevel() + ")");
		nameText.setText(info.getHonorName());
		level = Integer.parseInt(info.getLevel());
		if (isSelf)
			actionButton.setVisibility(View.VISIBLE);
		else
			actionButton.setVisibility(View.GONE);
		// Level 1 uses the raw description template and higher levels the level template; both are
		// filled with the current and target counts.
		if (level == MIN_LEVEL) {
			rawDesc = String.format(rawDesc, info.getCurrentCount(), info.getTargetCount());
			descText.setText(rawDesc);
		} else {
			desc = String.format(desc, info.getCurrentCount(), info.getTargetCount());
			descText.setText(desc);
		}

		// With a single level there is nothing to page through, so the level label and both arrows
		// are hidden but keep their space.
		if (levels.size() <= 1) {
			levelText.setVisibility(View.INVISIBLE);
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			levelText.setVisibility(View.VISIBLE);
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}

		// Compares the level number with the list size: with 3 entries, level 3 counts as max and
		// level 2 does not.
		isMaxLevel = level == levels.size();

		// A completed level is unlocked. It shows "completed" when the medal has one level, "max
		// level" on the last level, and otherwise an unlock or raise-level prompt with
		// isUnlockable set.
		if (info.isCompleted()) {
			isLocked = false;
			if (levels.size() == MIN_LEVEL) {
				isUnlockable = false;
				actionButton.setBackgroundResource(R.drawable.bg_bt_share_tag);
				actionButton.setTextColor(Color.WHITE);
				actionButton.setText(getString(R.string.act_mission_assignments_complated_hint));
			} else {
				isLocked = false;
				if (isMaxLevel) {
					isUnlockable = false;
					switch (level) {
					case MIN_LEVEL:
						actionButton.setBackgroundResource(R.drawable.bg_bt_share_tag);
						actionButton.setTextColor(Color.WHITE);
						actionButton.setText(getString(R.string.act_mission_assignments_complated_hint));
						break;
					default:
						actionButton.setBackgroundResource(R.drawable.bg_bt_share_tag);
						actionButton.setTextColor(Color.WHITE);
						actionButton.setText(getString(R.string.act_honor_honor_unlocked_max_level_hint));
						break;
					}
				} else {
					isUnlockable = true;
					actionButton.setBackgroundResource(R.drawable.medal_unlock_selector);
					switch (level) {
					case MIN_LEVEL:
						actionButton.setText(getString(R.string.act_medal_the_honor_unlock_hint));
						break;
					default:
						actionButton.setText(getString(R.string.act_honor_honor_unlock_raise_level_hint));
						break;
					}
				}
			}
		} else {
			// An incomplete hidden level is locked and shows a not-yet-obtained text; an
			// incomplete visible level is unlocked but shows a not-completed text.
			if (info.isHidden()) {
				isLocked = true;
				isUnlockable = false;
				actionButton.setBackgroundResource(R.drawable.mission_unfinished_selector);
				actionButton.setTextColor(Color.WHITE);
				switch (level) {
				case MIN_LEVEL:
					actionButton.setText(getString(R.string.act_mission_not_yet_to_get));
					break;
				default:
					actionButton.setText(getString(R.string.act_honor_hiden_bt_text));
					break;
				}
			} else {
				isLocked = false;
				isUnlockable = false;
				actionButton.setBackgroundResource(R.drawable.bg_bt_share_tag);
				actionButton.setTextColor(Color.WHITE);
				switch (level) {
				case MIN_LEVEL:
					actionButton.setText(getString(R.string.act_mission_not_complated));
					break;
				default:
					actionButton.setText(getString(R.string.act_honor_honor_locked_hint));
					break;
				}
			}
		}

	}

	@Override
	protected void initContent(View bodyView) {
		super.initContent(bodyView);
		App.trackActivity(this, tag);
		inflateCustomView(R.layout.medal_activity);
		setLeftImageMode(false);
		setLeftHidden(true);

		initViews();
		registerReceivers();
		initGridView();
	}

	/**
	 * The helper reports back through this activity's HonorDataListener methods; the window is
	 * kept so a successful action can dismiss it.
	 */
	public void showMedalDialog(MedalInfo info) {
		HonorPopupHelper helper = new HonorPopupHelper(this);
		helper.setListener(this);
		LayoutInflater inflatr = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupWindow = PopupFactory.create(inflatr.inflate(2130903481, null), createMedalView(info), helper);
	}

	@Override
	public void onListResult(NetResponse result) {
		super.onListResult(result);
		hideLoading();
		// A null or empty result leaves the previous medals in place, but the grid is still
		// refreshed.
		ArrayList medals = (ArrayList) result.getData();
		if (medals != null && medals.size() > 0) {
			this.medals.clear();
			this.medals.addAll(medals);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			dataLoaded = true;
		}
	}

	/**
	 * Code 0 means success and the message carries the medal id; any other code shows a failure
	 * toast and leaves the popup open.
	 */
	@Override
	public void onActionResult(NetResponse result) {
		super.onActionResult(result);
		hideLoading();
		int code = result.getCode();
		String msg = result.getMessage();
		result.getHint();
		HonorInfo info = (HonorInfo) result.getData();

		switch (code) {
		case 0:
			fileNameOf(msg);
			if (popupWindow != null)
				popupWindow.dismiss();
			break;
		default:
			ToastManager.getInstance().showErrorToast(getString(R.string.act_honor_unlock_failed));
			break;
		}
	}

	@Override
	public void loadResources() {
		super.loadResources();
		background = DrawableUtil.loadDrawable(R.drawable.supplementalbg);
	}

	boolean isLocked = false;
	boolean isUnlockable = false;
	private boolean isMaxLevel = false;
	ArrayList levels = null;
	private final static int MIN_LEVEL = 1;

	/**
	 * Stores info in medal and rebinds every detail field, so later showLevel calls change the
	 * most recently built popup.
	 */
	public View createMedalView(MedalInfo info) {
		medal = info;
		LayoutInflater inflatr = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = (View) inflatr.inflate(R.layout.medal_detail, null);

		if (bgDrawable == null)
			bgDrawable = DrawableUtil.loadDrawable(R.drawable.medal_dialog_bg);
		view.findViewById(R.id.detail_parent).setBackgroundDrawable(bgDrawable);

		medalNameText = (TextView) view.findViewById(R.id.medal_name_raw);
		levelText = (TextView) view.findViewById(R.id.the_honor_level);
		nameText = (TextView) view.findViewById(R.id.medal_the_honor_name);
		descText = (TextView) view.findViewById(R.id.the_honor_description);

		prevButton = (Button) view.findViewById(R.id.the_honor_prev_bt);
		prevButton.setOnClickListener(prevClickListener);
		nextButton = (Button) view.findViewById(R.id.the_honor_next_bt);
		nextButton.setOnClickListener(nextClickListener);

		actionButton = (Button) view.findViewById(R.id.medal_action_bt_text);
		actionButton.setOnClickListener(actionClickListener);

		pagedView = (PagedView) view.findViewById(R.id.honor_scroll);

		String desc, rawDesc;
		desc = getString(R.string.act_medal_the_honor_level_hint);
		rawDesc = getString(R.string.act_medal_the_honor_raw_desc_hint);

		if (isSelf)
			actionButton.setVisibility(View.VISIBLE);
		else
			actionButton.setVisibility(View.GONE);

		// A missing level defaults to "1" so the parseInt calls below cannot fail on an empty
		// string.
		if (StringUtils.isEmpty(medal.getLevel()))
			medal.setLevel("1");

		if (Integer.parseInt(medal.getLevel()) == MIN_LEVEL) {
			// Both strings take the raw text so that the setText on desc further down keeps it.
			desc = rawDesc = String.format(rawDesc, medal.getCurrentCount(), medal.getTargetCount());
			descText.setText(rawDesc);
		} else {
			desc = String.format(desc, medal.getCurrentCount(), medal.getTargetCount());
			descText.setText(desc);
		}
		medalNameText.setText(medal.getName());
		levelText.setText("(LV." + medal.getLevel() + ")");
		nameText.setText(medal.getHonorName());
		descText.setText(desc);

		if (medal.isCompleted()) {
			isLocked = false;
			actionButton.setText(getString(R.string.act_mission_assignments_complated_hint));
		}

		// Checked after completion, so a hidden medal's text replaces the completed text.
		if (medal.isHidden()) {
			isLocked = true;
			actionButton.setText(getString(R.string.act_mission_not_yet_to_get));
			actionButton.setBackgroundResource(2130837897);
		}
		// The level-1 entry built below is inserted into the list that getLevels returned.
		levels = medal.getLevels();
		// the medal itself is shown as level 1 in front of the level list
		HonorInfo h = new HonorInfo();
		h.setLevel(medal.getFirstLevel());
		h.setHonorName(medal.getHonorName());
		h.setCurrentCount(medal.getCurrentCount());
		h.setIcon(medal.getIcon());
		h.setTargetCount(medal.getTargetCount());
		h.setCompleted(medal.isCompleted());
		// The level ends as "1", replacing the getFirstLevel value, because the check below
		// compares against "1".
		h.setLevel("1");
		// The medal is prepended only when the first entry isn't already level 1, so opening the
		// same medal again does not add it twice; with no levels the arrows get their disabled
		// backgrounds.
		if (levels.size() != 0) {
			if (!((HonorInfo) levels.get(0)).getLevel().equals("1"))
				levels.add(0, h);
		} else {
			levels.add(0, h);
			nextButton.setBackgroundResource(R.drawable.the_honor_unable_next_bt_bg);
			prevButton.setBackgroundResource(R.drawable.the_honor_unable_prev_bt_bg);
		}

		MedalPagerAdapter pagerAdapter = new MedalPagerAdapter(this, levels);
		pagedView.setAdapter(pagerAdapter);
		pagedView.setOnPageChangeListener(pageListener);

		// Level N is page N-1. The signed-in user's upgradable medal opens one page further: an
		// upgradable level 2 opens page 2, which shows level 3.
		if (isSelf) {
			if (medal.isUpgradable()) {
				pagedView.setCurrentPage(Integer.parseInt(medal.getLevel()));
			} else {
				pagedView.setCurrentPage(Integer.parseInt(medal.getLevel()) - 1);
			}
		} else
			pagedView.setCurrentPage(Integer.parseInt(medal.getLevel()) - 1);
		return view;
	}

	OnPageChangeListener pageListener = new MedalPageChangeListener(this);
	private View.OnClickListener prevClickListener = new PrevClickListener(this);

	private View.OnClickListener nextClickListener = new NextClickListener(this);

	private View.OnClickListener actionClickListener = new ActionClickListener(this);

	@Override
	public void releaseResources() {
		super.releaseResources();
		// Both bitmaps belong to this activity, so they are recycled together when resources are
		// released.
		BitmapRecycler.recycle(background);
		BitmapRecycler.recycle(bgDrawable);
	}

	@Override
	protected void readArguments() {
		super.readArguments();
		user = (UserInfo) getIntent().getSerializableExtra("user");
		// A null user leaves isSelf false.
		if (user != null && user.equals(App.myself))
			isSelf = true;
	}

	@Override
	protected void registerReceivers() {
		super.registerReceivers();
		IntentFilter filter = new IntentFilter();
		registerReceiver(receiver, filter);
	}

	@Override
	public void finish() {
		super.finish();
		NetResponse result = new NetResponse();
		result.setType(EventType.SHOW_NEI_PAGER);
		// Passes a NetResponse of type SHOW_NEI_PAGER to c.a.a.c_2.a().c before cleanup and
		// unregistering.
		c.a.a.c_2.a().c(result);
		cleanUp();
		unregisterReceivers();
	}

	@Override
	protected void unregisterReceivers() {
		super.unregisterReceivers();
		// Android throws IllegalArgumentException for a receiver that is not registered, so a
		// second unregister is caught here.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void requestData() {
		super.requestData();
		// When offline, no request is sent and no loading is shown; the result arrives through
		// onListResult.
		if (App.isOnline()) {
			applyConfig();
			Intent i = new Intent(BroadcastActions.GET_MEDALS);
			i.putExtra("jid", user.getJid());
			sendBroadcast(i);
			applyConfig();
		}
	}

	@Override
	public void onSessionChanged() {
		// Clears the max-level flag that showLevel sets.
		isMaxLevel = false;
		// Marks this page inactive in the page tracker under the activity's tag.
		App.from(this).getPageTracker().setPageState(false, tag);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAttachment(TitleBarMode.NON);
		// Arguments are read first because initViews needs user and isSelf, and the grid must
		// exist before requestData so onListResult finds the adapter.
		readArguments();
		loadResources();
		initContent(null);
		requestData();
		App.isMainShowing = false;
		setSlidable(true);
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
		// The tracker is set back to true for this tag after destruction; onStop and
		// onSessionChanged set it to false.
		App.from(this).getPageTracker().setPageState(true, tag);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (adapter != null && dataLoaded)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.from(this).getPageTracker().setPageState(false, tag);
	}

}
