/*
 * Lists professions for the user to pick. onCreate builds the title bar, inflates
 * profestion_select and binds the list. It then registers a ProfessionReceiver for
 * PROFESSIONS_RESULT before broadcasting REQUEST_PROFESSIONS, so a prompt reply is not missed. A
 * static instance points at the open screen from onCreate until finish, which also unregisters the
 * receiver.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.ProfessionAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.Job;

import java.util.ArrayList;

public class EditProfession extends TitleBarActivity {
	private String TAG = "EditProfession";
	ListView listView;

	/**
	 * Static, so it is shared by every instance and outlives the screen; it starts at 11 and is
	 * not written in this class.
	 */
	public static int selectedIndex = 11;
	ArrayList professionList = new ArrayList();
	ProfessionAdapter adapter = null;
	private TextView headerText;
	private Job currentProfession = new Job();

	public static EditProfession instance;
	private AdapterView.OnItemClickListener itemClickListener = new ProfessionItemClickListener(
			this);
	private BroadcastReceiver profileReceiver = new ProfessionReceiver(this);
	private View.OnClickListener clickListener = new ProfessionClickListener(this);
	
	private void initViews() {
		headerText = (TextView) findViewById(R.id.job_text);
		listView = (ListView) findViewById(R.id.professions_list);

		adapter = new ProfessionAdapter(professionList, EditProfession.this);
		listView.setAdapter(adapter);
		// A cache color hint of 0 makes the list's scrolling cache transparent, so the background
		// shows while the list scrolls.
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(itemClickListener);
		
		// When the job is null, the header keeps the text its layout defines.
		if (App.myself.getJob() != null) {
			if (!StringUtils.isEmpty(App.myself.getJob().getName()))
				headerText.setText(getString(R.string.edit_person_job_prefix)
						+ App.myself.getJob().getName());
			else {
				headerText.setText(getString(R.string.edit_person_job_prefix)
						+ getString(R.string.edit_person_job_prefix_empty));
			}

		}
	}

	private void applyConfig() {
		if (App.isConnected()) {
			showLoadingProgress();
			Intent it = new Intent(BroadcastActions.REQUEST_PROFESSIONS);
			this.sendBroadcast(it);
		}
	}

	private void registerActions() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.PROFESSIONS_RESULT);
		this.registerReceiver(profileReceiver, filter);
	}

	@Override
	protected void setupTitle(View view) {
		super.setupTitle(view);
		setTitleLabel(this.getResources().getString(R.string.person_all_edit_job));
		// initViews must follow inflateCustomView, because the list and header text live in that
		// inflated layout.
		inflateCustomView(R.layout.profestion_select);
		setLeftHidden(true);
		setLeftImageMode(false);

		initViews();

	}

	@Override
	public void finish() {
		unregisterReceiver(profileReceiver);
		instance = null;
		super.finish();
	}

	@Override
	public void onBackPressed() {
		EditProfession.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so anything that runs during creation already sees this
		// screen.
		instance = this;
		super.onCreate(savedInstanceState);
		App.addActivity(this, TAG);
		setupTitle((View) null);
		registerActions();
		applyConfig();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
