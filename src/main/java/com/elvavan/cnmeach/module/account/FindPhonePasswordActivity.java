/*
 * Resets the password of a phone account in two steps on one screen. initLastIntentData loads the
 * phone before setupView, because the tip text shows that phone masked. In the first step the
 * confirm button sends the entered code for checking. In the second step, reached when
 * handleCheckVerifyCodeResult reports success, the same button checks the new password and its
 * confirmation, then sends phone, code and new password. A 60-second countdown, run by
 * countdownRunnable posted on mHandler once a second, keeps the get-code button disabled between
 * requests. onStart starts the countdown on the first start, and each successful code request
 * restarts it. The toPwdInputStep flag decides which step the confirm button handles.
 */
package com.elvavan.cnmeach.module.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.alutils.AlViewClickManager;
import com.elvavan.cnmeach.common.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.common.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.common.view.ALEditText2;

import net.calnovan.ALXmppEvent;
import net.calnovan.PhoneAccountProtocolManager;

public class FindPhonePasswordActivity extends TitleBarActivity{
	private Button btGetCode;
	private String phone;
	private TextView tipText;
	
	private Button btConfirm;
	private ALEditText2 etVerifyCode;
	private ALEditText2 etNewPassword;
	private ALEditText2 etCenterPassword;

	private boolean isCountingDown;
	/**
	 * True while the screen is on the code-entry step. It is set false once the code is accepted
	 * and is never set back to true in this class.
	 */
	private boolean toPwdInputStep=true;

	private final String defaultPassword="123456";
	
	/**
	 * Seconds left before the get-code button is enabled again. Each run of countdownRunnable
	 * lowers it by 1.
	 */
	private int countdown=60;
	/**
	 * Decrements first, then tests. Starting from 60, the label shows 60, then 59 down to 1 at
	 * one-second steps, and at 0 the plain label returns and the button is enabled. The runnable
	 * reposts itself only while the value is nonzero.
	 */
	private Runnable countdownRunnable=new Runnable() {
		@Override
		public void run() {
			countdown--;
			if(countdown!=0){
				mHandler.postDelayed(countdownRunnable, 1000);
				btGetCode.setText("");
				btGetCode.setText(getString(R.string.get_phone_verification_code_). 
						concat("(").concat(countdown+"").concat(")"));
				
			}else{
				btGetCode.setText("");
				btGetCode.setText(getString(R.string.get_phone_verification_code_));
				btGetCode.setTextColor(ALColorUtils.getColor(FindPhonePasswordActivity.this,com.luck.picture.lib.R.color.white));
				findViewById(R.id.bt_get_check_code).setEnabled(true);
				isCountingDown=false;
			}
		}
	};
	
	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
		phone=getIntent().getStringExtra("phone");
	}
	@Override
	public void handleCreatePhoneResetVerifyCode(ALXmppEvent event){
		super.handleCreatePhoneResetVerifyCode(event);
		dismissLoadingProgress();
		// Success restarts the countdown at 60 with the button disabled. The first tick comes one
		// second later.
		if(event.getResponseCode()==0){
			//验证码已发出后开启重发验证码计数
			countdown=60;
			findViewById(R.id.bt_get_check_code).setEnabled(false);
			mHandler.postDelayed(countdownRunnable, 1000);
			btGetCode.setText(getString(R.string.get_phone_verification_code_).
					concat("(").concat(countdown+"").concat(")"));
			
			btGetCode.setTextColor(ALColorUtils.getColor(FindPhonePasswordActivity.this,com.luck.picture.lib.R.color.white));
		}else{
			// On failure the button is enabled for a retry. 508 and 510 show the same text, and
			// any unlisted code shows no dialog at all.
			findViewById(R.id.bt_get_check_code).setEnabled(true);
			String message="";
			switch (event.getResponseCode()) {
			case 508:
				message=getString(R.string.tip_unvalid_verify_code);
				showMessageDialog(message,false);
				break;
			case 510:
				message=getString(R.string.tip_unvalid_verify_code);
				showMessageDialog(message,false);
				break;
			case 851:
				message=getString(R.string.tip_phone_num_not_register);
				showMessageDialog(message,false);
				break;
			case 852:
				message=getString(R.string.cby_lay_out_sms_num);
				showMessageDialog(message,false);
				break;
			default:
				break;
			}
		}
		
		
		
	}
	
	@Override
	public void handleCheckVerifyCodeResult(ALXmppEvent event){
		super.handleCheckVerifyCodeResult(event);
		dismissLoadingProgress();
		// Removing the pending runnable stops the countdown from changing the get-code button
		// after the code-entry layout is hidden.
		if(event.getResponseCode()==0){
			//跳转到设置密码界面
			
			toPwdInputStep=false;
			mHandler.removeCallbacks(countdownRunnable);
			goneView(R.id.view_phone_verify_layout);
			showView(R.id.view_phone_reset_pwd_layout);
			goneView(2131300348);
			btConfirm.setText(R.string.confirm_password);
			tipText.setText(getString(R.string.input_new_password_same_phone_));
			
		}else{
			// Same code-to-message mapping as registration. 852 gives a dialog whose button
			// finishes the activity.
			String msg=getString(R.string.tip_unvalid_verify_code);
			boolean canFinish=false;
			switch (event.getResponseCode()) {
			case 855:
				msg=getString(R.string.tip_check_code_error);
				break;
			case 509:
				msg=getString(R.string.account_operate_oversize);
				break;
			case 852:
				msg=getString(R.string.tip_phone_num_had_register);
				canFinish=true;
				break;
			default:
				break;
			}
			showMessageDialog(msg,canFinish);	
			
		}
		
	}
	
	@Override
	public void handleResetPhonePwdResult(ALXmppEvent event){
		super.handleResetPhonePwdResult(event);
		dismissLoadingProgress();
		// Success shows a toast and closes the screen. Every failure except 509 shows the generic
		// message in a dialog that keeps the screen open.
		if(event.getResponseCode()==0){
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tip_password_change_success));
			finish();
		}else{
			String msg=getString(R.string.tip_unvalid_verify_code);
			switch (event.getResponseCode()) {
			case 509:
				msg=getString(R.string.account_operate_oversize);
				break;
			default:
				break;
			}
			showMessageDialog(msg,false);
		}
		
	}
	@Override
	public void onActivityFinished()
	{
		super.onActivityFinished();
		// Drops any pending tick so the runnable does not touch views after the activity has
		// finished.
		mHandler.removeCallbacks(countdownRunnable);
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLastIntentData();
		setupView(null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs only on the first onStart, guarded by isDataReceive. It disables the get-code
		// button and counts down from the current value, 60 unless changed. Later starts, such as
		// returning from the background, do not restart the countdown.
		if(isDataReceive==false){
			isDataReceive=true;
			findViewById(R.id.bt_get_check_code).setEnabled(false);
			btGetCode.setText(getString(R.string.get_phone_verification_code_)
					.concat("(").concat(countdown+"").concat(")"));
			btGetCode.setTextColor(ALColorUtils.getColor(FindPhonePasswordActivity.this,com.luck.picture.lib.R.color.white));
			mHandler.postDelayed(countdownRunnable, 1000);
		}
	}
	
	@Override
	protected void setupView(View v) {
		super.setupView(v);
		App.registerActivity(this, FindPhonePasswordActivity.class.getSimpleName());
		setTitleBarActivityContentView(R.layout.activity_find_phone_password);
		setCenterTextViewMessage(R.string.find_password);
		
		setViewOnclickListener(R.id.bt_get_check_code, clickManager);
		setViewOnclickListener(R.id.bt_confirm, clickManager);
		tipText=(TextView) findViewById(R.id.tip);
		btGetCode=(Button) findViewById(R.id.bt_get_check_code);
		btConfirm=(Button) findViewById(R.id.bt_confirm);
		etVerifyCode=(ALEditText2) findViewById(R.id.et_check_code);
		
		etNewPassword= (ALEditText2) findViewById(R.id.et_new_password);
		etCenterPassword= (ALEditText2) findViewById(R.id.et_confirm_password);
		
		
		hideRightButton(true);
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		tipText.setText(getString(R.string.find_back_password_tip, StringUtil.getEncrypPhone(phone)));
		
		
	}
	
	/**
	 * One listener serves both buttons and branches on the view id.
	 */
	private AlViewClickManager clickManager=new AlViewClickManager() {
		
		@Override
		public void onALViewClick(View v) {
			switch (v.getId()) {
			case R.id.bt_get_check_code:
				// With no network it returns silently, and the button stays enabled.
				if(!App.isNetAviable()){
					return;
				}else{
					if(!StringUtil.isPhoneCorrect(phone)){
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tip_unvalid_verify_code));
						return;
					}
					// The button is disabled as soon as the request is sent. The countdown itself
					// starts only when handleCreatePhoneResetVerifyCode reports success; on
					// failure that handler enables the button again.
					PhoneAccountProtocolManager.getInstance().createPhoneResetPwdVerifyCode(phone);
					showLoadingProgress();
					countdown=60;
					findViewById(R.id.bt_get_check_code).setEnabled(false);
				}
				
				break;
			case R.id.bt_confirm:
				if(toPwdInputStep){
					//检查验证码
					if(TextUtils.isEmpty(etVerifyCode.getText().toString().trim())){
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tip_verify_code_can_not_empty));
						return;
					}
					// With no network the tap sends nothing and shows no message.
					if(App.isNetAviable()){
						PhoneAccountProtocolManager.getInstance().resetCheckVerifyCode(phone, 
								etVerifyCode.getText().toString().trim(),false);
						ALKeyBoardManager.dismissKeyBoard(FindPhonePasswordActivity.this);
						showLoadingProgress();
					}
					
				}else{
					
					// Checks run in this order: new-password length, simplicity, confirmation
					// length, then equality. A short confirmation therefore gets its own message
					// before the mismatch check.
					if(etNewPassword.getText().toString().trim().length()<6){
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.account_password_length_less));
						etNewPassword.requestFocus();
						return;
					}
					if(etNewPassword.getText().toString().trim().equals(defaultPassword) ||
							isAllSameChar(etNewPassword.getText().toString().trim())){
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.account_password_too_simpe));
						etNewPassword.requestFocus();
						return;
					}
					if(etCenterPassword.getText().toString().trim().length()<6){
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.account_enter_confirm_password));
						etCenterPassword.requestFocus();
						return;
					}
					if(!etNewPassword.getText().toString().trim().equals(
							etCenterPassword.getText().toString().trim())){
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.account_confirm_password_wrong));
						return;
					}
					if(App.isNetAviable()){
						ALKeyBoardManager.dismissKeyBoard(FindPhonePasswordActivity.this);
						showLoadingProgress();
						// The code sent here is the one still held by etVerifyCode from the first
						// step; hiding its layout does not clear its text.
						PhoneAccountProtocolManager.getInstance().resetPhonePassword(phone,
								etVerifyCode.getText().toString().trim(), etNewPassword.getText().toString().trim());
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * When canFinish is true the dialog cannot be cancelled and its button finishes the activity.
	 * Otherwise the button only dismisses the dialog.
	 */
	private void showMessageDialog(String message,final boolean canFinish){
		
		mDialogCreator = AlertDialogCreator.createOneButtonNormalDialog(this, false);
		mDialogCreator.setMessage(message);
		mDialogCreator = AlertDialogCreator.createOneButtonNormalDialog(this, false);
		mDialogCreator.setMessage(message);
		if(canFinish){
			mDialogCreator.setCancelable(false);
		}
		mDialogCreator.setCenterKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				if(canFinish){
					finish();
				}
			}
		});
		mDialogCreator.showDialog();
		mDialogCreator.showDialog();
	}
	
	/**
	 * Returns false at the first pair of neighbouring characters that differ, so "111111" is true
	 * and "111112" is false. Callers reach it only with at least 6 trimmed characters.
	 */
	private boolean isAllSameChar(String str){
		for(int i =0;i<str.length();i++){
			if(i!=(str.length()-1)){
				if(str.charAt(i)!=str.charAt(i+1)){
					return false;
				}
			}
		}
		return true;
	}
}
