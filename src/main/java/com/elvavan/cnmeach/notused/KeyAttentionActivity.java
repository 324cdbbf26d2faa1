/*
 * Shows a grid of AttentionUser entries that the user checks and unchecks, then sends the checked
 * users' ids in one XMPP IQ request. onCreate sets up the title bar, views and adapter, then
 * requests the list; the response handler appends the users to the list shared with the adapter. A
 * successful send shows a toast and moves on to KeySayHelloActivity, as the title bar's right
 * button also does. Back presses are ignored, so those two actions are the only ways off this
 * screen.
 */
package com.elvavan.cnmeach.notused;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.view.cacheimage.Md5;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.AttentionUser;
import net.dalrira.VersionConfig;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

public class KeyAttentionActivity extends TitleBarActivity {
	private GridView gridView;
	private Button confirmButton;
	private KeyAttentionAdapter adapter;
	/**
	 * The adapter holds this same list, so changing it and then calling notifyDataSetChanged
	 * refreshes the grid.
	 */
	private List<AttentionUser> attentionUsers = new ArrayList<AttentionUser>();

	private void initTitleBar() {
		setCenterTextViewMessage(R.string.key_table);
		hideLeftButton(true);
		hideRightButton(false);
		rightUseImageButton(false);
		setRightButtonClickListener(this);
		setRightButtonName(R.string.key_say_hello);
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Ignores taps on grid positions outside the list.
			if (position < attentionUsers.size()) {
				AttentionUser attentionUser = attentionUsers.get(position);
				if (attentionUser.isChecked()) {
					attentionUser.setChecked(false);
				} else {
					attentionUser.setChecked(true);
				}
				adapter.notifyDataSetChanged();
				// The confirm button is enabled only while at least one user is checked.
				updateConfirmButton();
			}
		}
	};

	private void initViews() {
		gridView = (GridView) findViewById(R.id.grid_view);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setText(R.string.key_table);
		confirmButton.setOnClickListener(this);
	}

	private void sendAttentionRequest() {
		// Returns without showing progress when sending is disabled or no account is logged in.
		if (!App.isSendDataEnable() || App.myAccount == null) {
			return;
		}

		showLoadingProgress();
		ArrayList<AlXmlTag> xmlTags = new ArrayList<AlXmlTag>();
		AlXmlTag tag = new AlXmlTag("keytype");
		tag.setText("attention");
		xmlTags.add(tag);

		tag = new AlXmlTag("attention");
		// The sign attribute is the Md5 of the username joined with VersionConfig.ATTENTION_MD5.
		tag.setAtt("sign", Md5.encode(App.myAccount.getUsername()
				+ VersionConfig.ATTENTION_MD5));
		tag.setHasSubTag(true);
		xmlTags.add(tag);

		// Adds one item tag per checked user, after the attention tag in the flat tag list.
		for (AttentionUser attentionUser : attentionUsers) {
			if (attentionUser.isChecked()) {
				tag = new AlXmlTag("item");
				tag.setText(StringUtils.parseName(attentionUser.getJid()));
				xmlTags.add(tag);
			}
		}

		// The same namespace string is used both to look up the target domain and as the IQ
		// namespace.
		String str = ALXmlCreator.createGetIqXml(xmlTags, XmppDomainConfigure
				.getALXmppDomainConfig().getDomainByNameSpace(
						"jabber:iq:moblove:favorites:key:attention"),
				"jabber:iq:moblove:favorites:key:attention");

		ALXmlCreator.sendXmppRequest(str);
	}

	private void initData() {
		// Unlike sendAttentionRequest, this does not require a logged-in account.
		if (!App.isSendDataEnable()) {
			return;
		}

		showLoadingProgress();
		ArrayList<AlXmlTag> xmlTags = new ArrayList<AlXmlTag>();
		AlXmlTag tag = new AlXmlTag("keytype");
		tag.setText("attention");
		xmlTags.add(tag);

		String str = ALXmlCreator.createGetIqXml(xmlTags, XmppDomainConfigure
				.getALXmppDomainConfig().getDomainByNameSpace(
						"jabber:iq:moblove:favorites:attention:request"),
				"jabber:iq:moblove:favorites:attention:request");
		ALXmlCreator.sendXmppRequest(str);
	}

	@Override
	public void handleGetKeyAttentionList(ALXmppEvent event) {
		super.handleGetKeyAttentionList(event);

		dismissLoadingProgress();

		// Response code 0 is treated as success; the event data is then cast to a list of
		// AttentionUser.
		if (event.getResponseCode() == 0) {
			@SuppressWarnings("unchecked")
			ArrayList<AttentionUser> targetList = (ArrayList<AttentionUser>) event
					.getData();
			// Appends rather than replaces, so a repeated response adds the users again.
			attentionUsers.addAll(targetList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleKeyAttention(ALXmppEvent event) {
		super.handleKeyAttention(event);

		dismissLoadingProgress();

		if (event.getResponseCode() == 0) {
			// 处理成功的情况
			MyToastUtil.getInstance().showCenterToastOnCenter(
					getString(R.string.sent_key_attention_success));
			// Navigates away and finishes this screen after a successful send.
			goToKeySayHello();
		}
	}

	/**
	 * Left empty, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_right_common:
			goToKeySayHello();
			break;

		case R.id.btn_confirm:
			sendAttentionRequest();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.registerActivity(this, "KeyAttentionActivity");
		setTitleBarActivityContentView(R.layout.key_attention);

		// initViews must run before setupAdapter, which uses gridView. The adapter must exist
		// before initData's response arrives, because the response handler calls
		// adapter.notifyDataSetChanged.
		initTitleBar();
		initViews();
		setupAdapter();
		initData();
	}

	private void updateConfirmButton() {
		int selectedCounts = 0;
		for (AttentionUser attentionUser : attentionUsers) {
			if (attentionUser.isChecked()) {
				selectedCounts++;
			}
		}

		if (selectedCounts > 0) {
			confirmButton.setEnabled(true);
			confirmButton.setBackgroundResource(R.drawable.redbigbutton);
		} else {
			confirmButton.setEnabled(false);
			confirmButton.setBackgroundResource(R.drawable.grey_big_button);
		}
	}

	private void goToKeySayHello() {
		Intent intent = new Intent(this, KeySayHelloActivity.class);
		startMyActivity(intent);
		// finish removes this screen, so back from KeySayHelloActivity does not return here.
		finish();
	}

	private void setupAdapter() {
		adapter = new KeyAttentionAdapter(this, KeyAttentionAdapter.ATTENTION_TYPE.ATTENTION,
				attentionUsers);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}
}
