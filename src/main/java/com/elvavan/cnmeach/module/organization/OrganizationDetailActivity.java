/*
 * Hosts OrganizationDetailFragment for the organization id passed as the "id" extra, with the
 * title bar hidden and editing enabled. While alive, it sets App.joinOrgIndex to 2 and exposes
 * itself through the static detailinstance; onDestroy resets both. The organization event handlers
 * run the base handling first and then pass each event to the fragment.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.bun.miitmdid.R;

import net.calnovan.ALXmppEvent;

public class OrganizationDetailActivity extends TitleBarActivity implements ImageWorkerManager.ImageWorkerCallBack, View.OnClickListener {
	private final String logTag = "OrganizationDetailActivity";
	public String orgId = null;
	private OrganizationDetailFragment detailFragment;
	/**
	 * Assigned at the end of onCreate and cleared in onDestroy, so other code sees it only while
	 * this page exists.
	 */
	public static OrganizationDetailActivity detailinstance;
	private boolean canEdit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.joinOrgIndex = 2;
		orgId = getIntent().getStringExtra("id");
		App.registerActivity(this, logTag);
		super.hideTitleBar();
		setTitleBarActivityContentView(2131428079);
		initView();
		initData(orgId);
		detailinstance = this;
	}
	
	private void initView() {
	}

	@Override
	public void onClick(View v) {
	}

	private void closePage(String action) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		destroyBitmapDrawable();
		super.onDestroy();
		App.joinOrgIndex = 0;
		detailinstance = null;
	}
	/**
	 * Replaces whatever is in R.id.content, so calling it again with another id swaps in a new
	 * fragment.
	 */
	public void initData(String id){
		detailFragment = new OrganizationDetailFragment(id,canEdit);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, detailFragment).commit();
	}

	/**
	 * Back always finishes the activity through closePage.
	 */
	@Override
	public void onBackPressed() {
		closePage(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only this handler null-checks the fragment. The others call it directly and depend on
	 * onCreate having run initData.
	 */
	@Override
	public void handleEditOrg(ALXmppEvent event) {
		super.handleEditOrg(event);
		if (detailFragment != null) {
			detailFragment.handleEditOrg(event);
		}
	}

	@Override
	public void handleQuerySpectOrg(ALXmppEvent event) {
		super.handleQuerySpectOrg(event);
		detailFragment.handleQuerySpectOrg(event);
	}
	@Override
	public void handleOrgFlagConf(ALXmppEvent event) {
		super.handleOrgFlagConf(event);
		detailFragment.handleOrgFlagConf(event);
	}

	@Override
	public void handleOrgSign(ALXmppEvent event) {
		super.handleOrgSign(event);
		detailFragment.handleOrgSign(event);
	}

	@Override
	public void handleOrganizationFillDating(ALXmppEvent event) {
		super.handleOrganizationFillDating(event);
		detailFragment.handleOrganizationFillDating(event);
	}

	@Override
	public void handleShowNewMessageAnimation(ALXmppEvent event) {
		super.handleShowNewMessageAnimation(event);
		detailFragment.handleShowNewMessageAnimation(event);
	}
}
