/*
 * Lists the wedding times of a Certificate passed under "cer" and returns a chosen time id to the
 * caller under "id" with result code 3. setupViews runs after setContentLayout so the list view
 * can be found, and it needs the "cer" extra because it reads the times and the current time id
 * from it. Item clicks go through WeddingTimeItemClickListener, and finish and releaseResources
 * both release the adapter and unregister the activity.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.WeddingTimeAdapter;
import net.dalrira.Certificate;

import java.util.ArrayList;

public class SelectWeddingTimeActivity extends BaseActivity implements View.OnClickListener{
	private ListView listView;
	ArrayList ids;
	boolean expired;
	
	Certificate certificate;
	private WeddingTimeAdapter adapter;
	

	private void setupViews() {
		certificate = (Certificate)getIntent().getSerializableExtra("cer");
		ids = (ArrayList)getIntent().getSerializableExtra("ids");
		// Without an "expired" extra the adapter receives false.
		expired = getIntent().getBooleanExtra("expired", false);
		
		setTextById(R.id.title_tv, getString(R.string.select_wedding_time_title));
		listView = (ListView)findViewById(R.id.wedding_time_list);
		adapter = new WeddingTimeAdapter(certificate.getWeddingTimes(),ids,certificate.getWeddingTimeId(),expired);
		listView.setAdapter(adapter);
	}
	
	private void bindListeners() {
		setOnClickListenerById(R.id.back_btn, this);
		listView.setOnItemClickListener(new WeddingTimeItemClickListener(this));
	}

	private void finishWithId(int id) {
		
		Intent i = new Intent();
		i.putExtra("id", id);
		setResult(3, i);
		finish();
	}
	
	@Override
	public void releaseResources() {
		// Repeats the cleanup in finish, so the adapter is released and the activity unregistered
		// on this path too.
		if (adapter != null) {
			adapter.release();
		}
		App.unregisterActivity(this);
		super.releaseResources();
	}
	
	@Override
	public void finish() {
		if (adapter != null) {
			adapter.release();
		}
		App.unregisterActivity(this);
		super.finish();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this,"SelectWeddingTimeActivity" );
		setContentLayout(R.layout.wedding_time_setting);
		setupViews();
		bindListeners();
	}
}
