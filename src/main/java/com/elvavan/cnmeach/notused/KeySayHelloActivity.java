/*
 * Fetches a list of suggested users, lets the user check some of them in a grid, and sends a greet
 * request for the checked ones. onCreate sends the list request, and handleGetKeyAttentionList
 * appends the reply to userList, the same list the adapter draws. Tapping a cell flips that user's
 * checked flag and re-evaluates the submit button. A successful greet reply, like the title bar's
 * right button, leaves through goToHome, which opens the next activity and finishes this one.
 */
package com.elvavan.cnmeach.notused;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.view.cacheimage.Md5;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.startup.GuideActivity;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.AttentionUser;
import net.dalrira.VersionConfig;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

public class KeySayHelloActivity extends TitleBarActivity {
	
	private Button submitButton;

	private GridView gridView;
	
	private KeyAttentionAdapter adapter;
	
	/**
	 * Shared by reference with the adapter; it grows only through handleGetKeyAttentionList.
	 */
	private List<AttentionUser> userList = new ArrayList<AttentionUser>();
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Positions past the list are ignored; after the flip the grid is redrawn and the
			// submit button re-evaluated.
			if(position < userList.size()) {
				AttentionUser attUser = userList.get(position);
				if(attUser.isChecked()){
					attUser.setChecked(false);
				}else{
					attUser.setChecked(true);
				}
				adapter.notifyDataSetChanged();
				updateButtonState();
			}
			
		}
	};
	
	/**
	 * With no call to super, the back key does nothing, so the screen is left only through
	 * goToHome.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	private void setupTitleBar() {
		setCenterTextViewMessage(R.string.key_greet_wechat);
		hideLeftButton(true);
		hideRightButton(false);
		rightUseImageButton(false);
		setRightButtonClickListener(this);
		setRightButtonName(R.string.jump_over);
	}
	
	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridView);
		submitButton = (Button) findViewById(R.id.submmitButton);
		submitButton.setText(R.string.key_greet_wechat);
		submitButton.setOnClickListener(this);
	}
	
	private void sendAttentionRequest() {

		// Returns before showing progress when sending is disabled or no account is set, because
		// the sign needs the account's username.
		if (!App.isSendDataEnable() || App.myAccount == null) {
			return;
		}
		
		showLoadingProgress();

		ArrayList<AlXmlTag> alTagList = new ArrayList<AlXmlTag>();
		
		AlXmlTag attentionTag = new AlXmlTag("keytype");
		attentionTag.setText("greet");
		alTagList.add(attentionTag);
		
		// The attention tag's sign is the MD5 of the username followed by
		// VersionConfig.ATTENTION_MD5. It is marked as having sub-tags, and the item tags that
		// follow hold the checked users.
		final AlXmlTag greetTag = new AlXmlTag("attention");
		greetTag.setAtt("sign",
                Md5.encode(App.myAccount.getUsername()
                        + VersionConfig.ATTENTION_MD5));
		greetTag.setHasSubTag(true);
		alTagList.add(greetTag);

		for (AttentionUser attUser : userList) {
			if(attUser.isChecked()){
				AlXmlTag item = new AlXmlTag("item");
				// Each checked user adds one item holding what StringUtils.parseName returns for
				// its jid, so with two of five checked the request carries two items.
				item.setText(StringUtils.parseName(attUser.getJid()));
				alTagList.add(item);
			}
		}
		
		String alXml = ALXmlCreator.createGetIqXml(alTagList,
				XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace(
						"jabber:iq:moblove:favorites:key:attention"),
				"jabber:iq:moblove:favorites:key:attention");
		
		ALXmlCreator.sendXmppRequest(alXml);
	}
	
	private void initData() {
		if (!App.isSendDataEnable()) {
			return;
		}
		
		showLoadingProgress();

		ArrayList<AlXmlTag> alTagList = new ArrayList<AlXmlTag>();
		AlXmlTag alTag = new AlXmlTag("keytype");
		alTag.setText("greet");
		alTagList.add(alTag);
		
		String alXml = ALXmlCreator.createGetIqXml(alTagList,
				XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace(
						"jabber:iq:moblove:favorites:attention:request"),
				"jabber:iq:moblove:favorites:attention:request");

		ALXmlCreator.sendXmppRequest(alXml);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "KeySayHelloActivity");
		// initViews must find gridView before setupAdapter attaches the adapter, and setupAdapter
		// runs before initData so the reply handler has an adapter to refresh.
		setTitleBarActivityContentView(R.layout.key_attention);
		setupTitleBar();
		initViews();
		setupAdapter();
		initData();
	}
	
	@Override
	public void handleGetKeyAttentionList(ALXmppEvent event) {
		super.handleGetKeyAttentionList(event);
		// Progress is dismissed for every response code, but only code 0 appends users; each reply
		// adds to the list rather than replacing it.
		dismissLoadingProgress();
		
		if(event.getResponseCode() == 0) {
			
			ArrayList<AttentionUser> list = (ArrayList<AttentionUser>) event.getData();
				
			userList.addAll(list);
			
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void handleKeyAttention(ALXmppEvent event) {
		super.handleKeyAttention(event);
		dismissLoadingProgress();
		
		if(event.getResponseCode() == 0) {
			// A non-zero reply only hides the progress, leaving the user on this screen.
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.key_remind_check));
			goToHome();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.submmitButton:
			sendAttentionRequest();
			break;
			
		case R.id.title_bar_right_common:
			goToHome();
			break;
			
		default:
			break;
		}
	}
	
	private void updateButtonState() {
		
		int selectedCnt = 0;
		
		for (AttentionUser attUser : userList) {
			if(attUser.isChecked()){
				selectedCnt += 1;
			}
		}
		
		// Any checked count above zero enables the button with the login selector; zero disables
		// it and shows the grey shape.
		if(selectedCnt>0){
			submitButton.setEnabled(true);
			submitButton.setBackgroundResource(R.drawable.login_btn_selector);
		}else{
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.drawable.shape_button_grey);
		}
		
	}
	
	private void goToHome() {
		
		// Only first use with the guide flag set goes to GuideActivity, without the extra. Every
		// other case opens MainActivity with first=true, and all routes clear the top of the
		// stack.
		Intent intent = new Intent();
		if (!App.isFirstUse) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(KeySayHelloActivity.this, MainActivity.class);
			intent.putExtra("first", true);
		} else {
			if (App.isShowGuideActivity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(KeySayHelloActivity.this,GuideActivity.class);

			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(KeySayHelloActivity.this, MainActivity.class);
				intent.putExtra("first", true);
			}
		}

		startMyActivity(intent);
		finish();
		
	}
	
	private void setupAdapter() {

		adapter = new KeyAttentionAdapter(this,KeyAttentionAdapter.ATTENTION_TYPE.GREET, userList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

}
