/*
 * Single screen that edits one text value, chosen by the "editType" extra. initViews reads the
 * extras, then sets the title, hint, length limit and prefilled text for that type. submit
 * validates the text and stores or sends it as that type needs. Nickname, job and signature go
 * into App.myVcard with a broadcast, common phrases go to App.dbUtil, and note names and
 * apprentice requests are sent by broadcast. Apprentice requests wait for a result broadcast,
 * through a receiver that initReceiver registers only after initViews has read editType.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.searchuser.EditProfession;
import com.bun.miitmdid.R;

import java.util.Random;

import net.dalrira.Job;
import net.dalrira.MyApproachedTerms;
import net.dalrira.Organization;

public class InputActivity2 extends TitleBarActivity implements
		View.OnClickListener {
	private final String logTag = "InputActivity";
	private TextView infoView;
	private TextView titleView;
	private EditText editText;
	private TextView countView;
	private Button submitButton;
	/**
	 * Values for the "editType" extra; any other value, including the -1 default when the extra is
	 * missing, falls through to signature editing in both initViews and submit.
	 */
	public final static int EDIT_NICK = 111;
	public final static int EDIT_OCCUPATION = 112;
	public final static int EDIT_CUSTOM_WORDS = 113;
	public final static int EDIT_TO_BE_APPRENTICE=114;
	public final static int EDIT_NOTE_NAME=115;
	public final static int EDIT_ORG_NAME=116;
	public final static int EDIT_ORG_SIG=117;
	//判断是从个性签名还是昵称那里的intent
	private int editType=-1;
	private String initialText;
	/**
	 * These empty defaults are overwritten by getDataFromLastActivity, which leaves a field null
	 * when its extra is absent.
	 */
	private String jobName="";
	private String customWords="";
	private String jid="";
	private User user;
	private Organization organization;
	private Job job;

	private void initViews() {
		submitButton = (Button) findViewById(R.id.bar_right);
		submitButton.setOnClickListener(this);
		
		View back = findViewById(R.id.bar_left);
		back.setOnClickListener(this);
		setupView(back);
		infoView = (TextView) findViewById(R.id.info);
		titleView = (TextView) findViewById(R.id.title);
		editText = (EditText) findViewById(R.id.edit);
		countView = (TextView) findViewById(R.id.count);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Refreshes the counter after each edit; typing "hello" shows 5/30.
				countView.setText(s.toString().length() + "/30");
			}
		});

		// Must run before the branches below, which all depend on editType and the objects read
		// from the intent.
		getDataFromLastActivity();
		if (editType == EDIT_NICK) {
			infoView.setText(R.string.info_nick);
			titleView.setText(R.string.title_menu_nick);
			editText.setMaxLines(1);
			// Nicknames are capped at 13 characters and prefilled from App.myVcard, with the
			// cursor placed at the end.
			InputFilter[] filter = { new InputFilter.LengthFilter(13) };
			editText.setFilters(filter);
			editText.setText(App.myVcard.getNick());
			editText.setSelection(editText.getText().length());
		} else if (editType == EDIT_OCCUPATION) {
			String s = getString(R.string.editinfo_srcoll_job)+jobName;
			infoView.setText(s);
			titleView.setText(R.string.editinfo_job_title);
			editText.setSingleLine();
			InputFilter[] filter = { new InputFilter.LengthFilter(13) };
			editText.setFilters(filter);
			// The saved position is prefilled only when the job passed in equals the profile's
			// current job and a position exists; otherwise the box shows only a hint.
			if(job.equals(App.myVcard.getJob())&& !StringUtil.isEmpty(App.myVcard.getPosition())){
				editText.setText(App.myVcard.getPosition());
			}else{
				editText.setHint(R.string.editinfo_scroll_job_tips);				
			}
		} else if (editType == EDIT_CUSTOM_WORDS) {
			infoView.setText("");
			titleView.setText(R.string.title_edit_common_words);
			editText.setHint(R.string.custom_words_hint);
			InputFilter[] filter = { new InputFilter.LengthFilter(50) };
			editText.setFilters(filter);
			if(customWords!=null&&customWords.length()>0){
				editText.setText(customWords);
				editText.setSelection(editText.getText().length());
			}
		}else if(editType==EDIT_TO_BE_APPRENTICE){
			infoView.setText("");
			titleView.setText(R.string.title_fill_in_reason);
			// Picks one of four hints: nextInt(400) yields 0 to 399, and the remainder by 4 yields
			// 0 to 3, so 257 gives 1 and the second tip. The hint matters because submit sends it
			// as the comment when the box is left empty.
			int randomNum = new Random(System.currentTimeMillis()).nextInt(400);
			int randomString = randomNum % 4;
			int addTeacherTip;
			switch (randomString) {
			case 0:
				addTeacherTip = R.string.add_be_apprentice_tip1;
				break;
			case 1:
				addTeacherTip = R.string.add_be_apprentice_tip2;
				break;
			case 2:
				addTeacherTip = R.string.add_be_apprentice_tip3;
				break;
			default:
				addTeacherTip = R.string.add_be_apprentice_tip4;
				break;
			}
			editText.setHint(addTeacherTip);
			InputFilter[] filter = { new InputFilter.LengthFilter(50) };
			editText.setFilters(filter);
		}else if(editType==EDIT_NOTE_NAME){
			infoView.setText(R.string.str_set_memo_title_tips);
			titleView.setText(R.string.str_set_remark);
			editText.setMaxLines(1);
			InputFilter[] filter = { new InputFilter.LengthFilter(13) };
			editText.setFilters(filter);
			// With no user extra the box stays empty, and submit then finishes without sending
			// anything.
			if(user!=null){
				editText.setText(user.getNoteName());
				editText.setSelection(editText.getText().length());
			}
		}else if(editType==EDIT_ORG_NAME){
			infoView.setText(R.string.edit_club_name_tip);
			titleView.setText(R.string.edit_club_name_title);
			editText.setMaxLines(1);
			editText.setHint(getString(R.string.edit_club_name_hint));
			InputFilter[] filter = { new InputFilter.LengthFilter(4) };
			editText.setFilters(filter);
			String orgName = organization.getName();
			if(!StringUtil.isNull(orgName)){
				editText.setText(orgName);
				editText.setSelection(editText.getText().length());
			}
		}else if(editType==EDIT_ORG_SIG){
			infoView.setText(R.string.edit_club_signature_tip);
			titleView.setText(R.string.edit_club_signature_title);
			editText.setMaxLines(30);
			editText.setLines(6);
			editText.setHint(getString(R.string.edit_club_signature_hits));
			InputFilter[] filter = { new InputFilter.LengthFilter(200) };
			editText.setFilters(filter);
			String orgSig = organization.getSig();
			if(!StringUtil.isNull(orgSig)){
				editText.setText(orgSig);
				editText.setSelection(editText.getText().length());
			}
		}else {
			// Fallback branch edits the user's own signature, prefilled from App.myVcard.
			editText.setText(App.myVcard.getSignature());
			editText.setSelection(editText.getText().length());
		}
		initialText=editText.getText().toString();
	}

	/**
	 * Each branch either shows a toast and returns, leaving the screen open, or commits the value
	 * and finishes. The apprentice branch instead stays open until handleApprenticeResult sees the
	 * result broadcast.
	 */
	private void submit() {

		if(editType==EDIT_NICK){
			UmengUtils.markEvent(this,"EDIT_NICKNAME",new String[]{"动作"},new String[]{"提交"});
			// Checks run in order: empty input (whitespace only counts as empty), the default
			// nickname, resource forbidden words, the runtime App.forbiddentList, then a single
			// quote. The first failing check shows its toast and stops.
			if (!isInputNotEmpty()) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_enter_your_nickname));
				return;
			}
            
			String [] forbids =getResources().getStringArray(R.array.forbidden);
			String newNick = editText.getText().toString().trim();
			if(newNick.equals(getString(R.string.str_my_default_nick))){
				String str = getString(R.string.str_default_forbid);
				MyToastUtil.getInstance().showToastOnCenter(str);
				return;
			}
			for (String forbid : forbids) {
				if (newNick.contains(forbid)) {
					String str = getString(R.string.str_forbid_tip);
					MyToastUtil.getInstance().showToastOnCenter(String.format(str, forbid));
					return;
				}
			}
			

			// A failure while walking the runtime list is printed and ignored, so the single-quote
			// check still runs.
			try {
				for (String forbid : App.forbiddentList) {
					// Empty entries must be skipped, because every string contains the empty
					// string and would be rejected.
					if (TextUtils.isEmpty(forbid)) {
						continue;
					}
					if(newNick.contains(forbid)){
						String str = getString(R.string.str_forbid_tip);
						MyToastUtil.getInstance().showToastOnCenter(String.format(str, forbid));
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			
			int indexOfSingleQuate = newNick.indexOf("'");
			if(indexOfSingleQuate>-1){

				String sing_quto_forbid = getString(R.string.forbid_single_quto);
				MyToastUtil.getInstance().showToastOnCenter(sing_quto_forbid);
				return;
			}
			App.myVcard.setNick(editText.getText().toString().trim());
			sendBroadcast(new Intent(Events.ACTION_REQUEST_SET_MY_NICK));
			finish();
		}else if(editType==EDIT_OCCUPATION){
			UmengUtils.markEvent(this,"EDIT_JOB",new String[]{"动作"},new String[]{"提交"});
			if (!isInputNotEmpty()) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_enter_your_occupation));
				return;
			}
			// The job replaces the profile's job only when it carries a non-empty id. The typed
			// position is stored either way, and the vcard is saved before the broadcast.
			if(job.getid()!=null&&!job.getid().equals("")){
				App.myVcard.setJob(job);
			}
			App.myVcard.setPosition(editText.getText().toString().trim());
			AccountManager.saveMyVcard(App.myVcard);
			sendBroadcast(new Intent(Events.ACTION_REQUEST_SET_MY_JOB));
			finish();
		}else if(editType==EDIT_CUSTOM_WORDS){
			if (!isInputNotEmpty()) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_enter_some_infos));
				return;
			}
			
			UmengUtils.markEvent(this,"ADD_COMMON_SENTENCE",new String[]{"动作"},new String[]{"提交"});
			String string = editText.getText().toString();
			// A phrase that already exists is not stored again; a new one gets the current time in
			// milliseconds as its id. The screen finishes in both cases.
			if(!App.dbUtil.getApproachedTermsIsExist(string)){
				MyApproachedTerms myTerm = new MyApproachedTerms();
				myTerm.setId(System.currentTimeMillis());
				myTerm.setBody(string);
				App.dbUtil.saveApproachedTerms(myTerm);
			}
			finish();
		}else if(editType==EDIT_TO_BE_APPRENTICE){
			// With sending disabled, the click does nothing and shows no message.
			if(!App.isSendDataEnable())
				return;
			showLoadingProgress();
			String str = editText.getText().toString();
			// An empty box sends the randomly chosen hint from initViews as the comment.
			if(TextUtils.isEmpty(str)){
				str=editText.getHint().toString();
			}
			Intent intent = new Intent(Events.ACTION_REQEUST_HANDLE_THE_APPRENTICE_BEG);
			intent.putExtra("operate", "request");
			intent.putExtra("jid", jid);
			intent.putExtra("comment", str);
			sendBroadcast(intent);
		}else if(editType==EDIT_NOTE_NAME){
			if (!isInputNotEmpty()) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.str_input_memo_name_tips));
				return;
			}
			// The note name is written to the passed user even when sending is disabled. Only with
			// sending enabled is it broadcast and copied onto FriendInfo.user. Every path past the
			// empty check finishes.
			if(user!=null){
				user.setNoteName(editText.getText().toString().trim());
				if(App.isSendDataEnable()){
					showLoadingProgress();
					Intent intent = new Intent(Events.ACTION_REQUEST_SET_NOTE_NAME);
					intent.putExtra("user", user);
					sendBroadcast(intent);
					if(FriendInfo.user!=null)
						FriendInfo.user.setNoteName(user.getNoteName());
				}
			}
			
			finish();
		}else if(editType==EDIT_ORG_NAME){
			String orgName = editText.getText().toString();
			if(App.isSendDataEnable()){
				showLoadingProgress();
			}
		}else if(editType==EDIT_ORG_SIG){
		}else {
			UmengUtils.markEvent(this,"EDIT_SIGNATURE",new String[]{"动作"},new String[]{"提交"});
			
			// The trimmed signature may be empty; only the sensitive-word check in AppUtils can
			// stop it.
			String newSig = editText.getText().toString().trim(); 
			if(AppUtils.checkIsHaveSensitive(this, newSig,"个性签名")){
				return;
			}
			App.myVcard.setSignature(newSig);
			sendBroadcast(new Intent(Events.ACTION_REQUEST_SET_MY_SIGNATURE));
			finish();
		}
	}
	
	
	private void getDataFromLastActivity(){
		editType = getIntent().getIntExtra("editType", -1);
		jobName = getIntent().getStringExtra("jobName");
		job = (Job)getIntent().getSerializableExtra("job");
		customWords = getIntent().getStringExtra("customWords");
		jid = getIntent().getStringExtra("jid");
		user = (User) getIntent().getSerializableExtra("user");
		organization = (Organization)getIntent().getSerializableExtra("mOrganization");
	}
	
	private BroadcastReceiver receiver = null;
	/**
	 * Only the apprentice flow listens for a result; for other types receiver stays null and
	 * finish skips unregistering.
	 */
	private void initReceiver(){
		if(editType==EDIT_TO_BE_APPRENTICE){
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				dismissLoadingProgress();
				if (intent != null) {
					if (intent.getAction().equals(
							Events.NOTIFY_UI_HANDLE_THE_APPRENTICE_BEG_RESULT)) {
						handleApprenticeResult(intent);
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_HANDLE_THE_APPRENTICE_BEG_RESULT);
		registerReceiver(receiver, filter);
		}
	
	}
	
	@Override
	public void finish() {
		// A failure is caught because Android throws when a receiver is unregistered twice, which
		// happens if finish runs a second time.
		if(receiver!=null){
			try{
				unregisterReceiver(receiver);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// For occupation edits, any live EditProfession screen is finished after the submit
		// attempt.
		switch (v.getId()) {
		case R.id.bar_right:
			submit();
			if(editType==EDIT_OCCUPATION){
				if(EditProfession.instance!=null){
					EditProfession.instance.finish();
				}
			}
			break;
		case R.id.bar_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		setTitleBarActivityContentView(R.layout.input_activity2);
		hideTitleBar();
		initViews();
		initReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 判断输入框是否不为空
	 * 
	 * @return true 不为空
	 */
	private boolean isInputNotEmpty() {
		String s = editText.getText().toString().trim();
		return s.length() > 0;
	}
	
	
	/**
	 * Results for operations other than "request" are ignored. On success it toasts and finishes.
	 * On failure it toasts a message chosen by errorCode, and any other code leaves the screen
	 * open with no message.
	 */
	private void handleApprenticeResult(Intent intent){
		if(!"request".equals(intent.getStringExtra("operate")))
			 return;
		if(intent.getBooleanExtra("success", false)){
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.send_the_request_succeed));
			finish();
		}else{
			String errorCode = intent.getStringExtra("errorCode");
			if("812".equals(errorCode)){
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.master_number_is_full));
			}else if("813".equals(errorCode)){
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.apprentice_already_has_master));
			}else if("820".equals(errorCode)){
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.already_in_request_list));
			}else if("817".equals(errorCode)){
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.your_master_not_online));
			}
		}
	}


}
