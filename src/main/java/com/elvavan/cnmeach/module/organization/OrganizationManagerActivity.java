/*
 * Runs the manager screen for the organization passed as the "mOrganization" extra. onCreate reads
 * the organization, fills the name and count, wires the four rows to onClick, and only then
 * registers the receiver. A missing extra finishes before any of that, and onDestroy skips the
 * unregister in that case by testing mOrganization. onClick either starts another screen or, for
 * the dissolve button, opens a confirm dialog whose OK sends the request broadcast. The reply
 * comes back through the receiver, which dismisses the progress and finishes with RESULT_OK.
 */
package com.elvavan.cnmeach.module.organization;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import net.dalrira.Organization;

/**
 * Organization management, opened from the organization page by the chairman (role 1) and the
 * vice chairmen (role 2) with the organization in "mOrganization". It shows the name and the
 * member count, opens the member list in manager mode and the name/introduction editors, and
 * lets the chairman dissolve the organization or a vice chairman leave it. Requests go to the
 * service as Events.ACTION_REQUEST_* broadcasts; the caller reloads on RESULT_OK.
 */
public class OrganizationManagerActivity extends TitleBarActivity implements View.OnClickListener {

	/** The open manager screen, closed by the input and member screens when the org goes away. */
	public static OrganizationManagerActivity detailinstance;

	/**
	 * Stays null only when onCreate finished early, and onDestroy reads that to know the receiver
	 * was never registered.
	 */
	private Organization mOrganization;
	private String orgId;
	/**
	 * Taken from getMyorg. The value 1 picks the dissolve wording and request, and every other
	 * value picks leaving.
	 */
	private int myRole;

	private TextView nameText;
	private TextView membersCountText;
	private Button dissolveButton;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs for both registered actions before any id check, so a dissolve notice for
			// another organization still clears the progress.
			dismissLoadingProgress();
			String action = intent.getAction();
			String id = intent.getStringExtra("id");
			if (action.equals(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE)) {
				// A notice with an empty id counts as this organization, while a different id
				// leaves the screen open.
				if (StringUtil.isNull(id) || id.equals(orgId)) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.organization_dissolve_tip));
					finishWithResult();
				}
			} else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_EXIT)) {
				// The exit notice closes the screen whatever id it carries.
				finishWithResult();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the null check, so a screen that finishes at once is still the instance
		// until onDestroy clears it.
		detailinstance = this;
		setContentRes(R.layout.org_manager);
		mOrganization = (Organization) getIntent().getSerializableExtra("mOrganization");
		if (mOrganization == null) {
			finish();
			// Returning here skips the receiver registration, which the guard in onDestroy depends
			// on.
			return;
		}
		orgId = mOrganization.getId();
		myRole = mOrganization.getMyorg();

		nameText = (TextView) findViewById(R.id.org_manager_name);
		membersCountText = (TextView) findViewById(R.id.org_manager_member_count);
		dissolveButton = (Button) findViewById(R.id.org_manager_dissolve);
		findViewById(R.id.org_manager_members_layout).setOnClickListener(this);
		findViewById(R.id.org_manager_name_layout).setOnClickListener(this);
		findViewById(R.id.org_manager_intro_layout).setOnClickListener(this);
		dissolveButton.setOnClickListener(this);

		nameText.setText(mOrganization.getName());
		// A count of 12 with a maximum of 50 shows "(12/50)".
		membersCountText.setText("(" + mOrganization.getMemberCur() + "/" + mOrganization.getMemberMax() + ")");
		// The chairman dissolves; a vice chairman can only leave.
		dissolveButton.setText(myRole == 1 ? "解散组织" : "退出组织");

		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE);
		filter.addAction(Events.NOTIFY_UI_ORGANIZATION_EXIT);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.org_manager_members_layout) {
			Intent intent = new Intent(this, OrganizationMembersActivity.class);
			intent.putExtra("id", orgId);
			// The member list gets the id, the role and both manager flags, while the two input
			// screens below get only editType.
			intent.putExtra("myorg", myRole);
			intent.putExtra("ismanager", true);
			intent.putExtra("isShowSetting", true);
			startMyActivity(intent);
		} else if (id == R.id.org_manager_name_layout) {
			Intent intent = new Intent(this, OrganizationInputActivity.class);
			// 116 goes with the name row and 118 with the intro row, and nothing else in the
			// intent tells the two apart.
			intent.putExtra("editType", 116);
			startMyActivity(intent);
		} else if (id == R.id.org_manager_intro_layout) {
			Intent intent = new Intent(this, OrganizationInputActivity.class);
			intent.putExtra("editType", 118);
			startMyActivity(intent);
		} else if (id == R.id.org_manager_dissolve) {
			showConfirm();
		}
	}

	private void showConfirm() {
		// Fixed when the dialog is built. The OK listener reads this copy, not myRole.
		final boolean dissolve = myRole == 1;
		new AlertDialog.Builder(this)
				.setMessage(dissolve ? "确定要解散组织吗？" : "确定要退出组织吗？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With sending disabled, OK only closes the dialog: no progress is shown
						// and no request goes out.
						if (App.isSendDataEnable()) {
							showLoadingProgress();
							Intent intent = new Intent(dissolve ? Events.ACTION_REQUEST_ORGANIZATION_DISSOLVE
									: Events.ACTION_REQUEST_ORGANIZATION_EXIT);
							intent.putExtra("id", orgId);
							sendBroadcast(intent);
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private void finishWithResult() {
		// Back and both notices end here, so each of those ways of closing reports RESULT_OK to
		// the caller.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Another instance may already have replaced the static field, so only this screen's own
		// reference is cleared.
		if (detailinstance == this) {
			detailinstance = null;
		}
		if (mOrganization != null) {
			unregisterReceiver(receiver);
		}
	}
}
