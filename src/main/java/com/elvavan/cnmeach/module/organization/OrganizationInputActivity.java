/*
 * Edits one text field of the user's organization: its name, its declaration (sig), a notice or a
 * welcome speech, chosen by the "editType" intent extra. initViews sets the title, hint and length
 * limit for that type and prefills the current value from TalreraService.instance.myOrganization.
 * submit checks the text for sensitive words and sends it. A notice goes out as a broadcast, a
 * welcome speech through IQSender, and a name or sig as a broadcast carrying an
 * OrganizationEditReq, with a ProcessTask that keeps the loading indicator up for about 31
 * seconds. Replies arrive through handleEditOrg or the registered receiver, and either one stops
 * the ProcessTask.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.bun.miitmdid.R;

import net.dalrira.OrganizationEditReq;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;

public class OrganizationInputActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Values expected in the "editType" extra. Any other value leaves the form unconfigured, and
	 * submit then takes the edit-request branch with an empty request.
	 */
	public static final int EDIT_ORG_NAME = 116;
	public static final int EDIT_ORG_SIG = 117;
	public static final int EDIT_ORG_NOTICE = 118;
	public static final int EDIT_ORG_WELCOME_SPEECH = 119;

	private final String logTag = "InputActivity";
	private ImageButton backButton;
	private ProcessTask processTask;
	private int editType = -1;
	private TextView infoText, titleText;
	private Button submitButton;
	private EditText inputEdit;
	/**
	 * The value the field was prefilled with. submit compares a name against it to skip an
	 * unchanged edit, and it is updated after a successful save.
	 */
	private String originalText = null;
	private OrganizationEditReq editReq;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		setContentRes(R.layout.activity_org_input);
		initViews();
		initReceiver();
	}

	@Override
	protected void onResume() {
		setupView(findViewById(R.id.back));
		super.onResume();
	}

	private void hideKeyboard() {
		// Hides the soft keyboard using the input field's window token.
		App.imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		setupView(findViewById(R.id.back));
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		infoText = (TextView) findViewById(R.id.info);
		titleText = (TextView) findViewById(R.id.title);

		inputEdit = (EditText) findViewById(R.id.input);
		// This must run before the branches below, since editType decides how the form is set up.
		getDataFromLastActivity();

		
		if (editType == EDIT_ORG_NAME) {
			infoText.setText(R.string.character_info);
			titleText.setText(R.string.org_name);
			inputEdit.setMaxLines(1);
			inputEdit.setHint(getString(R.string.edit_info_hint_character_in));
			InputFilter[] filterString = new InputFilter[1];
			// Limits a name to 4 characters. The TextWatcher below also disables submit for empty
			// input.
			InputFilter inputFilter3 = new InputFilter.LengthFilter(4);
			filterString[0] = inputFilter3;
			inputEdit.setFilters(filterString);
			// Reads myOrganization without a null check, so an organization must already be loaded
			// when this screen opens with a name, sig or welcome-speech type.
			String name = TalreraService.instance.myOrganization.getName();
			if (!StringUtil.isNull(name)) {
				originalText = name;
				inputEdit.setText(name);
				// Places the cursor after the prefilled text.
				inputEdit.setSelection(inputEdit.getText().length());
			}
			
			inputEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					String input = inputEdit.getText().toString();
					Message message = new Message();
					message.what = 0;
					message.obj = input;
					// Calling dispatchMessage directly runs the handler's check at once on the
					// current thread instead of queuing the message.
					handler.dispatchMessage(message);
				}
			});
			

		} else if (editType == EDIT_ORG_SIG) {
			infoText.setText(R.string.character_info1);
			titleText.setText(R.string.org_sig);
			// A sig may be up to 200 characters and shows 6 lines.
			inputEdit.setMaxLines(30);
			inputEdit.setLines(6);
			inputEdit.setHint(getString(R.string.edit_info_hint1));
			InputFilter[] filterString = new InputFilter[1];
			InputFilter inputFilter3 = new InputFilter.LengthFilter(200);
			filterString[0] = inputFilter3;
			inputEdit.setFilters(filterString);

			String sig = TalreraService.instance.myOrganization.getSig();
			if (!StringUtil.isNull(sig)) {
				originalText = sig;
				inputEdit.setText(sig);
				inputEdit.setSelection(inputEdit.getText().length());
			}
		} else if (editType == EDIT_ORG_NOTICE) {
			// A notice starts empty instead of prefilled, and the back button gets a clear icon.
			infoText.setText(R.string.family_inpute_tip);
			infoText.setTextColor(Color.parseColor("#747474"));
			titleText.setText(R.string.family_publishNotice);
			backButton.setImageResource(R.drawable.ic_writenotice_clear);
			inputEdit.setMaxLines(30);
			inputEdit.setLines(6);
			inputEdit.setHint(getString(R.string.edit_info_hint1));
			inputEdit.setTextSize(15.0f);
			InputFilter[] filterString = new InputFilter[1];
			InputFilter inputFilter3 = new InputFilter.LengthFilter(200);
			filterString[0] = inputFilter3;
			inputEdit.setFilters(filterString);
		}else if(editType == EDIT_ORG_WELCOME_SPEECH){
			infoText.setText("");
			titleText.setText(R.string.organization_group_welcome_speech);
			inputEdit.setMaxLines(30);
			inputEdit.setLines(6);
			InputFilter[] filterString = new InputFilter[1];
			// A welcome speech is limited to 50 characters.
			InputFilter inputFilter3 = new InputFilter.LengthFilter(50);
			filterString[0] = inputFilter3;
			inputEdit.setFilters(filterString);
			
			String word = TalreraService.instance.myOrganization.getWelcome_word();
			if (!StringUtil.isNull(word)) {
				originalText = word;
				inputEdit.setText(word);
				inputEdit.setSelection(inputEdit.getText().length());
			}
		}
	}

	/**
	 * Keeps the loading indicator up while waiting for a name or sig reply. The background loop
	 * sleeps one second per pass while done is true, and stops after waitSeconds passes 30 or when
	 * finish clears done. If no reply comes, the loop runs 31 sleeps, about 31 seconds, before
	 * onPostExecute dismisses the indicator.
	 */
	private class ProcessTask extends AsyncTask<String, String, String> {
		/**
		 * Both fields are volatile because finish writes them on the UI thread while
		 * doInBackground reads them on a worker thread.
		 */
		public volatile boolean done = true;
		private volatile int waitSeconds = 0;

		public void finish() {
			dismissLoadingProgress();
			// 31 is above the limit of 30, so the loop exits whichever field it checks first.
			waitSeconds = 31;
			done = false;
		}

		@Override
		protected String doInBackground(String... params) {
			while (done) {
				if (waitSeconds <= 30) {
					try {
						Thread.sleep(1000);
						waitSeconds++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					done = false;
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingProgress();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissLoadingProgress();
		}

	}

	private void getDataFromLastActivity() {
		// Defaults to -1 when the extra is missing, which matches none of the edit types.
		editType = getIntent().getIntExtra("editType", -1);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.submit) {
			submit();
		}

	}
	
	private Handler handler = new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String input = (String)msg.obj;
				// Example: "" leaves submit disabled, while "ab" enables it. A trimmed length over
				// 4 also disables it.
				if(StringUtil.isNull(input) || input.trim().length() > 4){
					submitButton.setEnabled(false);
				}else{
					submitButton.setEnabled(true);
				}
			}
		};
	};

	final void submit() {
		// Builds a fresh request on every submit, so no field from an earlier attempt carries
		// over.
		editReq = new OrganizationEditReq();
		String text = inputEdit.getText().toString();
		String name = null, sig = null, welcome_speech = null;
		if (editType == EDIT_ORG_NAME) {
			// An unchanged name closes the screen without sending anything.
			if (TextUtils.equals(originalText, text)) {
				finish();
				return;
			}
			// Each type passes its own label string to the sensitive-word check and stops when it
			// reports a hit.
			if (AppUtils.checkIsHaveSensitive(this, text, "名称"))
				return;
			name = text;

		} else if (editType == EDIT_ORG_SIG) {
			if (AppUtils.checkIsHaveSensitive(this, text, "宣言"))
				return;
			sig = text;
		}else if(editType == EDIT_ORG_WELCOME_SPEECH){
			if (AppUtils.checkIsHaveSensitive(this, text, "欢迎语"))
				return;
			welcome_speech = text;
		}
		// Only a name or a sig is copied into the request; null fields are left unset.
		if (name != null)
			editReq.setName(name);
		if (sig != null)
			editReq.setSig(sig);
		// When sending is disabled, nothing is sent and the screen stays open.
		if (App.isSendDataEnable()) {
			if (editType == EDIT_ORG_NOTICE) {
				// The sensitive-word check for a notice runs only after sending is confirmed
				// enabled.
				if (AppUtils.checkIsHaveSensitive(this, text, "通告"))
					return;
				// The notice text travels in the "body" extra. The outcome returns as
				// NOTIFY_UI_RESULT_PUBLISH_ORGANIZATION_NOTICE to the receiver.
				Intent intent = new Intent(Events.ACTION_REQUEST_PUBLISH_ORGANIZATION_NOTICE);
				showLoadingProgress();
				intent.putExtra("body", text);
				sendBroadcast(intent);
				hideKeyboard();

			}else if(editType == EDIT_ORG_WELCOME_SPEECH){
				showLoadingProgress();
				// Sent directly with the organization id. handleEditOrg stores the welcome word
				// when the edit event reports success.
				IQSender.setOrgWelcomeSpeech(TalreraService.instance.myOrganization.getId(), welcome_speech);
			}else {
				showLoadingProgress();
				Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_EDIT);
				intent.putExtra("mmOrganizationEditReq", editReq);
				sendBroadcast(intent);
				hideKeyboard();

				// Stops any earlier timer so only one ProcessTask holds the indicator at a time.
				if (processTask != null)
					processTask.finish();
				processTask = new ProcessTask();
				processTask.execute("");
			}
		}

	}

	@Override
	public void handleEditOrg(ALXmppEvent event) {
		super.handleEditOrg(event);
		dismissLoadingProgress();
		if (processTask != null)
			processTask.finish();
		// A null strData1 means success: the current input is stored on myOrganization for the
		// matching type, becomes originalText, and the screen closes. "801" and "802" show the
		// name or sig sensitive-word toasts and keep the screen open. Any other code only
		// dismisses the indicator.
		String validate_msg = event.getStrData1();
		if (validate_msg == null) {
			// The text is read from the field when the event arrives, not at submit time.
			String text = inputEdit.getText().toString();
			if (editType == EDIT_ORG_NAME) {
				TalreraService.instance.myOrganization.setName(text);
			} else if (editType == EDIT_ORG_SIG) {
				TalreraService.instance.myOrganization.setSig(text);
			}else if(editType == EDIT_ORG_WELCOME_SPEECH){
				TalreraService.instance.myOrganization.setWelcome_word(text);
			}
			originalText = text;
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.submitted));
			finish();
		} else if (validate_msg.equals("801")) {
			MyToastUtil.getInstance().showToastOnCenter(

			getString(R.string.org_info_name_error_since_sensitive_words));

		} else if (validate_msg.equals("802")) {
			MyToastUtil
					.getInstance()
					.showToastOnCenter(
							getString(R.string.org_info_sig_error_since_sensitive_words));

		}

	}

	private void initReceiver() {
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {

					// Every received intent first dismisses the indicator and stops the timer,
					// whatever its action.
					dismissLoadingProgress();
					String action = intent.getAction();
					if (processTask != null)
						processTask.finish();

					// On dissolve, the manager and detail screens are closed through their static
					// instances when present, then this screen closes.
					if (action.equals(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE)) {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.organization_dissolve_tip));
						OrganizationManagerActivity detailinstance = OrganizationManagerActivity.detailinstance;
						if (detailinstance != null) {
							detailinstance.finish();
						}
						
						TitleBarActivity detailinstance2 = OrganizationDetailActivity.detailinstance;
						if (detailinstance2 != null) {
							detailinstance2.finish();
						}
						
						finish();

					} else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER)) {
						String id = intent.getStringExtra("id");
						// Acts only when the kicked-out id matches the current organization and
						// that organization is valid.
						if (!StringUtil.isNull(id) && TalreraService.instance.myOrganization != null
								&& TalreraService.instance.myOrganization.isMyOrgAvalidate()
								&& id.equals(TalreraService.instance.myOrganization.getId())) {
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.org_poll_out_tip));
							OrganizationManagerActivity detailinstance = OrganizationManagerActivity.detailinstance;
							if (detailinstance != null) {
								detailinstance.finish();
							}
							
							TitleBarActivity detailinstance2 = OrganizationDetailActivity.detailinstance;
							if (detailinstance2 != null) {
								detailinstance2.finish();
							}
							
							finish();
						}

					} else if (action.equals(Events.NOTIFY_UI_RESULT_PUBLISH_ORGANIZATION_NOTICE)) {
						dismissLoadingProgress();
						// Code 0, which is also the default when the extra is missing, counts as
						// success and closes the screen. Any other code keeps the screen open with
						// a failure toast.
						int resultCode = intent.getIntExtra("code", 0);
						if (resultCode == 0)
							finish();
						else {
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.publish_failed_try_again_later));
						}
					}
				}

			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE);
		filter.addAction(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER);
		filter.addAction(Events.NOTIFY_UI_RESULT_PUBLISH_ORGANIZATION_NOTICE);
		registerReceiver(receiver, filter);
	}

	@Override
	public void finish() {
		// Unregisters here and again in onDestroy. The second call throws IllegalArgumentException
		// because the receiver is already unregistered, so both calls catch exceptions.
		if(receiver != null){
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if(receiver != null){
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/**
	 * The dialog listeners expect their dialog and activity fields to be set before a click. Each
	 * one dismisses the dialog and then closes the screen or submits.
	 */
	static class LeaveButtonListener implements View.OnClickListener {
		AlertDialogUtil dialog;
		OrganizationInputActivity activity;

		@Override
		public void onClick(View v) {
			dialog.dismissDialog();
			activity.finish();
		}
	}

	static class SubmitButtonListener implements View.OnClickListener {
		AlertDialogUtil dialog;
		OrganizationInputActivity activity;

		@Override
		public void onClick(View v) {
			dialog.dismissDialog();
			activity.submit();
		}
	}

	static class SubmitConfirmListener implements AlOnClickListener {
		AlertDialogCreator dialog;
		OrganizationInputActivity activity;

		@Override
		public void onClick() {
			dialog.dismissDialog();
			activity.submit();
		}
	}

	static class LeaveConfirmListener implements AlOnClickListener {
		AlertDialogCreator dialog;
		OrganizationInputActivity activity;

		@Override
		public void onClick() {
			dialog.dismissDialog();
			activity.finish();
		}
	}
}
