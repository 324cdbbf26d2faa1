/*
 * Edits the user's self-introduction, with an emoticon button and a save button. Save broadcasts
 * UPDATE_INTRO with the trimmed text when connected, and an IntroReceiver registered in onCreate
 * listens for UPDATE_INTRO_RESULT. Each resume posts a delayed message to a ScrollHandler built on
 * this activity. The receiver is unregistered in both finish and onDestroy, and each call is
 * wrapped in try/catch.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.EmoticonTable;
import net.dalrira.BroadcastActions;

public class EditPersonIntroActivity extends BaseActivity implements
		View.OnClickListener {

	ImageButton emoticonButton;
	TextView countText;
	EditText introEdit;
	private TextView titleView;

	LinearLayout toolbarLayout;
	EmoticonTable emoticonHelper;

	boolean isFirstLoad = true;

	boolean isChanged = false;

	private ImageButton saveButton;

	private ImageButton backButton;

	private Handler scrollHandler = new ScrollHandler(this);

	private BroadcastReceiver introReceiver = new IntroReceiver(this);

	private void initViews() {

		backButton = (ImageButton) findViewById(R.id.back_btn);
		saveButton = (ImageButton) findViewById(R.id.save_btn);
		titleView = (TextView) findViewById(R.id.header_text);
		setTitleText(titleView,getString(R.string.person_shuoshuo));

		showView(saveButton);

		introEdit = (EditText) findViewById(R.id.edit_text);
		countText = (TextView) findViewById(R.id.count_text);
		emoticonButton = (ImageButton) findViewById(R.id.emoticon_btn);
		toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);

		introEdit.addTextChangedListener(new IntroTextWatcher(
				EditPersonIntroActivity.this));

		emoticonButton.setOnClickListener(new IntroSendClickListener(
				EditPersonIntroActivity.this));

	}

	private void bindClicks() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	/**
	 * Positions inside EmoticonTable.codes insert that code. Later positions insert their offset
	 * past the table, zero-padded to two digits in braces, so with 30 codes position 35 gives
	 * "{05}". The parsed text goes in at the cursor, and only while the text is under 997
	 * characters.
	 */
	private void insertEmoticon(int position) {
		// keep room for the emoticon code in the text
		if (introEdit.getText().length() < 997) {
			String reclacedtext = "";
			if (position < EmoticonTable.codes.length) {
				reclacedtext = EmoticonTable.codes[position];
			} else {
				reclacedtext = position - EmoticonTable.codes.length < 10 ? ("{0" + (position - EmoticonTable.codes.length) + "}")
						: ("{" + (position - EmoticonTable.codes.length) + "}");
			}
			CharSequence str = App.emoticonParser
					.parse(reclacedtext);
			introEdit.getText().insert(introEdit.getSelectionStart(), str);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.save_btn:
			sendIntro();
			break;
		}
	}

	/**
	 * Whitespace-only input is sent as "", so the intro can be cleared; when offline nothing is
	 * sent and no progress shows.
	 */
	private void sendIntro() {
		if (App.isConnected()) {
			showLoadingProgress();
			Intent it = new Intent(BroadcastActions.UPDATE_INTRO);
			if (introEdit.getText().toString().trim().length() > 0)
				it.putExtra("postscript", introEdit.getText().toString().trim());
			else {
				it.putExtra("postscript", "");
			}
			this.sendBroadcast(it);
		}
	}

	private void registerIntroReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.UPDATE_INTRO_RESULT);
		this.registerReceiver(introReceiver, filter);
	}

	@Override
	public void finish() {
		// Android throws IllegalArgumentException for a receiver that is not registered; finish
		// and onDestroy both unregister, so whichever runs second lands in this catch.
		try {
			this.unregisterReceiver(introReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, "EditPersonIntroActivity");
		setContentLayout(R.layout.person_intro_layout);
		initViews();
		bindClicks();
		registerIntroReceiver();
	}

	@Override
	protected void onResume() {
		// Message 0 reaches ScrollHandler 200 ms after every resume, not only the first.
		scrollHandler.sendEmptyMessageDelayed(0, 200);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		try {
			this.unregisterReceiver(introReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
