/*
 * Lets the user write a greeting for the wedding whose id arrives in the "marryId" extra, and send
 * it. On start it broadcasts a request for the greeting's price, and onWeddingGreetingInfo shows
 * that price in notiControl. Submitting broadcasts the text with the id, and onSendWeddingGreeting
 * reports the outcome and closes the screen on success. Both requests show a loading indicator,
 * which their reply handlers dismiss.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.view.ALEditText;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import net.dalrira.BroadcastActions;
import net.dalrira.MarryProps;
import net.calnovan.ALXmppEvent;

public class EditWeddingGreetingActivity extends BaseActivity implements View.OnClickListener {

	ImageButton submitButton;
	ALEditText greetingEdit;
	TextView countView;
	ImageView iconView;

	CharSequence inputText;
	int maxLength = 20;

	private String marryId;

	@Override
        protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "EditWeddingGreetingActivity");
		setContentView(R.layout.write_wedding_greeting);
		marryId = this.getIntent().getStringExtra("marryId");
		initViews();
		initTitleBar();
		requestWeddingInfo();
	}

	
	/**
	 * Submit starts disabled; bindListeners then attaches the text-change and editor-action
	 * listeners to the greeting field.
	 */
	private void initViews(){
		submitButton = (ImageButton) findViewById(R.id.iv_submit);
		greetingEdit = (ALEditText) findViewById(R.id.et_write_greeting);
		countView = ((TextView) this.findViewById(R.id.tv_word_count));
		iconView = (ImageView) this.findViewById(R.id.iv_expression);
		
		submitButton.setEnabled(false);
		
		bindListeners();
	}
	/**
	 * Skipped when offline or when there is no wedding id, in which case no price notice appears.
	 * The loading indicator shown here is dismissed in onWeddingGreetingInfo.
	 */
	private void requestWeddingInfo(){
        if (App.isNetAviable() && !StringUtils.isEmpty(marryId)) {
            showLoadingProgress();
            Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_WEDDING_GREETING_INFO);
            intent.putExtra("marryId",marryId);
            sendBroadcast(intent);
        }
	}
	 /**
	  * Routes the back and submit views to onClick.
	  */
	 protected void initTitleBar() {
	        setViewOnclickListener(R.id.ll_back, this);
	        setViewOnclickListener(R.id.iv_submit, this);
	    }
	    
	
	private void bindListeners(){
		greetingEdit.addTextChangedListener(new ResumePageChangeListener(this));
        greetingEdit.setOnEditorActionListener(new EditorActionListener(this));
	}
	  /**
	   * The loading dialog is dismissed for every code. Code 0 shows what the greeting cost (moneytype 0
	   * gold, any other jindou) and closes the screen. 101, 102 and 999 show errors; other codes
	   * leave the screen open without a message.
	   */
	  @Override
	    public void onSendWeddingGreeting(ALXmppEvent response) {
	        super.onSendWeddingGreeting(response);
	        // 网络请求结束提示框
	        int errorCode = response.getResponseCode();
	        dismissLoadingProgress();
	        switch (errorCode) {
	            case 0:
	                MarryProps props = (MarryProps) response.getData();	                
	                MyToastUtil.getInstance().showToastOnCenter(String.format(getString(R.string.wedding_greeting_success_info),props.getPrice(),props.getMoneyType() == 0 ? getString(R.string.wedding_greeting_gold) : getString(R.string.wedding_greeting_jindou)));
	                finish();
	                break;
	            case 101:
	            	MyToastUtil.getInstance().showToastOnCenter(this.getString(R.string.str_command_error_code_101));
	                break;
	            case 102:
	            	MyToastUtil.getInstance().showToastOnCenter(this.getString(R.string.str_command_error_code_102));
	                break;
	            case 999:
	            	MyToastUtil.getInstance().showToastOnCenter(this.getString(R.string.str_command_error_code_999));
	                break;
	        }
	    }
	    
	    @Override
	    public void onWeddingGreetingInfo(ALXmppEvent response) {
	        super.onWeddingGreetingInfo(response);
	        // The indicator is dismissed for any code. Only code 0 reveals the price notice; every
	        // other code leaves the screen unchanged and shows no message.
	        dismissLoadingProgress();
	        int errorCode = response.getResponseCode();
	        
	        switch (errorCode) {
	            case 0:
	            	MarryProps props = (MarryProps) response.getData();	                
	            	showView(R.id.notiControl);
	            	showText(R.id.notiControl,String.format(getString(R.string.wedding_greeting_request_success_info),props.getPrice(),props.getMoneyType() == 0 ? getString(R.string.wedding_greeting_gold) : getString(R.string.wedding_greeting_jindou)));
	                break;
	        }
	    }
	    
	    /**
	     * Does nothing when offline, so no loading indicator is shown and no reply is expected.
	     */
	    private void sendGreeting(String content,String marryId){
	    	 if (App.isNetAviable()) {
	             showLoadingProgress();
	             Intent intent = new Intent(BroadcastActions.ACTION_SEND_WEDDING_GREETING);
	             intent.putExtra("marryId", marryId);
	             intent.putExtra("content", content);
	             sendBroadcast(intent);
	         }
	    	 
	    }
	    
    	@Override
    	public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_submit:
        	// Without a wedding id the tap is ignored. The text is sent as typed, without
        	// trimming.
        	if(!StringUtils.isEmpty(marryId)){
        		sendGreeting(greetingEdit.getText().toString(),marryId);
        	}
            break;
        case R.id.ll_back:
            finish();
            break;
        }
    }
    /**
     * Returns 0 for text that is empty or only whitespace, and otherwise the full untrimmed
     * length. For example, "  ab " gives 5 and "   " gives 0.
     */
    int getTrimmedLength(String text) {
    	return text.trim().length() == 0 ? 0 : text.length();
    }
}
