/*
 * Shows one text-entry screen whose behaviour depends on the integer extra editType. For each
 * code, applyConfig picks a title, confirm label, length limit and prefilled text or hint, and
 * submit picks the matching checks and save path. onCreate runs applyConfig, which calls
 * initViews, and then registerActions, so editType is known before the receiver is set up. Most
 * paths write the text into App.myProfile, a passed UserInfo or the database, broadcast a
 * completion action and finish. For code 114, submit only broadcasts a request, and
 * handleImageResult closes the screen once a successful result arrives.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.TextHelper;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.ALEditText2;

import net.dalrira.BroadcastActions;
import net.dalrira.CommonSentence;
import net.dalrira.Job;
import net.dalrira.Organization;
import net.dalrira.UserInfo;

import java.util.Iterator;
import java.util.Random;

public class InputActivity extends TitleBarActivity implements View.OnClickListener {
	/**
	 * Starts at -1, so when the extra is absent neither applyConfig nor submit matches a code, and
	 * both fall through to the signature branch.
	 */
	private int editType = -1;
	private ALEditText2 inputView;
	private String jobName = "";
	private Job job;
	private UserInfo user;
	private String customWords = "";
	private String jid = "";

	ImageButton confirmButton;
	private String currentText;
	private TextView titleView;
	private TextView confirmView;
	private final String tag6 = "InputActivity";
	/**
	 * Stays null unless editType is 114; finish and onDestroy both unregister it and reset it to
	 * null, so only the first of them unregisters.
	 */
	private BroadcastReceiver receiver = null;
	private Organization organization;

	private void initViews() {
		// Missing string extras come back as null and replace the empty-string defaults;
		// applyConfig checks customWords for null before using it.
		editType = getIntent().getIntExtra("editType", -1);
		jobName = getIntent().getStringExtra("jobName");
		job = (Job) getIntent().getSerializableExtra("job");

		customWords = getIntent().getStringExtra("customWords");

		jid = getIntent().getStringExtra("jid");
		user = (UserInfo) getIntent().getSerializableExtra("user");
		organization = (Organization) getIntent().getSerializableExtra("mOrganization");

	}

	private void applyConfig() {
		confirmButton = ((ImageButton) findViewById(R.id.btn_done));
		confirmButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setBackView(findViewById(R.id.btn_back));

		titleView = (TextView) findViewById(R.id.tv_title);
		confirmView = (TextView) findViewById(R.id.btn_done_text);
		inputView = (ALEditText2) findViewById(R.id.et_input);

		// Must run after the views are looked up and before the branch below, because the branch
		// reads editType and the other extras.
		initViews();
		if (editType == 111) {
			// own nickname
			titleView.setText(2131296679);
			confirmView.setText(2131296676);
			inputView.setMaxLines(1);
			// setFilters replaces any existing filters, so input is capped at 13 characters
			// whether it is typed or set in code.
			InputFilter[] filters = { new InputFilter.LengthFilter(13) };
			inputView.setFilters(filters);
			inputView.setText(App.myProfile.getNickname());
			// Puts the cursor after the prefilled nickname so typing continues at the end.
			inputView.setSelection(inputView.getText().length());
		} else if (editType == 112) {
			// job title
			titleView.setText(getString(2131297179) + jobName);
			confirmView.setText(2131297171);
			inputView.setSingleLine();
			InputFilter[] filters = { new InputFilter.LengthFilter(13) };
			inputView.setFilters(filters);
			
			// Prefills only when the passed job equals the profile's current job and the saved
			// title is not blank; otherwise the field stays empty with a hint. The job extra must
			// not be null here.
			if (job.equals(App.myProfile.getJob()) && !TextHelper.isBlank(App.myProfile.getJobTitle())) {
				inputView.setText(App.myProfile.getJobTitle());
			} else {
				inputView.setHint(2131297218);
			}
		} else if (editType == 113) {
			// common sentence
			titleView.setText("");
			confirmView.setText(2131297188);
			inputView.setHint(2131297189);
			InputFilter[] filters = { new InputFilter.LengthFilter(50) };
			inputView.setFilters(filters);
			if (customWords != null && customWords.length() > 0) {
				inputView.setText(customWords);
				inputView.setSelection(inputView.getText().length());
			}
		} else if (editType == 114) {
			// friend request message, with one of four random hints
			titleView.setText("");
			confirmView.setText(2131297945);
			String hintText = "";
			Random random = new Random(System.currentTimeMillis());
			// nextInt(400) gives 0 to 399, and the remainder by 4 picks one of four hints; for
			// example, 257 gives 1 and selects the second string.
			int randomResult = (random.nextInt(400)) % 4;
			switch (randomResult) {
			case 0:
				hintText = getString(2131297946);
				break;
			case 1:
				hintText = getString(2131297947);
				break;
			case 2:
				hintText = getString(2131297948);
				break;
			default:
				hintText = getString(2131297949);
				break;
			}

			inputView.setHint(hintText);
			InputFilter[] filters = { new InputFilter.LengthFilter(50) };
			inputView.setFilters(filters);
		} else if (editType == 115) {
			titleView.setText(2131298018);
			confirmView.setText(2131298017);
			inputView.setMaxLines(1);
			InputFilter[] filters = { new InputFilter.LengthFilter(13) };
			inputView.setFilters(filters);
			if (user != null) {
				inputView.setText(user.getNickname());
				inputView.setSelection(inputView.getText().length());
			}
		} else if (editType == 116) {
			// organization nickname
			titleView.setText(2131298114);
			confirmView.setText(2131298095);
			inputView.setMaxLines(1);
			inputView.setHint(getString(2131298096));
			InputFilter[] filters = { new InputFilter.LengthFilter(4) };
			inputView.setFilters(filters);
			// Codes 116 and 117 need the mOrganization extra, because its getters are called
			// without a null check.
			String currentNick = organization.getNickname();
			if (!TextHelper.isEmpty(currentNick)) {
				inputView.setText(currentNick);
				inputView.setSelection(inputView.getText().length());
			}
		} else if (editType == 117) {
			// organization introduction
			titleView.setText(2131298115);
			confirmView.setText(2131298113);
			inputView.setMaxLines(30);
			inputView.setLines(6);
			inputView.setHint(getString(2131298116));
			InputFilter[] filters = { new InputFilter.LengthFilter(200) };
			inputView.setFilters(filters);
			String currentIntro = organization.getIntroduction();
			if (!TextHelper.isEmpty(currentIntro)) {
				inputView.setText(currentIntro);
				inputView.setSelection(inputView.getText().length());
			}
		} else {
			// signature
			inputView.setText(App.myProfile.getSignature());
			inputView.setSelection(inputView.getText().length());
		}

		// The confirm button's background is chosen once here from whether the starting text is
		// empty.
		currentText = inputView.getText().toString();
		if (TextUtils.isEmpty(currentText.toString())) {
			confirmButton.setBackgroundResource(2130841741);
		} else {
			confirmButton.setBackgroundResource(2130841723);
		}

		inputView.addTextChangedListener(new InputTextWatcher(this));
	}

	private void registerActions() {
		// Only the friend-request screen waits for a result, so only code 114 registers for
		// GET_FRIEND_MILI_RESULT.
		if (editType == 114) {
			receiver = new ResultReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadcastActions.GET_FRIEND_MILI_RESULT);
			registerReceiver(receiver, filter);
		}
	}

	private boolean hasInput() {
		// Trims before measuring, so input made only of spaces counts as empty.
		return inputView.getText().toString().trim().length() > 0;
	}

	private void submit() {
		if (editType == 111) {
			Analytics.onEvent(InputActivity.this, "EDIT_NICKNAME", new String[] { "动作" }, new String[] { "提交" });
			// Checks run in this order: empty, exact match with one reserved string, substrings
			// from a resource array, substrings from App.forbiddenWords, and an apostrophe. The
			// first failure shows a toast and returns with the screen still open.
			if (!hasInput()) {
				ToastManager.getInstance().show(getString(2131296491));
				return;
			} else {
				String[] hotWords = getResources().getStringArray(2131361872);
				String input = inputView.getText().toString().trim();
				if (input.equals(getString(2131300111))) {
					String message = getString(2131300151);
					ToastManager.getInstance().show(message);
					return;
				}
				for (String filter : hotWords) {
					if (input.contains(filter)) {
						// The matched word fills the format string, so the toast names the word
						// that caused the rejection.
						String prompt = String.format(getString(2131298175), filter);
						ToastManager.getInstance().show(prompt);
						return;
					}
				}
				// An exception while walking App.forbiddenWords is printed and swallowed, and
				// checking continues with the apostrophe test.
				try {
					Iterator<String> wordIterator = App.forbiddenWords.iterator();
					while (wordIterator.hasNext()) {
						String s1 = wordIterator.next();
						// Empty entries are skipped because contains("") is true for every string
						// and would reject every nickname.
						if (!TextUtils.isEmpty(s1) && input.contains(s1)) {
							String filter = s1;
							String prompt = String.format(getString(2131298175), filter);
							ToastManager.getInstance().show(prompt);
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				int ret = input.indexOf("'");
				if (ret > -1) {
					String msg = getString(2131299892);
					ToastManager.getInstance().show(msg);
					return;
				}
				// Only the in-memory profile changes here; the COMPLETE_NICK broadcast notifies
				// receivers of the change.
				App.myProfile.setNickname(inputView.getText().toString().trim());

				sendBroadcast(new Intent(BroadcastActions.COMPLETE_NICK));

				finish();
			}
		} else if (editType == 112) {
			Analytics.onEvent(InputActivity.this, "EDIT_JOB", new String[] { "动作" }, new String[] { "提交" });
			if (!hasInput()) {
				ToastManager.getInstance().show(getString(2131297181));
				return;
			} else {
				// The job is replaced only when its id is non-null and non-empty, but the title is
				// always stored before the profile is saved through ProfileHelper.
				if (job.getId() != null && !job.getId().equals("")) {
					App.myProfile.setJob(job);
				}
				App.myProfile.setJobTitle(inputView.getText().toString().trim());
				net.dalrira.ProfileHelper.save(App.myProfile);
				
				sendBroadcast(new Intent(BroadcastActions.COMPLETE_JOB));
				finish();
			}
		} else if (editType == 113) {

			if (!hasInput()) {
				ToastManager.getInstance().show(getString(2131297190));
				return;
			} else {
				Analytics.onEvent(InputActivity.this, "ADD_COMMON_SENTENCE", new String[] { "动作" }, new String[] { "提交" });
				// The sentence is stored untrimmed, and containsCommonSentence prevents adding the
				// same content twice; the screen closes in both cases.
				String content = inputView.getText().toString();
				if (!App.dbHelper.containsCommonSentence(content)) {
					CommonSentence cs = new CommonSentence();
					cs.setTime(System.currentTimeMillis());
					cs.setContent(content);
					App.dbHelper.addCommonSentence(cs);
				}
				finish();
			}

		} else if (editType == 114) {
			// When offline nothing is sent and no toast is shown, so the screen stays open.
			if (App.isConnected()) {
				showLoading();

				String setting = inputView.getText().toString();
				// Empty text falls back to the random hint on display, so the comment sent is
				// never empty.
				if (TextUtils.isEmpty(setting)) {
					setting = inputView.getHint().toString();
				}

				Intent intent = new Intent(BroadcastActions.GET_FRIEND_MILI);
				intent.putExtra("operate", "request");
				intent.putExtra("jid", jid);
				intent.putExtra("comment", setting);
				sendBroadcast(intent);
			}
		} else if (editType == 115) {
			if (!hasInput()) {
				ToastManager.getInstance().show(getString(2131298025));
				return;
			} else {

				// The new nickname is set on the passed user even when offline, but it is only
				// broadcast and copied to the static FriendInfo.user when connected; the screen
				// closes in all these cases.
				if (user != null) {
					user.setNickname(inputView.getText().toString().trim());
					if (App.isConnected()) {
						showLoading();
						Intent intent = new Intent(BroadcastActions.MODIFY_MOOD);
						intent.putExtra("user", user);
						sendBroadcast(intent);

						if (FriendInfo.user != null) {
							FriendInfo.user.setNickname(user.getNickname());
						}
					}
				}

				finish();
			}
		} else if (editType == 116) {

			String content = inputView.getText().toString();

			if (App.isConnected()) {
				showLoading();
			}

		} else if (editType != 117) {
			// Reached for any code other than 111 to 117; no empty check is made, so an empty
			// signature is accepted.
			Analytics.onEvent(InputActivity.this, "EDIT_SIGNATURE", new String[] { "动作" }, new String[] { "提交" });
			App.myProfile.setSignature(inputView.getText().toString().trim());

			sendBroadcast(new Intent(BroadcastActions.COMPLETE_Sign));
			finish();
		}
	}

	private void handleImageResult(Intent intent) {
		String operate = intent.getStringExtra("operate");
		// Only "request" results are handled. On failure, four known error codes map to toasts,
		// any other code shows nothing, and the screen stays open.
		if ("request".equals(operate)) {
			if (intent.getBooleanExtra("success", false)) {
				ToastManager.getInstance().show(getString(2131297950));
				finish();
			} else {
				String errorCode = intent.getStringExtra("errorCode");
				if ("812".equals(errorCode)) {
					ToastManager.getInstance().show(getString(2131297951));
				} else if ("813".equals(errorCode)) {
					ToastManager.getInstance().show(getString(2131297952));
				} else if ("820".equals(errorCode)) {
					ToastManager.getInstance().show(getString(2131297953));
				} else if ("817".equals(errorCode)) {
					ToastManager.getInstance().show(getString(2131300038));
				}
			}
		}
	}

	@Override
	public void finish() {
		// Unregistering here releases the receiver as soon as the screen closes. Any exception
		// from unregistering is printed instead of thrown, and setting the field to null stops
		// onDestroy from unregistering a second time.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			receiver = null;
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			InputActivity.this.finish();
			break;
		case R.id.btn_done:
			submit();
			// Runs after every submit with code 112, even when submit returned early, and closes
			// the EditProfession screen through its static instance.
			if (editType == 112 && EditProfession.instance != null) {
				EditProfession.instance.finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with App under its name when it is created.
		App.registerActivity(this, "InputActivity");
		inflateCustomView(2130903293);
		hideTitleLayout();
		applyConfig();
		registerActions();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Does the same cleanup as finish for the case where the screen is destroyed without
		// finish being called.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			receiver = null;
		}
		super.onDestroy();
	}
}
