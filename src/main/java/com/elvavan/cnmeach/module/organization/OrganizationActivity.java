/*
 * Runs a two-page organization screen: a ViewPager fed from the shared fragments list (hot
 * organizations at index 0, my organization at index 1) is kept in step with a RadioTitleBar,
 * whose tab taps move the pager while page swipes update the tabs. onCreate calls setupView,
 * requestActivityData and changeView in that order, because changeView needs the adapter that
 * setupView creates. XMPP events are passed on after the base-class handling: the hot-organization
 * result goes to the hot fragment's bindView, and the organization events go to the
 * my-organization fragment. Static helpers check the level needed to create an organization and
 * show dialogs on whichever activity is current. The static currentPage records the selected page
 * for those dialogs and is reset on create and destroy.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.RadioTitleBar;

import java.util.ArrayList;

import net.dalrira.HotOrgs;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

public class OrganizationActivity extends TitleBarActivity implements
		RadioTitleBar.RadioTitleTabChangeListener {
	public static final String NOVICE_ORG_ID = "1000";
	private final String tag = "OrganizationActivity";
	private MyFragmentPagerAdapter pagerAdapter;
	private RadioTitleBar titleBar;
	private HotOrgFragment hotOrgFragment;
	private MyOrgFragment myOrgFragment;
	/**
	 * Both adapter methods read this list, so its order decides page indexes and must match the
	 * tab name order set in bindPagerAndTabs.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager viewPager;
	// 0 表示orghot 页面 1 表示orgDetail页面
	private static int currentPage = 0;

	/**
	 * Each organization event handler from here on runs the base-class handling first and then
	 * passes the same event to the my-organization fragment; the fragment is created in initData
	 * during setupView, so it is only null before then.
	 */
	@Override
	public void handleShowNewMessageAnimation(ALXmppEvent event) {
		super.handleShowNewMessageAnimation(event);
		if (myOrgFragment != null && myOrgFragment != null)
			myOrgFragment.handleShowNewMessageAnimation(event);
	}

	@Override
	public void handleQuerySpectOrg(ALXmppEvent event) {
		super.handleQuerySpectOrg(event);
		if (myOrgFragment != null && myOrgFragment != null)
			myOrgFragment.handleQuerySpectOrg(event);
	}

	@Override
	public void handleOrgSign(ALXmppEvent event) {
		super.handleOrgSign(event);
		if (myOrgFragment != null && myOrgFragment != null)
			myOrgFragment.handleOrgSign(event);
	}

	@Override
	public void handleOrgFlagConf(ALXmppEvent event) {
		super.handleOrgFlagConf(event);
		if (myOrgFragment != null && myOrgFragment != null)
			myOrgFragment.handleOrgFlagConf(event);
	}

	@Override
	public void handleOrganizationFillDating(ALXmppEvent event) {
		super.handleOrganizationFillDating(event);
		if (myOrgFragment != null && myOrgFragment != null)
			myOrgFragment.handleOrganizationFillDating(event);
	}

	@Override
	public void handleEditOrg(ALXmppEvent event) {
		super.handleEditOrg(event);
		if (myOrgFragment != null
				&& myOrgFragment != null)
			myOrgFragment.handleEditOrg(event);

	}

	/**
	 * The title bar's back view is routed here by bindPagerAndTabs and closes the screen; other
	 * ids only get the base-class handling.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Compares the level the service requires with the user's level. A missing experience entry or
	 * a null or empty level string counts as 0. Both values go through Integer.parseInt, which
	 * throws NumberFormatException on non-numeric text.
	 */
	public static void createOrg() {
		int requiredLevel = Integer
				.parseInt(TalreraService.instance.mOrganizationInfor
						.getExplevel());
		int userLevel = 0;
		if (App.myVcard.getExperience() != null) {
			String level = App.myVcard.getExperience().getLevel();
			if (!StringUtil.isNull(level))
				userLevel = Integer.parseInt(level);
		}
		// Example: a required level of 5 against a user level of 3 gives 5 <= 3, which is false,
		// so the failure dialog opens with 5 in its message. Equal levels are enough to create an
		// organization.
		if (requiredLevel <= userLevel) {
			// The intent starts from the current activity rather than this instance, so the method
			// also works when called from outside this screen.
			Intent intent = new Intent(ActivityManager.getActivityManager()
					.getCurrentActivity(), OrganizationCreateActivity.class);
			ActivityManager.getActivityManager().getCurrentActivity()
					.startMyActivity(intent);
		} else {
			String message = String.format(
					App.ctx.getString(R.string.need_lvl_to_create_org),
					requiredLevel + "");
			showCreatefailDialog(message);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// currentPage is static and outlives any single instance, so a value left by an earlier
		// instance is cleared here.
		currentPage = 0;
		App.registerActivity(this, tag);
		// joinOrgIndex stays 1 while this screen exists and goes back to 0 in onDestroy.
		App.joinOrgIndex = 1;
		setupView(null);
		requestActivityData();
		changeView();
	}

	/**
	 * Keeps the existing fragment instances when they already exist, so repeated calls (setupView,
	 * then changeView) keep the same objects that the event handlers forward to.
	 */
	private void initData() {
		fragments.clear();

		if (hotOrgFragment == null)
			hotOrgFragment = new HotOrgFragment();

		if (myOrgFragment == null)
			myOrgFragment = new MyOrgFragment();

		fragments.add(hotOrgFragment);
		fragments.add(myOrgFragment);
	}

	public void changeView() {
		initData();
		// The adapter keeps the default item position, so this refreshes the page count while
		// leaving pages that were already built in place.
		pagerAdapter.notifyDataSetChanged();
	}

	// 加入新手村成功
	public static void showAddNoviceOrgSuccessDialog() {
		// Logs the stack trace of every caller through ALlog.e.
		ALlog.e("test ...." + Log.getStackTraceString(new Throwable()));
		String message = App.ctx.getResources().getString(
				R.string.joinorg_success);
		String title = App.ctx.getString(R.string.tip);
		String buttonName = App.ctx.getString(R.string.button_ok);
		AlertDialogCreator creator = AlertDialogCreator
				.createAddOrgSuccessDialog(ActivityManager.getActivityManager()
						.getCurrentActivity(), false);
		creator.setMessage(message);
		creator.setTitle(title);
		creator.setLeftButtonName(buttonName);
		creator.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				// The button opens the detail screen for App.orgId, except when currentPage is 1,
				// meaning the user is already on the my-organization page.
				if (OrganizationActivity.currentPage != 1) {
					Intent intent = new Intent(
							ActivityManager.getActivityManager()
									.getCurrentActivity(),
							OrganizationDetailActivity.class);
					intent.putExtra("id", App.orgId);
					ActivityManager.getActivityManager().getCurrentActivity()
							.startMyActivity(intent);
				}
			}
		});
		creator.showDialog();
	}

	// 创建失败提示框
	public static void showCreatefailDialog(String message) {
		// App.isUseNewDialog chooses between the AlertDialogUtil dialog, which needs its own
		// dismiss listener, and the one-button AlertDialogCreator dialog.
		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog = new AlertDialogUtil(
					ActivityManager.getActivityManager().getCurrentActivity(),
					false, false, App.ctx.getResources().getString(
							R.string.create_org_fail), message, null);
			// Because the dialog cannot be cancelled, only the left button, whose listener
			// dismisses it, closes it.
			dialog.setCancelable(false);
			dialog.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.showDialog();
		} else {
			AlertDialogCreator creator = AlertDialogCreator
					.createOneButtonNormalDialog(ActivityManager
							.getActivityManager().getCurrentActivity(), false);
			creator.setMessage(message);
			creator.setTitle(App.ctx.getString(R.string.create_org_fail));
			creator.showDialog();
		}
	}

	public static void showNoviceOrgDialog() {
		String message = App.ctx.getResources().getString(
				R.string.novice_org_dialog_message);
		String title = App.ctx.getString(R.string.novice_org_dialog_title);
		String buttonName = App.ctx.getString(R.string.button_ok);
		AlertDialogCreator creator = AlertDialogCreator
				.createAddOrgSuccessDialog(ActivityManager.getActivityManager()
						.getCurrentActivity(), false);
		creator.setMessage(message);
		creator.setTitle(title);
		creator.setLeftButtonName(buttonName);
		// The button listener adds no action of its own.
		creator.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
			}
		});
		creator.showDialog();
	}

	public static void showOrgFuliDialog() {
		String message = App.ctx.getResources().getString(
				R.string.org_fuli_tip_desc);
		String title = App.ctx.getString(R.string.org_fuli_tip);
		String buttonName = App.ctx.getString(R.string.button_done);
		AlertDialogCreator creator = AlertDialogCreator.createOrgFuliDialog(
				ActivityManager.getActivityManager().getCurrentActivity(),
				false);
		creator.setMessage(message);
		creator.setTitle(title);
		creator.setLeftButtonName(buttonName);
		creator.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {

			}
		});
		creator.showDialog();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Hides the spinner that requestActivityData showed, casts the event data to HotOrgs and hands
	 * it to the hot fragment.
	 */
	@Override
	public void handleHotOrg(ALXmppEvent event) {
		super.handleHotOrg(event);
		dismissLoadingProgress();
		HotOrgs orgs = (HotOrgs) event.getData();
		hotOrgFragment.bindView(orgs);
	}

	/**
	 * Tab 0 shows the title bar's search button, which opens FindOrgByAccountActivity; any other
	 * tab hides it. The click listener is set again on every switch to tab 0.
	 */
	@Override
	public void onTabChanged(int tab) {
		viewPager.setCurrentItem(tab);
		if (tab == 0) {
			titleBar.square_button.setVisibility(View.VISIBLE);
			titleBar.setRightImg(R.drawable.ub__org_search_icon);
			titleBar.square_button.setOnClickListener((view) -> {
				Intent intent = new Intent();
				intent.setClass(OrganizationActivity.this,FindOrgByAccountActivity.class);
				OrganizationActivity.this.startMyActivity(intent) ;
			});
		} else {
			titleBar.square_button.setVisibility(View.GONE);
		}
	}

	/**
	 * FragmentPagerAdapter keeps the fragments it has created in the fragment manager; count and
	 * items come straight from the activity's list.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int tab) {
			return fragments.get(tab);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	@Override
	protected void requestActivityData() {
		super.requestActivityData();
		showLoadingProgress();
	}

	/**
	 * Swiping moves the title bar tab and stores the page in currentPage, which the novice-success
	 * dialog checks.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int tab) {
			titleBar.setTabChange(tab);
			currentPage = tab;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Both static flags are reset before the base-class teardown so the next instance starts
		// on page 0.
		destroyBitmapDrawable();
		App.joinOrgIndex = 0;
		currentPage = 0;
		super.onDestroy();
	}

	/**
	 * The content layout has to be set before bindPagerAndTabs looks up the pager and title bar.
	 * onTabChanged(0) has to run after that lookup because it uses both views.
	 */
	@Override
	protected void setupView(View view) {
		super.setupView(view);
		this.hideTitleBar();
		// 隐藏侧滑
		this.setSligConfig(SligConfig.NON);
		// 不能侧滑结束acivity
		this.enableSlidFinish(false);
		// 填充 中部内容试图
		setTitleBarActivityContentView(R.layout.fragment_list_and_local);

		initData();
		bindPagerAndTabs();
		onTabChanged(0);
	}

	@Override
	public void onActivityFinished() {
		super.onActivityFinished();

	}

	/**
	 * The title bar's listener is set to this activity so that tab taps reach onTabChanged; the
	 * GIF ad view is hidden.
	 */
	private void bindPagerAndTabs() {
		viewPager = (ViewPager) this.findViewById(R.id.pager);
		viewPager.addOnPageChangeListener(pageChangeListener);
		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		titleBar = (RadioTitleBar) this.findViewById(R.id.radiotitlebar);
		titleBar.setTabNames(getString(R.string.organization_hot),
				getString(R.string.my_organization));
		titleBar.mTabChangeListener = this;
		titleBar.view_back.setOnClickListener(this);
		titleBar.gif_ad.setVisibility(View.GONE);
	}

}
