/*
 * Shows the logged-in user's profile header and a list of their life records. onCreate finds the
 * views and fills nick, avatar and signature from App.myVcard, then broadcasts a request for the
 * records when logged in. The reply arrives in onMeachLifeResult, which rebuilds the container.
 * Bitmaps loaded under this screen's tag are trimmed from the cache on stop and on destroy.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.view.MeachlifeItem;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.util.StringUtils;

import com.elvavan.cnmeach.common.entity.Events;
import net.dalrira.MeachLife;
import net.calnovan.ALXmppEvent;

import java.util.ArrayList;

public class MyMeachLife extends TitleBarActivity {

	private NetworkedCacheableImageView avatarImage;
	private TextView nicknameText;
	private LinearLayout lifeContainer;
	private TextView userDescText;
	/**
	 * Tag passed to each item and image load, and used to trim this screen's bitmaps from the
	 * cache.
	 */
	final private String TAG = "MyMeachLife";

	private void addLifeItem(MeachLife lr) {
		MeachlifeItem item = new MeachlifeItem(this, TAG);
		item.showMeachlife(this, lr);
		lifeContainer.addView(item);
	}

	private void initViews() {
		// The request is sent only when logged in; otherwise the list stays empty and no progress
		// is shown.
		if (App.isLogined()) {
			showLoadingProgress();
			Intent intent = new Intent(Events.ACTIONI_REQUEST_GET_MEACH_LIFE);
			intent.putExtra("jid", App.myVcard.getJid());
			sendBroadcast(intent);
		}
	}

	private void applyConfig() {
		hideLeftButton(true);
		setCenterTextViewMessage(R.string.myprofile_title_settings_mylife);
		nicknameText = (TextView) findViewById(R.id.my_meach_txt_name);
		avatarImage = (NetworkedCacheableImageView) findViewById(R.id.iv_my_meach_img);
		userDescText = (TextView) findViewById(R.id.tv_myself_introduction);
		lifeContainer = (LinearLayout) findViewById(R.id.ll_container_user_lives);
	}

	private void registerActions() {
		// Without a vcard the header keeps its layout defaults, and an empty nick leaves the name
		// text untouched.
		if (App.myVcard != null) {
			String nickname = App.myVcard.getNick();
			if (!StringUtils.isEmpty(nickname)) {
				nicknameText.setText(nickname);
			}
			loadAvatar();
			String desc = App.myVcard.getSignature();
			userDescText.setText(desc);
		}
	}

	/**
	 * Appended only after real records: two foot points and a closing text item.
	 */
	private void addPlaceholderItems() {
		MeachlifeItem item = new MeachlifeItem(this, TAG);
		item.showMeachlifeFootPoint(this);
		lifeContainer.addView(item);
		item = new MeachlifeItem(this, TAG);
		item.showMeachlifeFootPoint(this);
		lifeContainer.addView(item);
		item = new MeachlifeItem(this, TAG);
		item.showMeachlifeFootTv(this);
		lifeContainer.addView(item);
	}

	private void loadAvatar() {
		// The default image is set first so it shows until the network image loads.
		showDefaultAvatar();
		String url = App.getNetImgPath(App.myVcard.getAvatar());
		avatarImage.loadImage(url, false, 200, TAG);
	}

	private void showDefaultAvatar() {
		avatarImage.setImageResource(R.drawable.friend_logo);
	}

	private void showLifeList(ArrayList lifeRecords) {
		dismissLoadingProgress();
		lifeContainer.setVisibility(View.VISIBLE);
		// Old rows are cleared before adding, so each result replaces the list; a null or empty
		// result leaves the container empty.
		lifeContainer.removeAllViews();
		if (lifeRecords != null && lifeRecords.size() > 0) {
			for (MeachLife lr : (ArrayList<MeachLife>) lifeRecords) {
				addLifeItem(lr);
			}
			addPlaceholderItems();
		}
	}

	@Override
	public void onMeachLifeResult(ALXmppEvent data) {
		super.onMeachLifeResult(data);
		dismissLoadingProgress();
		ArrayList lifeRecords = (ArrayList<MeachLife>) data.getData();
		showLifeList(lifeRecords);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		arg0.getId();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		App.registerActivity(MyMeachLife.this, TAG);
		setTitleBarActivityContentView(R.layout.my_meach_life);
		// Views must be found before registerActions fills them and before the request is sent.
		applyConfig();
		registerActions();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getApplication(MyMeachLife.this).getBitmapCache().trimMemory(true, TAG);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Trims this screen's bitmaps with false on stop and with true on destroy.
		App.getApplication(MyMeachLife.this).getBitmapCache().trimMemory(false, TAG);
	}
}
