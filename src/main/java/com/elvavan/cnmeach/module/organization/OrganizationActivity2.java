/*
 * Runs a two-page organization screen whose second page depends on membership. initData rebuilds
 * the list with a new hot-organization fragment, then either a detail fragment for the user's
 * current organization or a no-organization fragment. The FragmentStatePagerAdapter returns
 * POSITION_NONE for every item, so each changeView makes the pager discard its pages and build
 * them again from the new list. requestActivityData shows a spinner and sends the hot-organization
 * query; handleHotOrg hides the spinner and binds the result. The back view rebuilds the pages and
 * asks for data again instead of closing the screen.
 */
package com.elvavan.cnmeach.module.organization;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.view.RadioTitleBar;

import java.util.ArrayList;

import net.dalrira.HotOrgs;
import net.dalrira.Organization;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;

@Deprecated
public class OrganizationActivity2 extends TitleBarActivity implements
		RadioTitleBar.RadioTitleTabChangeListener {

	private final String tag = "OrganizationActivity2";
	private MyFragmentPagerAdapter pagerAdapter;
	private RadioTitleBar titleBar;
	private HotOrgFragment hotOrgFragment;
	private OrgNoneFragment noneFragment;
	private OrganizationDetailFragment detailFragment;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager viewPager;
	private boolean isSwitched = false;

	/**
	 * This handler and the other event handlers pass the event on to detailFragment, which holds
	 * the most recently built detail fragment. A later rebuild that picks OrgNoneFragment does not
	 * clear it.
	 */
	@Override
	public void handleOrgSign(ALXmppEvent event) {
		super.handleOrgSign(event);
		if (detailFragment != null && detailFragment != null)
			detailFragment.handleOrgSign(event);
	}

	@Override
	public void handleShowNewMessageAnimation(ALXmppEvent event) {
		super.handleShowNewMessageAnimation(event);
		if (detailFragment != null && detailFragment != null)
			detailFragment.handleShowNewMessageAnimation(event);
	}

	@Override
	public void handleQuerySpectOrg(ALXmppEvent event) {
		super.handleQuerySpectOrg(event);
		if (detailFragment != null && detailFragment != null)
			detailFragment.handleQuerySpectOrg(event);
	}

	/**
	 * Besides rebuilding the pages and reloading data, each back click flips isSwitched.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_back:
			changeView();
			requestActivityData();
			isSwitched = !isSwitched;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		App.registerActivity(this, tag);
		App.joinOrgIndex = 1;
		setupView(null);
		requestActivityData();
		changeView();
	}

	/**
	 * Creates new fragment instances on every call. Example: when myOrganization is null or fails
	 * isMyOrgAvalidate, the list becomes [hot, none]; otherwise it becomes [hot, detail], where
	 * the detail fragment is built with the organization id and false.
	 */
	private void initData() {
		fragments.clear();
		hotOrgFragment = new HotOrgFragment();
		fragments.add(hotOrgFragment);
		Organization myOrganization = TalreraService.instance.myOrganization;
		if (myOrganization != null && myOrganization.isMyOrgAvalidate()) {
			String id = TalreraService.instance.myOrganization.getId();
			detailFragment = new OrganizationDetailFragment(id, false);
			fragments.add(detailFragment);
		} else {
			noneFragment = new OrgNoneFragment();
			fragments.add(noneFragment);
		}
	}

	public void changeView() {
		initData();
		// Together with POSITION_NONE, this removes the old fragments, so a membership change
		// swaps the second page.
		pagerAdapter.notifyDataSetChanged();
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
	public void handleHotOrg(ALXmppEvent event) {
		super.handleHotOrg(event);
		dismissLoadingProgress();
		HotOrgs orgs = (HotOrgs) event.getData();
		hotOrgFragment.bindView(orgs);
	}

	@Override
	public void onTabChanged(int tab) {
		viewPager.setCurrentItem(tab);
	}

	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * Reports every page as changed, which is what makes notifyDataSetChanged rebuild the
		 * pages rather than keep stale ones.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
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
		// Sends the hot-organization request; the spinner stays up until handleHotOrg dismisses
		// it.
		IQSender.getHotOrgs();
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		// Only the title bar tab is updated; the page index is not stored.
		@Override
		public void onPageSelected(int tab) {
			titleBar.setTabChange(tab);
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
		destroyBitmapDrawable();
		App.joinOrgIndex = 0;
		super.onDestroy();
	}

	/**
	 * The layout is set before bindPagerAndTabs looks up its views, and initData fills the list
	 * before the adapter first reads it.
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
	}

	@Override
	public void onActivityFinished() {
		super.onActivityFinished();

	}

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
	}

	@Override
	public void handleOrgFlagConf(ALXmppEvent event) {
		super.handleOrgFlagConf(event);
		if (detailFragment != null && detailFragment != null)
			detailFragment.handleOrgFlagConf(event);
	}

	@Override
	public void handleOrganizationFillDating(ALXmppEvent event) {
		super.handleOrganizationFillDating(event);
		if (detailFragment != null && detailFragment != null)
			detailFragment.handleOrganizationFillDating(event);
	}
}
