/*
 * Shows the details of one received gift and who sent it. The gift comes from the launching
 * intent. onCreate registers a receiver first and then broadcasts a request with the gift's id,
 * showing a progress bar. When the reply broadcast arrives, its gift is stored as giftDetail and
 * updateViews fills the description, price, money icon and a sender list backed by the shared
 * senders list. Tapping a sender posts a message to the handler, which opens the sender's profile.
 * finish and onDestroy both remove the receiver, and bitmaps cached under TAG are trimmed on stop
 * and on destroy.
 */
package com.elvavan.cnmeach.module.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.MyListView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.dalrira.Sender;

public class ReceiveGiftDetailInfoActivity extends TitleBarActivity {

	private final String TAG = "ReceiveGiftDetailInfoActivity";

	/**
	 * Shared by registerGiftReceiver and the unregistering in finish and onDestroy, so all of them
	 * use the same single action.
	 */
	private IntentFilter intentFilter = new IntentFilter();

	/**
	 * The gift from the launching intent; it supplies the name, icon and id.
	 */
	private Gifts gift = null;
	/**
	 * The gift from the reply broadcast; it supplies the description, price, money type and
	 * senders.
	 */
	private Gifts giftDetail = null;

	private NetworkedCacheableImageView giftIcon;
	private TextView priceText;
	private TextView descText;
	private MyListView senderList;
	private ProgressBar progressBar;
	private RelativeLayout senderContainer;

	/**
	 * The adapter holds this same list, so click positions index it directly.
	 */
	private ArrayList<Sender> senders = new ArrayList<Sender>();

	private ReceiveGiftDetailAdapter adapter = null;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The size check skips clicks on positions the list no longer holds.
			if (senders != null && senders.size() > position) {
				Sender info = senders.get(position);

				// arg1 1 is the only code handleMessage acts on.
				Message m = handler.obtainMessage();
				m.arg1 = 1;
				m.obj = info;
				handler.sendMessage(m);

			}
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				Sender info = (Sender) msg.obj;
				Intent intent = new Intent();
				intent.setClass(ReceiveGiftDetailInfoActivity.this, NewFriendInfo.class);
				User user = new User();
				// Only the jid is set on the User passed to the profile screen.
				user.setJid(info.getJid());
				intent.putExtra("user", user);

				startMyActivity(intent);
			}
		}
	};

	private void requestGiftDetail() {
		// With no gift in the intent no request is sent, the progress bar stays hidden and the
		// views stay empty.
		if (this.gift != null) {
			Intent request = new Intent(Events.ACTION_REQUEST_GET_RECEIVE_GIFT_DETAIL_INFO);
			request.putExtra("giftid", this.gift.getId());
			this.sendBroadcast(request);

			// Stays visible until updateViews runs on a reply.
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void finish() {
		try {
			// Registering again just before unregistering ensures the receiver is registered when
			// unregisterReceiver runs, since finish and onDestroy both run this step.
			registerReceiver(receiver, intentFilter);
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.finish();
		// Pairs with App.registerActivity in onCreate.
		App.unregisterActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		setTitleBarActivityContentView(R.layout.receive_gift_detail_info);
		gift = (Gifts) getIntent().getSerializableExtra("gift");

		// The receiver is registered before requestGiftDetail broadcasts, so a quick reply is not
		// missed.
		registerGiftReceiver();
		initViews();

		requestGiftDetail();
	}

	@Override
	protected void onDestroy() {
		// Trims bitmaps cached under TAG; onStop does the same with the flag false.
		App.getApplication(this).getBitmapCache().trimMemory(true, TAG);
		try {
			registerReceiver(receiver, intentFilter);
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(false, TAG);
	}

	private void registerGiftReceiver() {
		intentFilter.addAction(Events.NOTIFY_UI_GET_RECEVIE_GIFT_DETAIL_INFO);
		registerReceiver(receiver, intentFilter);
	}

	private void initViews() {

		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		
		setCenterTextViewMessage(R.string.title_my_gift);
		giftIcon = (NetworkedCacheableImageView) findViewById(R.id.giftIcon);
		priceText = (TextView) findViewById(R.id.giftPriceText);
		descText = (TextView) findViewById(R.id.giftDescText);
		senderList = (MyListView) findViewById(R.id.senderList);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		senderContainer = (RelativeLayout) findViewById(R.id.recieveContiner);

		senderList.setOnItemClickListener(itemClickListener);
	}

	private void updateViews() {
		progressBar.setVisibility(View.GONE);
		String desc = "";
		if (gift != null) {
			if (!StringUtil.isEmpty(gift.getFileId())) {
				giftIcon.loadImage(gift.getFileId(), false, 0, TAG, false, true);
			}
			// gift.getName() also becomes the screen title on the next line.
			String title = gift.getName() + getString(R.string.total_receive_num) + gift.getSumCount();
			setCenterTextViewMessage(gift.getName());

			if (giftDetail != null) {

				desc = String.format(getString(R.string.desc_info), gift.getName(), giftDetail.getPoints(), giftDetail.getGlamour());
				// The description shown is the detail's own text.
				desc = giftDetail.getDesc();
				senders.clear();
				// The shared list is refilled in place and a new adapter is built for it on each
				// reply.
				senders.addAll(giftDetail.getSenderList());
				adapter = new ReceiveGiftDetailAdapter(this, senders);
				adapter.setRecyleTag(TAG);
				senderList.setFocusable(false);
				senderList.setItemsCanFocus(false);
				senderList.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				// Only the yuanbao money type changes scoin_img's background; other types keep the
				// layout's default.
				if (giftDetail.getMoneyType().equals(Gifts.MONEY_TYPE_YUANBAO)) {
					setBackgroundRes(R.id.scoin_img, R.drawable.gift_icon_coin);
				}
				// The sender section is hidden when the reply has no senders, and also below when
				// no detail arrived.
				if (senders.size() > 0) {
					senderContainer.setVisibility(View.VISIBLE);
				} else {
					senderContainer.setVisibility(View.GONE);
				}

				priceText.setText(giftDetail.getPrice());
			} else {
				senderContainer.setVisibility(View.GONE);
			}
		}

		// desc stays empty unless a detail was received.
		descText.setText(desc);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Events.NOTIFY_UI_GET_RECEVIE_GIFT_DETAIL_INFO)) {
				// The reply also uses the "gift" key; this local shadows the field, so the field
				// keeps the gift from the launching intent while the reply goes into giftDetail.
				Gifts gift = (Gifts) intent.getSerializableExtra("gift");
				giftDetail = gift;
				updateViews();
			}
		}
	};

}
