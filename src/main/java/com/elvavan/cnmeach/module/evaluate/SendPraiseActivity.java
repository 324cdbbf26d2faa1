/*
 * Lets the user pick or type a short praise for another user and send it by broadcast. onCreate
 * reads the target user from the intent, wires the views, registers resultReceiver and then
 * broadcasts a request for suggested praises. The receiver stores the returned list and pages it
 * four at a time into the option views. Tapping an option copies its text into the input. Send
 * broadcasts the praise with the user's jid, then either returns the text as the activity result
 * and closes, or waits for a success or failure broadcast.
 */
package com.elvavan.cnmeach.module.evaluate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.List;

public class SendPraiseActivity extends BaseActivity {

	private final String TAG = SendPraiseActivity.class.getSimpleName();
	
	private User user = null;
	private ImageButton sendButton;
	/**
	 * The four option views that showPraises fills: entry i of the current page goes to
	 * optionViewIds[i], so a page holds at most four entries.
	 */
	private Integer [] optionViewIds = {R.id.praise_item_layout1,R.id.praise_item_layout2,R.id.praise_item_layout3,R.id.praise_item_layout4};
	private TextView evaluateText;
	/**
	 * Read from the isSetResultRequest extra, default true; when true, submitPraise closes the
	 * screen right after sending instead of waiting for the success broadcast.
	 */
	private boolean setResultRequested = true;
	private ArrayList<String> currentPraises = new ArrayList<String>();
	/**
	 * currentPage is 1-based once a list arrives and stays 0 before that; remainderCount is set by
	 * calcPageCount and tells getCurrentPagePraises whether the last page is partial.
	 */
	private ArrayList<String>  praiseList = new ArrayList<String>();//总共评论
	//总共页数
	private int pageCount = 0;
	//当前页
	private int currentPage = 0;
	//余数
	private int remainderCount = 0;
	
	
	private TextView pageIndicator;
	private LinearLayout prevPageLayout;
	private LinearLayout nextPageLayout;
	private LinearLayout optionsLayout;
	public static final int CHAT_SEND_EVALUATE_RESULT = 111;
	
	private OnClickListener pageClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.send:
				submitPraise();
				break;
			case R.id.pre_page_layout:
				// Page 1 has no previous page; this also ignores the press while currentPage is
				// still 0 before any list has arrived.
				if(currentPage<=1){
					return;
				}
				currentPage--;
				showPraises(getCurrentPagePraises());
				break;
			case R.id.next_page_layout:
				// Before any list arrives both counters are 0, so this press is ignored too.
				if(currentPage>=pageCount){
					return;
				}
				currentPage++;
				showPraises(getCurrentPagePraises());
				break;
			case R.id.back:
				finish();
				break;
				
			}
		}
		
	};
	
	private void initView(){
		sendButton = (ImageButton) findViewById(R.id.send);
		findViewById(R.id.send).setOnClickListener(pageClickListener);
		findViewById(R.id.back).setOnClickListener(pageClickListener);
		evaluateText = (TextView) findViewById(R.id.evaluate_text);
		optionsLayout = (LinearLayout) findViewById(R.id.content_layout);
		// Sets the initial send icon the same way the watcher below does: grey while the input is
		// empty.
		if(TextUtils.isEmpty(evaluateText.getText().toString())){
			sendButton.setImageResource(R.drawable.message_send_but_grey);
		}else{
			sendButton.setImageResource(R.drawable.message_send_but);
		}
		evaluateText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s.toString())){
					sendButton.setImageResource(R.drawable.message_send_but_grey);
				}else{
					sendButton.setImageResource(R.drawable.message_send_but);
				}
				
			}
		});
		pageIndicator = (TextView) findViewById(R.id.page_current);
		prevPageLayout = (LinearLayout) findViewById(R.id.pre_page_layout);
		nextPageLayout = (LinearLayout) findViewById(R.id.next_page_layout);
		prevPageLayout.setOnClickListener(pageClickListener);
		nextPageLayout.setOnClickListener(pageClickListener);
	}
	
	@Override
	public void finish() {
		// The receiver is unregistered both here and in onDestroy; the second call throws
		// IllegalArgumentException for a receiver that is no longer registered, and the catch
		// swallows it.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		setContentRes(R.layout.send_praise);
		readIntentExtras();
		initView();
		// readIntentExtras must run before requestOptionalPraises, which reads the user's sex. The
		// receiver is registered before the request goes out so that the reply is not missed.
		registerResultReceiver();
		requestOptionalPraises();
	}
	
	@Override
	protected void onResume() {
		setupView(null);
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void requestOptionalPraises(){
		Intent intent = new Intent(Events.ACTION_REQUEST_OPTIONAL_PRAISE);
		// The count of 4 matches the four option slots.
		intent.putExtra("count", 4);
		intent.putExtra("sex", user.getSex());
		sendBroadcast(intent);
	}
	
	/**
	 * Checks run in a set order: empty input shows a toast; a missing jid or disabled sending
	 * returns silently; being blocked in either direction shows a toast and closes the screen.
	 * Only after these checks is the loading dialog shown and the praise broadcast.
	 */
	private void submitPraise() {
		String evaluate = evaluateText.getText().toString().trim();
		if (StringUtil.isEmpty(evaluate)) {
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.evaluate_empty));
			return;
		}
		if (user == null || TextUtils.isEmpty(user.getJid())) {
			return;
		}
		if (!App.isSendDataEnable()) {
			return;
		}
		if(user!=null){
			if(user.isBlackme()){
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.chat_blacked_by_them));
				finish();
				return;
			}
			if(user.isInblacklist()){
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.chat_in_their_blacklist));
				finish();
				return;
			}
		}
		
		showLoadingProgress();
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_PRAISE_USER);
		intent.putExtra("jid", user.getJid());
		intent.putExtra("name", evaluate);
		sendBroadcast(intent);
		
		// When a result is requested the screen closes at once, so the later success or failure
		// broadcast finds the receiver already unregistered.
		if (setResultRequested) {
			Intent i = new Intent();
			i.putExtra("evaluate", evaluate);
			setResult(RESULT_OK, i);
			finish();
		}
	}
	
	/**
	 * Copies the slice of praiseList for the 1-based currentPage into the reused currentPraises
	 * list. Example: 10 praises give pageCount 3 and remainder 2, so pages 1 and 2 take indices
	 * 0-3 and 4-7 and page 3 takes 8-9. Returns null when there is no list, and showPraises treats
	 * that as nothing to draw.
	 */
	private ArrayList<String>  getCurrentPagePraises(){
		if(praiseList!=null && praiseList.size()>0){
			List<String> targetList = null;
			if(currentPage==pageCount){
				if(remainderCount!=0){
					targetList = praiseList.subList(4*(currentPage-1)+0, praiseList.size()) ;
				}else{
					targetList = praiseList.subList(4*(currentPage-1)+0, 4*(currentPage-1)+4) ;
				}
			}else{
				targetList = praiseList.subList(4*(currentPage-1)+0, 4*(currentPage-1)+4) ;
			}
			if(targetList!=null && targetList.size()>0){
				currentPraises.clear();
				for(int i=0;i<targetList.size();i++){
					currentPraises.add(targetList.get(i));
				}
			}
			return currentPraises;
		}else{
			return null;
		}
		
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		setResultRequested = intent.getBooleanExtra("isSetResultRequest", true);
		user = (User) intent.getSerializableExtra("user");
		// The user extra is required: without it onCreate throws before any view is set up.
		if (user == null) {
			throw new IllegalArgumentException("user can't be empty");
		}
	}
	
	private void registerResultReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_OPTIONAL_PRAISE);
		filter.addAction(Events.NOTIFY_UI_PRAISE_USER_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_PRAISE_USER_FAIL);
		this.registerReceiver(resultReceiver, filter);
	}

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Every handled broadcast dismisses the loading dialog first, including the suggestion
			// reply.
			dismissLoadingProgress();
			if (action.equals(Events.NOTIFY_UI_GET_OPTIONAL_PRAISE)) {
				praiseList = (ArrayList<String>) intent.getSerializableExtra("praise_list");
				// A null or empty list leaves pageCount and currentPage unchanged, and showPraises
				// then only refreshes the indicator.
				if(praiseList!=null && praiseList.size()>0){
					pageCount = calcPageCount(praiseList.size());
					currentPage = 1;
				}
				showPraises(getCurrentPagePraises());
				
			} else if (action.equals(Events.NOTIFY_UI_PRAISE_USER_SUCCESS)) {
				MyToastUtil.getInstance().showCustomToastOnCenter( getString(R.string.send_evaludate_success));
				finish();
			} else if (action.equals(Events.NOTIFY_UI_PRAISE_USER_FAIL)) {
				int code = intent.getIntExtra("code", 0);
				// Only codes 404 and 408 show a message; any other failure just drops the dialog
				// and keeps the screen open.
				if (code != 0) {
					if (code == 404) {
						Toast.makeText(SendPraiseActivity.this,
								R.string.text_userlogin_code404, Toast.LENGTH_SHORT)
								.show();
					} else if (code == 408) {
						Toast.makeText(SendPraiseActivity.this,
								R.string.text_userlogin_code408, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}

	};
	
	
	/**
	 * Returns total divided by 4, rounded up, and stores total%4 for the last-page check as a side
	 * effect. Example: 9 gives remainder 1 and 3 pages; 8 gives remainder 0 and 2 pages.
	 */
	private int calcPageCount(int total){
		remainderCount = total%4;
			if(remainderCount != 0){
				return  total/4+1;
			}else{
				return  total/4;
			}
	}
	
	private void showPraises(ArrayList<String>  praises){
		pageIndicator.setText(currentPage+"/"+pageCount);
		if(praises==null){
			return;
		}
		
		int praiseSize = praises.size();
		if(praiseSize<1){
			return;
		}
		// All four slots are hidden first so that a short last page does not keep entries left
		// over from the previous page.
		inVisibleView(R.id.praise_item_layout1);
		inVisibleView(R.id.praise_item_layout2);
		inVisibleView(R.id.praise_item_layout3);
		inVisibleView(R.id.praise_item_layout4);
		for(int i=0;i<praiseSize;i++){
			((TextView)findViewById(optionViewIds[i])).setText(praises.get(i));
			((TextView)findViewById(optionViewIds[i])).setTextSize(15); 
			((TextView)findViewById(optionViewIds[i])).setOnClickListener(optionClickListener);
			showView(optionViewIds[i]);
		}
		optionsLayout.setVisibility(View.VISIBLE);
}
	
	
	private OnClickListener optionClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Replaces the input rather than appending to it; the text watcher then switches the
			// send icon to the active image.
			if (v instanceof TextView) {
				TextView text = (TextView) v;
				String name = text.getText().toString();
				evaluateText.setText(name);
			}
		}
	};
	
}
