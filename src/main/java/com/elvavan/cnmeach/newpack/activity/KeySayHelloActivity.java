/*
 * Final step after KeyAttentionActivity: shows a grid of recommended users to greet, submits the
 * selected ones, then leaves for the main or guide screen. It follows the same flow as the
 * attention screen: onCreate configures the title bar with a skip button, binds the grid to the
 * shared items list and requests the list. Taps toggle selection and update the submit button. The
 * greet list and submission use the same packet namespaces as attention, differing only in keytype
 * "greet", and their replies arrive in onAttentionListLoaded and onAttentionSubmitted.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.GuideActivity;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.adapter.KeyUserAdapter;
import com.elvavan.cnmeach.newpack.adapter.KeyUserType;
import com.elvavan.cnmeach.newpack.view.cacheimage.Md5Util;
import com.elvavan.cnmeach.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.RecommendUser;
import net.dalrira.ServerConfig;
import net.calnovan.NetResponse;
import net.calnovan.PacketFactory;
import net.calnovan.PacketSender;
import net.calnovan.RequestParam;

public class KeySayHelloActivity extends TitleBarActivity {

	private GridView gridView;
	private Button submitButton;

	com.elvavan.cnmeach.newpack.adapter.KeyUserAdapter adapter;
	List items = new ArrayList();

	private void initViews() {

		gridView = (GridView) findViewById(R.id.gridView);
		submitButton = (Button) findViewById(R.id.grey_highlight_btn_1);
		submitButton.setText(R.string.submit_key_greet);
		submitButton.setOnClickListener(this);

	}

	private void applyConfig() {

		setTitleRes(R.string.submit_key_greet);
		setActionHidden(true);
		setLeftHidden(false);
		setRightImageMode(false);
		setRightClickListener(this);
		setRightTextRes(R.string.skip_2);

	}

	private void registerActions() {

		adapter = new KeyUserAdapter(this, KeyUserType.GREET, items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
		        long id) {
			RecommendUser info = (RecommendUser) items
			        .get(position);
			// Each tap flips one user's selection; updateSubmitButton then recounts all selected
			// users.
			info.setSelected(!info.isSelected());
			adapter.notifyDataSetChanged();

			updateSubmitButton();
		}
	};

	private void goToMain() {
		Intent intent = new Intent();
		
		// Users who did not come from registration go to MainActivity with "first" set. After
		// registration, App.needGuide sends them to GuideActivity without that extra; otherwise
		// they also go to MainActivity with "first". Every branch clears the task above the
		// target, and this screen finishes.
		if (!App.isFromRegister) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(KeySayHelloActivity.this,
					MainActivity.class);
			intent.putExtra("first", true);
		} else {
			if (App.needGuide) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(KeySayHelloActivity.this,
						GuideActivity.class);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(KeySayHelloActivity.this,
						MainActivity.class);
				intent.putExtra("first", true);
			}
		}
		startMyActivity(intent);
		finish();
	}

	final void updateSubmitButton() {

		// For example, 2 of 6 users selected gives a count of 2 and a red, enabled button; 0
		// selected gives a grey, disabled one.
		int count = 0;

		for (Object obj : items) {
			RecommendUser recData = (RecommendUser) obj;
			if (recData.isSelected()) {
				count++;
			}
		}

		if (count > 0) {
			submitButton.setEnabled(true);
			submitButton.setBackgroundResource(R.drawable.red_btn_bg_selector);
		} else {
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.drawable.grey_hightlight_selector);
		}
	}

	private void requestGreetList() {
		if (App.isConnected()) {
			showProgress();
			ArrayList params = new ArrayList();
			RequestParam type = new RequestParam("keytype");
			// Only this keytype separates the greet list from the attention list; the namespace
			// and packet id source are the same.
			type.setText("greet");
			params.add(type);

			String packet = PacketSender.buildPacket(params, PacketFactory
			        .getInstance().createPacketId(
			                "jabber:iq:moblove:favorites:attention:request"),
			        "jabber:iq:moblove:favorites:attention:request");
			PacketSender.send(packet);
		}

	}

	private void submitGreet() {
		// Needs a connection and an account; otherwise nothing is sent and no progress is shown.
		if (App.isConnected() && App.account != null) {
			showProgress();
			ArrayList params = new ArrayList();
			RequestParam type = new RequestParam("keytype");
			type.setText("greet");
			params.add(type);

			RequestParam attention = new RequestParam(
			        "attention");
			// Same signature as the attention submit: the MD5 of the username concatenated with
			// ServerConfig.SIGN_KEY.
			attention.addAttribute(
			        "sign",
			        Md5Util.encode(App.account
			                .getUsername()
			                + ServerConfig.SIGN_KEY));
			attention.setSelfClosing(true);
			params.add(attention);

			// Each selected user adds one item carrying its jid; unselected users are left out.
			for (Object obj : items) {
				RecommendUser recData = (RecommendUser) obj;
				if (recData.isSelected()) {
					RequestParam item = new RequestParam("item");
					item.setText(App.toJid(recData.getUsername()));
					params.add(item);
				}
			}

			String packet = PacketSender.buildPacket(params, PacketFactory
			        .getInstance().createPacketId(
			                "jabber:iq:moblove:favorites:key:attention"),
			        "jabber:iq:moblove:favorites:key:attention");
			PacketSender.send(packet);
		}

	}

	@Override
	public void onAttentionListLoaded(NetResponse resp) {
		super.onAttentionListLoaded(resp);
		dismissProgress();

		// A failed code only hides the progress; on success the users are appended to the grid.
		if (resp.getCode() == 0) {
			ArrayList users = (ArrayList) resp
			        .getData();
			items.addAll(users);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttentionSubmitted(NetResponse resp) {
		super.onAttentionSubmitted(resp);
		dismissProgress();

		// On failure the screen stays open so the user can retry or skip.
		if (resp.getCode() == 0) {
			ToastManager
			        .getInstance()
			        .showSuccess(getString(R.string.submit_key_greet_success));
			goToMain();
		}
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_btn_right:
				// Skip goes to the next screen without sending any greetings.
				goToMain();
				break;
			case R.id.grey_highlight_btn_1:
				submitGreet();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "KeySayHelloActivity");
		setContentLayout(R.layout.activity_unfold_grid_content_no_border);
		applyConfig();
		initViews();
		registerActions();
		requestGreetList();
	}

}
