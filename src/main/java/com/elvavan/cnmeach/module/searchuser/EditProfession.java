/*
 * Shows the job list and the user's current job; tapping a job opens InputActivity with that job.
 * onCreate registers jobReceiver before broadcasting the list request, so a reply cannot arrive
 * unheard. The reply is copied into professions, which the adapter shares, and then the adapter is
 * notified. A static instance points at the live activity until finish or onDestroy clears it.
 */
package com.elvavan.cnmeach.module.searchuser;

import com.elvavan.cnmeach.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.InputActivity;

import java.io.Serializable;
import java.util.ArrayList;

import net.dalrira.Job;

public class EditProfession extends TitleBarActivity {

	/**
	 * Set before super.onCreate. finish clears it unconditionally, but onDestroy clears it only if
	 * it still points at this activity, so an older activity being destroyed does not wipe a newer
	 * one.
	 */
	public static EditProfession instance;
	public static int SELECT_PROFESSION_REQUEST_CODE = 11;
	private String pageName = "EditProfession";
	/**
	 * The adapter holds this same list, so it is changed in place with clear and addAll and never
	 * reassigned; a new list would leave the adapter showing the old one.
	 */
	private ArrayList<Job> professions = new ArrayList<Job>();
	private final View.OnClickListener l = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.right_btn) {
				finish();
			}
		}
	};
	private EditProfessionAdapter adapter = null;
	private ListView listView;
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(EditProfession.this, InputActivity.class);
			intent.putExtra("editType", 112);
			intent.putExtra("jobName", professions.get(position).getname());
			// Sends the job's name and the Job object itself, the latter cast to Serializable for
			// the extra.
			intent.putExtra("job", (Serializable) professions.get(position));
			startMyActivity(intent);
		}
	};
	private Job job = new Job();
	private TextView professionText;

	private BroadcastReceiver jobReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The progress indicator is dismissed for any delivered broadcast, before the action
			// is checked.
			dismissLoadingProgress();
			final String action = intent.getAction();
			if (action.equals(Events.NOTIFY_UI_GET_USER_JOB_LIST)) {
				ArrayList<Job> list = (ArrayList<Job>) intent.getSerializableExtra("list");
				// An empty reply keeps the previous entries and leaves the list's visibility
				// unchanged; the adapter is still notified either way.
				if (list.size() > 0) {
					professions.clear();
					professions.addAll(list);
					listView.setVisibility(View.VISIBLE);
				}

				adapter.notifyDataSetChanged();
			}

		}

	};

	/**
	 * The receiver is unregistered here and again in onDestroy. unregisterReceiver throws if it is no
	 * longer registered, so the catch keeps a repeated call from crashing.
	 */
	public void finish() {
		// The receiver is unregistered here and again in onDestroy, and the catch absorbs the
		// throw from the second attempt.
		try {
			unregisterReceiver(jobReceiver);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		instance = null;
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes through finish so the receiver and instance are cleaned up the same way as
		// closing.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		App.registerActivity(this, pageName);
		setupView(null);
		registerJobReceiver();
		requestJobList();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(jobReceiver);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setupView(View parentView) {

		super.setupView(parentView);
		setCenterTextViewMessage(this.getResources().getString(R.string.user_profession));
		setTitleBarActivityContentView(R.layout.edit_profession);

		hideRightButton(true);
		leftUseImageButton(false);
		initList();

	}

	private void requestJobList() {
		// With sending disabled, no request goes out and no progress is shown, so the list stays
		// as it is.
		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();
		Intent intent = new Intent(Events.ACTION_REQUEST_GET_JOB_LIST);
		sendBroadcast(intent);
	}

	private void initList() {
		professionText = (TextView) findViewById(R.id.user_profession_edit);
		listView = (ListView) findViewById(R.id.user_profession_list_view);
		adapter = new EditProfessionAdapter(professions, this);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(itemClickListener);

		// With no job at all, the label keeps its layout text; a job with an empty name shows the
		// user_profession2 prefix followed by title_null.
		if (App.myVcard.getJob() != null) {
			if (!StringUtil.isEmpty(App.myVcard.getJob().getname())) {
				professionText.setText(getString(R.string.user_profession2) + App.myVcard.getJob().getname());
			} else {
				professionText.setText(getString(R.string.user_profession2) + getString(R.string.title_null));
			}

		}

	}

	private void registerJobReceiver() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.NOTIFY_UI_GET_USER_JOB_LIST);
		registerReceiver(jobReceiver, intentFilter);
	}

}
