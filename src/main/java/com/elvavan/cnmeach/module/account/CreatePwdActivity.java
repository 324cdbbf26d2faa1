/*
 * Runs the password-setting step of phone registration. onCreate reads the phone and code extras,
 * builds the title bar and layout, and wires the OK button. On a tap, the button checks the
 * trimmed password and, if it passes, stores it in pwd and sends phone and code through
 * PhoneAccountProtocolManager. The server reply arrives in handleCheckVerifyCodeResult. On success
 * it opens EnterPersonInfoActivity with phone, code and pwd. Otherwise it shows a dialog whose
 * text depends on the response code.
 */
package com.elvavan.cnmeach.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.view.ALEditText2;

import net.calnovan.ALXmppEvent;
import net.calnovan.PhoneAccountProtocolManager;

public class CreatePwdActivity extends TitleBarActivity{
	private final String TAG=CreatePwdActivity.class.getSimpleName();
	private ALEditText2 etPassword;
	/**
	 * Passwords equal to this constant are rejected as too simple; the check uses the trimmed
	 * input.
	 */
	private final String defaultPassword="123456";
	private String phone="";
	private String code="";
	private String pwd="";
	@Override
	public void onActivityFinished()
	{
		super.onActivityFinished();
	}


	@Override
	public void onClick(View v){
		super.onClick(v);
		int id=v.getId();

	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		// getStringExtra returns null when an extra is missing, so these fields can be null and
		// not the "" defaults.
		phone=getIntent().getStringExtra("phone");
		code=getIntent().getStringExtra("code");
		setupView(null);
		requestActivityData();
	}

	@Override
	protected void onDestroy()
	{
		destroyBitmapDrawable();
		super.onDestroy();

	}

	@Override
	protected void onPause()
	{
		super.onPause();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void requestActivityData(){

		super.requestActivityData();
	}

	@Override
	protected void setupView(View v){
		super.setupView(v);
		setSligConfig(SligConfig.NON);
		leftUseImageButton(false);
		setCenterTextViewMessage(getString(R.string.cby_lab_set_password));
		hideRightButton(true);
		setTitleBarActivityContentView(R.layout.activity_create_pwd);
		initViews();
	}

	private void initViews()
	{
		etPassword= (ALEditText2) findViewById(R.id.et_new_password);
		findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order, and the first failure shows a toast, focuses the field
				// and stops. Because input is trimmed, "   " is reported as empty rather than too
				// short.
				if(etPassword.getText().toString().trim().length()==0){
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.cby_toast_account_password_empty));
					etPassword.requestFocus();
					return;
				}else if(etPassword.getText().toString().trim().length()<6){
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.account_password_length_less));
					etPassword.requestFocus();
					return;
				}else if(etPassword.getText().toString().trim().equals(defaultPassword) ||
				isAllSameChar(etPassword.getText().toString().trim())){
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.account_password_too_simpe));
					etPassword.requestFocus();
					return;
				}
				// Only phone and code are sent here. The checked password is kept for when the
				// result comes back.
				pwd=etPassword.getText().toString().trim();
				PhoneAccountProtocolManager.getInstance().resetCheckVerifyCode(phone, code,true);
			}
		});
	}
	/**
	 * Compares each character with the next and returns false at the first differing pair.
	 * "aaaaaa" gives true; "aaaaab" gives false at i=4. An empty or one-character string gives
	 * true, but the caller only gets here with at least 6 characters.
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

	@Override
	public void handleCheckVerifyCodeResult(ALXmppEvent event){
		super.handleCheckVerifyCodeResult(event);
		dismissLoadingProgress();
		// Response code 0 means the code was accepted; every other value takes the error branch.
		if(event.getResponseCode()==0){
			//跳转到填写基本信息界面
			Intent intent=new Intent(this,EnterPersonInfoActivity.class);
			intent.putExtra("phone",phone);
			intent.putExtra("code",code);
			// The password checked at submit time is passed on, not later edits.
			intent.putExtra("pwd", pwd);
			startMyActivity(intent);	
			updateRegisterStep("mobile","13");
			
			
		}else{
			// Codes without a case keep this generic message. 852 is the only code that makes the
			// dialog close the activity.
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
			updateRegisterStep("mobile","16");
			
		}
		
	}
	/**
	 * When canFinish is true, the dialog cannot be cancelled, so the button is the only way out,
	 * and it finishes the activity. When canFinish is false, the listener does nothing more.
	 */
	private void showMessageDialog(String message,final boolean canFinish){
		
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
	}



}
