/*
 * A one-field text editor screen that is reused for several edits: nickname, occupation position,
 * a common phrase, an apprentice request, a friend's note name, an organization name and an
 * organization signature, with the personal signature as the fallback. The "editType" extra of the
 * launching Intent picks the mode. getDataFromLastActivity reads it along with the other extras,
 * initViews sets the title, hint, length limit and prefill for that mode, and submit validates the
 * text and applies it the same way. Most modes write to App.myVcard or the database, send a
 * request broadcast and finish. The apprentice mode instead registers a receiver, waits for the
 * result broadcast, and only then stores a local message and closes.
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
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.view.ALEditText2;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.searchuser.EditProfession;
import com.bun.miitmdid.R;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Random;

import net.dalrira.DateRecords;
import net.dalrira.Job;
import net.dalrira.Message;
import net.dalrira.MyApproachedTerms;
import net.dalrira.Organization;
import net.dalrira.event.SendMasterAndApprenticeEvent;

public class InputActivity extends TitleBarActivity  implements View.OnClickListener{

	private final String logTag = "InputActivity";
	/**
	 * These constants are the accepted values of the "editType" extra. Any other value, including
	 * the default -1, falls through to signature editing in both initViews and submit.
	 */
	public static final int EDIT_NICK = 111;
	public static final int EDIT_OCCUPATION = 112;
	public static final int EDIT_CUSTOM_WORDS = 113;
	public static final int EDIT_TO_BE_APPRENTICE = 114;
	public static final int EDIT_NOTE_NAME = 115;

	public static final int EDIT_ORG_NAME = 116;

	public static final int EDIT_ORG_SIG = 117;
	private int editType = -1;
	private Button  confirmButton;
	private TextView infoText;
	private TextView titleText;
	private ALEditText2 editText;
	private String originalText ;

	/**
	 * The "" initializers are overwritten in getDataFromLastActivity, so these fields become null
	 * when the matching extra is absent.
	 */
	private String jobName = "";
	private Job job;
	private String customWords = "";
	private User user;

	private String jid = "";
	private String userNick = "";
	private String userHead = "";
    private Organization organization;
    
	private void initViews() {
		confirmButton = (Button) this.findViewById(R.id.titlebar_send_button);
		confirmButton.setOnClickListener(this);
		this.findViewById(R.id.titlebar_back_btn).setOnClickListener(this);

	    setupView(findViewById(R.id.titlebar_back_btn));
		
		infoText = (TextView) this.findViewById(R.id.info);
		titleText = (TextView) this.findViewById(R.id.title);
		editText = (ALEditText2) this.findViewById(R.id.edit_text);

		// This must run before the mode branches, because editType, job, user and organization are
		// all filled here.
		getDataFromLastActivity();
		
		if(editType == EDIT_NICK){
			String info = "每隔30天只能修改一次昵称";
			infoText.setText(info);
			titleText.setText(R.string.nickname);
			editText.setMaxLines(1);
			// LengthFilter caps the field at 13 characters; typed or pasted text beyond that is
			// cut off.
			InputFilter[] filters = { new InputFilter.LengthFilter(13) };
			editText.setFilters(filters);

			editText.setText(App.myVcard.getNick());
			// Putting the cursor after the prefilled text lets the user append or delete from the
			// end right away.
			editText.setSelection(editText.getText().length());
		}else if(editType == EDIT_OCCUPATION){
			String info = getString(R.string.occupation_you_input) + jobName;
			infoText.setText(info);
			titleText.setText(R.string.profession);
			editText.setSingleLine();
			InputFilter[] filters = { new InputFilter.LengthFilter(13) };
			editText.setFilters(filters);
			// The current position is prefilled only when the passed job equals the vcard's job
			// and a position is stored; otherwise only the hint shows. The "job" extra must be
			// present in this mode, since equals is called on it.
			if(!job.equals(App.myVcard.getJob()) || StringUtil.isEmpty(App.myVcard.getPosition())){
				editText.setHint(R.string.not_available);
			}else{
				editText.setText(App.myVcard.getPosition());
			}
		}else if(editType == EDIT_CUSTOM_WORDS){
			String info = "";
			infoText.setText(info);
			titleText.setText(R.string.commonly_used_languages);
			editText.setHint(R.string.please_edit_a_sentence);
			InputFilter[] filters = { new InputFilter.LengthFilter(50) };
			editText.setFilters(filters);
			// The null check covers a missing "customWords" extra.
			if(customWords != null && customWords.length() > 0){
				editText.setText(customWords);
				editText.setSelection(editText.getText().length());
			}
		}else if(editType == EDIT_TO_BE_APPRENTICE){
			String info = "";
			titleText.setText(R.string.send_master_application);
			// Seeded with the clock, nextInt(400) gives 0..399 and % 4 maps it to 0..3; for
			// example, 257 % 4 = 1 picks content_2. The chosen hint is also what gets sent if the
			// field is left empty.
			Random rnd = new Random(System.currentTimeMillis());
			int rand = rnd.nextInt(400) % 4;
			int hintId = R.string.send_master_application_content_1;
			switch (rand) {
			case 0:
				hintId = R.string.send_master_application_content_1;
				break;
			case 1:
				hintId = R.string.send_master_application_content_2;
				break;
			case 2:
				hintId = R.string.send_master_application_content_3;
				break;
			default:
				hintId = R.string.send_master_application_content_4;
				break;
			}
			editText.setHint(hintId);
			infoText.setText(info);
			InputFilter[] filters = { new InputFilter.LengthFilter(50) };
			editText.setFilters(filters);
		}else if(editType == EDIT_NOTE_NAME){
			infoText.setText(R.string.note_name_alisa);
			
			titleText.setText(R.string.note_name);
			editText.setMaxLines(1);
			InputFilter[] filters = { new InputFilter.LengthFilter(13) };
			editText.setFilters(filters);

			// The "user" extra may be absent, in which case the field starts empty.
			if(user != null){
				editText.setText(user.getNoteName());
				editText.setSelection(editText.getText().length());
			}
		}else if(editType == EDIT_ORG_NAME){
			infoText.setText(R.string.input_organization_name_desc);
			titleText.setText(R.string.input_organization_name_title);
			editText.setMaxLines(1);
			editText.setHint(getString(R.string.input_op_na));
			// Organization names are limited to 4 characters. The "mOrganization" extra must be
			// present in this mode and in EDIT_ORG_SIG, because getName or getSig is called on it.
			InputFilter[] filters = { new InputFilter.LengthFilter(4) };
			editText.setFilters(filters);
			String name = organization.getName();
			if (!StringUtil.isNull(name)) {
				editText.setText(name);
				editText.setSelection(editText.getText().length());
			}
		}else if(editType == EDIT_ORG_SIG){
			infoText.setText(R.string.input_organization_declaration_desc);
			titleText.setText(R.string.input_organization_sig_title);
			// The field shows 6 lines, grows to at most 30, and holds up to 200 characters.
			editText.setMaxLines(30);
			editText.setLines(6);
			editText.setHint(getString(R.string.input_org_sig));
			InputFilter[] filters = { new InputFilter.LengthFilter(200) };
			editText.setFilters(filters);
			String sig = organization.getSig();
			if (!StringUtil.isNull(sig)) {
				editText.setText(sig);
				editText.setSelection(editText.getText().length());
			}
		}else{
			editText.setText(App.myVcard.getSignature());
			editText.setSelection(editText.getText().length());
		}
		// Snapshot of the field after prefilling, taken before any user edit.
		originalText = editText.getText().toString();
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});		
	}

	/**
	 * Applies the text according to editType. Rejected input shows a toast and keeps the screen
	 * open, while accepted input usually ends with finish.
	 */
	private void submit() {
		if(editType == EDIT_NICK){
			UmengUtils.markEvent(this, "EDIT_NICKNAME", new String[]{"动作"}, new String[]{"提交"});
			// Whitespace-only input counts as empty, because isInputNotEmpty trims first.
			if(!isInputNotEmpty()){
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.input_not_empty));
				return ;
			}
			
			// containsForbiddenWord shows its own toast when it returns true, so a rejected nick
			// just leaves the screen open. The trimmed nick is set on App.myVcard before the
			// broadcast, which carries no extras.
			if(!containsForbiddenWord(editText.getText().toString().trim())){
				App.myVcard.setNick(editText.getText().toString().trim());
				Intent intent = new Intent(Events.ACTION_REQUEST_SET_MY_NICK);
				sendBroadcast(intent);
				finish();
			}
		}else if(editType == EDIT_OCCUPATION){
			UmengUtils.markEvent(this, "EDIT_JOB", new String[]{"动作"}, new String[]{"提交"});
			if(!isInputNotEmpty()){
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_input_profession));
				return ;
			}

			// The job is replaced only when it has a non-empty id, but the position is always
			// saved. Unlike the nick and signature paths, the vcard is persisted here through
			// AccountManager.saveMyVcard.
			if(job.getid() != null && !job.getid().equals("")){
				App.myVcard.setJob(job);
			}
			App.myVcard.setPosition(editText.getText().toString().trim());
			AccountManager.saveMyVcard(App.myVcard);
			Intent intent = new Intent(Events.ACTION_REQUEST_SET_MY_JOB);
			sendBroadcast(intent);
			finish();
		}else if(editType == EDIT_CUSTOM_WORDS){
			
			if(!isInputNotEmpty()){
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_input_common_sentence));
				return ;
			}			
			
			// The event is logged only after validation passes, whereas the nick and job paths log
			// before validating.
			UmengUtils.markEvent(this, "ADD_COMMON_SENTENCE", new String[]{"动作"}, new String[]{"提交"});
			// The phrase is stored untrimmed. An identical existing phrase is skipped, and a new
			// one gets the current millisecond time as its id.
			String cw = editText.getText().toString();
			if(!App.dbUtil.getApproachedTermsIsExist(cw)){
				MyApproachedTerms mat = new MyApproachedTerms();
				mat.setId(System.currentTimeMillis());
				mat.setBody(cw);
				App.dbUtil.saveApproachedTerms(mat);
			}
			finish();
		}else if(editType == EDIT_TO_BE_APPRENTICE){
			// When sending is disabled, this returns without a toast or spinner.
			if(!App.isSendDataEnable()){
				return ;
			}
			showLoadingProgress();
			String operate = "request";
			String tempComment = editText.getText().toString();
			// An empty field falls back to the random hint chosen in initViews. Whitespace-only
			// text is not empty here and is sent as it is.
			if(TextUtils.isEmpty(tempComment)){
				tempComment = editText.getHint().toString();
			}
			String comment = String.valueOf(tempComment);
			Intent intent = new Intent(Events.ACTION_REQEUST_HANDLE_THE_APPRENTICE_BEG);
			intent.putExtra("operate", operate);
			intent.putExtra("jid", jid);
			intent.putExtra("comment", comment);
			// The screen does not finish here; it waits with the spinner until the receiver from
			// initReceiver handles the result.
			sendBroadcast(intent);
		}else if(editType == EDIT_NOTE_NAME){
			if(!isInputNotEmpty()){
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_add_friend_note_title));
				return ;
			}
			// The note name is sent only when sending is enabled. The static FriendInfo.user copy
			// is updated to match, and the screen closes in every case once the input is
			// non-empty.
			if(user != null){
				user.setNoteName(editText.getText().toString().trim());
				if(App.isSendDataEnable()){
					showLoadingProgress();
					Intent intent = new Intent(Events.ACTION_REQUEST_SET_NOTE_NAME);
					intent.putExtra("user", user);
					sendBroadcast(intent);
					
					if(FriendInfo.user != null){
						FriendInfo.user.setNoteName(user.getNoteName());
					}
				}
			}
			finish();
		}else if(editType == EDIT_ORG_NAME){
			String name = editText.getText().toString();
			if (App.isSendDataEnable()) {
				showLoadingProgress();
				
			}
		}else if(editType == EDIT_ORG_SIG){
			
		}else{
			// This signature path has no emptiness check, so a blank signature is accepted and
			// stored trimmed.
			UmengUtils.markEvent(this, "EDIT_SIGNATURE", new String[]{"动作"}, new String[]{"提交"});
			App.myVcard.setSignature(editText.getText().toString().trim());
			Intent intent = new Intent(Events.ACTION_REQUEST_SET_MY_SIGNATURE);
			sendBroadcast(intent);
			finish();
		}
		
	}
	
	/**
	 * Reads every extra whatever the mode. getStringExtra and getSerializableExtra return null for
	 * absent keys, so each field may be null.
	 */
	private void getDataFromLastActivity(){
		editType = getIntent().getIntExtra("editType", -1);
		jobName = this.getIntent().getStringExtra("jobName");

		this.job = (Job)this.getIntent().getSerializableExtra("job");
		
		customWords = getIntent().getStringExtra("customWords");
		
		jid = getIntent().getStringExtra("jid");
		userNick = getIntent().getStringExtra("userNick");
		userHead = getIntent().getStringExtra("userHead");
		
		user = (User) getIntent().getSerializableExtra("user");

		organization = (Organization) getIntent().getSerializableExtra("mOrganization");
	}
	
	private BroadcastReceiver receiver = null;
	
	/**
	 * Only the apprentice mode listens for results. This needs editType already set, which
	 * onCreate ensures by calling initViews first.
	 */
	private void initReceiver(){
		if(editType == EDIT_TO_BE_APPRENTICE){
			receiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					// The spinner from submit is dismissed on any delivered intent, before the
					// action is checked.
					dismissLoadingProgress();
					if (intent != null && intent.getAction().equals(Events.NOTIFY_UI_HANDLE_THE_APPRENTICE_BEG_RESULT)) {
						SendMasterAndApprenticeEvent event = new SendMasterAndApprenticeEvent();
						// The event carrying the target jid is posted before the result is
						// inspected, so it fires on both success and failure.
						event.jid = jid;
						EventBus.getDefault().post(event);
						handleApprenticeResult(intent);
					}
				}
			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Events.NOTIFY_UI_HANDLE_THE_APPRENTICE_BEG_RESULT) ;  
			this.registerReceiver(receiver, intentFilter);
		}
	}
	
	@Override
	public void finish(){
		// Unregistering is wrapped because it throws if the receiver is not registered. Nulling
		// the field makes the second pass in onDestroy skip it.
		if(receiver!=null){
			try {
				this.unregisterReceiver(receiver);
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
		case R.id.titlebar_back_btn:
			finish();
			break;
		case R.id.titlebar_send_button:
			submit();
			// In occupation mode the EditProfession screen is also closed when its static instance
			// is set.
			if(editType == EDIT_OCCUPATION){
				if(EditProfession.instance != null){
					EditProfession.instance.finish();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views and extras must be ready before initReceiver checks editType.
		App.registerActivity(this, logTag);
		setTitleBarActivityContentView(R.layout.input_activity);
		hideTitleBar();
		initViews();
		initReceiver();
	}

	@Override
    public void onPause()
    {
        super.onPause();
    }
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if(receiver!=null){
			try {
				this.unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			receiver = null;
		}
		super.onDestroy();
	}
	
	private boolean isInputNotEmpty()
	{
		return editText.getText().toString().trim().length() > 0;
	}

	/**
	 * Returns true when the input is blocked and shows a toast. The checks run in order: exact
	 * match with R.string.none, a substring from BLOCKED_WORDS (the toast names the word), a
	 * substring from App.forbiddentList, then any apostrophe. For example, "ab'c" passes both
	 * lists and is stopped by the apostrophe check.
	 */
	private boolean containsForbiddenWord(String input) {
		String[] forbiddenWords = this.getResources().getStringArray(R.array.BLOCKED_WORDS);
		String nullReplace = getString(R.string.none);
		if (input.equals(nullReplace)) {
			String tipstr = getString(R.string.text_diabled_words);
			MyToastUtil.getInstance().showToastOnCenter(tipstr);
			
			return true;
		} else {
			for (String b : forbiddenWords) {
				if (input.contains(b)) {
					String tipstr = String.format(getString(R.string.text_diabled_words_strict), b);
					MyToastUtil.getInstance().showToastOnCenter(tipstr);

					return true;
				}
			}
			try {
				for(String b : App.forbiddentList){
					// Empty entries are skipped because input.contains("") is true for every input
					// and would block everything.
					if(TextUtils.isEmpty(b))
						continue;
					
					if (input.contains(b)) {
						String tipstr = String.format(getString(R.string.text_diabled_words_strict), b);
						MyToastUtil.getInstance().showToastOnCenter(tipstr);

						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (input.indexOf("'") > -1) {
				String tipstr = getString(R.string.error_signature);
				MyToastUtil.getInstance().showToastOnCenter(tipstr);

				return true;
			}
		}
		return false;
	}

	/**
	 * Only results whose operate is "request" are handled. On success it shows a toast, stores the
	 * local message and finishes. On failure each of the four listed error codes has its own
	 * toast; any other code or a missing code shows nothing, and the screen stays open.
	 */
	private void handleApprenticeResult(Intent intent){
		String operate = intent.getStringExtra("operate");
		if("request".equals(operate)){
			boolean success = intent.getBooleanExtra("success", false);
			if (success) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.send_master_application_request_success));
				saveApprenticeRequestMessage(jid);
				finish();
			} else {
				String errorCode = intent.getStringExtra("errorCode");
				if ("812".equals(errorCode)) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.send_master_application_error_812));
				} else if ("813".equals(errorCode)) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.send_master_application_error_813));
				} else if ("820".equals(errorCode)) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.send_master_application_error_820));
				} else if ("817".equals(errorCode)) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.pleaes_buy_vip_first));
				}
			}
		}
	}
	
	/**
	 * Records the sent request as a local chat message. If a dating record for jid already exists,
	 * its nick is used for both the to and from nicks and the record is reordered. Otherwise
	 * userNick and userHead are used, a chat history entry is inserted, unread is cleared, and the
	 * record is reordered if it exists by then.
	 */
	private void saveApprenticeRequestMessage(String jid){
		String nick;
		if (App.getDatingRecordFromTaskList(jid) != null) {  
			DateRecords dr = App.getDatingRecordFromTaskList(jid) ;
			Message message = new Message();
			message.setType(55);
			message.setBody("你已发送拜师请求");
			message.setBaishirequest_state("-1");
			if(jid != null){
				message.setJid(jid) ; 
				message.setTo(jid) ; 
				message.setToNick(dr.getNick()) ;
			}
			message.setFrom(App.myVcard.getJid());
			message.setFromNick(dr.getNick());
			message.setDate(new Date(System.currentTimeMillis()));
			message.setDisplayed(true);
			App.reorderDatingTaskByLastMsg(App.getDatingRecordFromTaskList(jid), message);
			App.dbUtil.saveDateRecordMessage(message);
			dr.setLastMsgTime(message.getTime().getTime());
			App.reorderDatingTaskByLastMsg(dr, message);
		}else {
			nick = userNick;
			Message message = new Message();
			message.setType(55);
			message.setBody("你已发送拜师请求");
			message.setBaishirequest_state("-1");
			if(jid != null){
				message.setJid(jid) ; 
				message.setTo(jid) ; 
				message.setToNick(nick) ;
			}
			message.setFrom(App.myVcard.getJid());
			message.setFromNick(nick);
			message.setDate(new Date(System.currentTimeMillis()));
			message.setDisplayed(true);
			message.setFromAvatar(userHead);
			App.dbUtil.saveDateRecordMessage(message);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistoryByMe(message, 0);
			App.setDatingTaskUnreadMsg(jid, false);
			DateRecords task = App.getDatingRecordFromTaskList(jid) ;
			if(task != null){
				task.setLastMsgTime(message.getTime().getTime());
				App.reorderDatingTaskByLastMsg(task, message);
			}
		}
		// Posted after either branch so the message list refreshes.
		EventBus.getDefault().post(new EventType.UpdateMessageList());
	}
}
