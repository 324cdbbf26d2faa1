/*
 * Backs the send-flower popup list: each FlowerInfo becomes a row with the flower count, its price
 * or a free label, and a send button. For each row, getView builds a PlazaSendFlowerInfo from the
 * flower and the tweet given at construction and stores it in the button's tag. A tap on the first
 * row while it has free sends goes straight out, debounced and only when online. Any other tap
 * asks for confirmation first. Sending means broadcasting an intent for another component to act
 * on.
 */
package com.elvavan.cnmeach.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.gift.BuyLuckPopWindow;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.Tweet;

import java.util.ArrayList;

import net.dalrira.FlowerInfo;
import net.dalrira.PlazaSendFlowerInfo;

public class PlazaSendFlowerAdapter  extends BaseAdapter {

	private static Handler mHandler;
	private Context context;
	private Tweet tweet;
	private ArrayList<FlowerInfo> flowers;
	private static final String TAG = "PlazaSendFlowerAdapter";
	private long lastClick = 0;
	/**
	 * Replaced by initData on every getView and then put straight into the button tag, so each row
	 * keeps its own instance even though this field holds only the latest one.
	 */
	private PlazaSendFlowerInfo senderInfo;
	private ProgressBar progressBar;
	private AlertDialogCreator mDialogCreator;
	
	public PlazaSendFlowerAdapter(Context context,
			ArrayList<FlowerInfo> flowers, Tweet tweet, Handler mHandler) {
		this.context = context;
		this.flowers = flowers;
		this.tweet = tweet;
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		PlazaSendFlowerAdapter.mHandler = mHandler;
	}

	private class ViewHolder {
		public ImageView iv_money_type;
		public TextView tv_send_flower_button;
		public TextView tv_send_flower_coin;
		public TextView tv_send_flower_count;
	}

	@Override
	public int getCount() {
		return this.flowers.size();
	}

	@Override
	public Object getItem(int position) {
		return flowers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(this.context,
					R.layout.send_flower_popwindow_items, null);
			holder.iv_money_type = (ImageView) convertView.findViewById(R.id.iv_money_type);
			holder.tv_send_flower_button = (TextView) convertView
					.findViewById(R.id.tv_send_flower_button);
			holder.tv_send_flower_coin = (TextView) convertView
					.findViewById(R.id.tv_send_flower_coin);
			holder.tv_send_flower_count = (TextView) convertView
					.findViewById(R.id.tv_send_flower_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FlowerInfo info = this.flowers.get(position);
		holder.tv_send_flower_count.setText("X" + info.getFlowers());
		
		int free = NumericUtils.parseInt(info.getFreeCount(), 0);
		// Only the first row can show as free. Other rows show the getJindou value if it is
		// nonzero, else the gold value if it is nonzero, else blank text with no icon. Example:
		// jindou "0" and gold "50" shows 50 with the ling icon.
		if (position == 0 && free > 0) {
			holder.tv_send_flower_coin.setText(this.context
					.getString(R.string.send_flower_free_flag));
			holder.iv_money_type.setBackgroundResource(R.drawable.tweet_money_jd);
		} else {
			if (!TextUtils.isEmpty(info.getJindou())
					&& NumericUtils.parseInt(info.getJindou(), 0) != 0) {
				holder.tv_send_flower_coin.setText(info.getJindou());
				holder.iv_money_type.setBackgroundResource(R.drawable.tweet_money_jd);
			} else if(!TextUtils.isEmpty(info.getGold()) && NumericUtils.parseInt(info.getGold(), 0) != 0){
				holder.tv_send_flower_coin.setText(info.getGold());
				holder.iv_money_type.setBackgroundResource(R.drawable.tweet_money_ling);
			} else {
				holder.tv_send_flower_coin.setText("");
				holder.iv_money_type.setBackgroundResource(0);
			}
		}
		initData(info, this.tweet);

		holder.tv_send_flower_button.setTag(senderInfo);
		holder.tv_send_flower_button
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PlazaSendFlowerInfo flower = (PlazaSendFlowerInfo) v
								.getTag();
						// The choice matches the display: only the first row with a stored free
						// count is sent without confirmation.
						if (position == 0 && flower.getFreeCount() > 0) {
								// 免费
								// The network state is read again on each tap, and nothing is sent
								// without a connection.
								App.isNetWorkAviable = AppUtils.isNetworkConnected();
								if(App.isNetWorkAviable) {
									long now = System.currentTimeMillis();
									// lastClick is shared by all rows and starts at 0, so the
									// first tap passes. A tap 1500 ms after a send is dropped and
									// one at 2100 ms passes. Dropped taps do not move lastClick.
									if (now - lastClick > 2000) {
										// Shows the loading indicator and refreshes the popup
										// before the request goes out. Both are static fields of
										// other classes, so they must be set whenever this runs.
										BuyLuckPopWindow.loading.setVisibility(View.VISIBLE);
										PlazaFragment.flowerPopupWindow.update();
										sendFlower(flower);
										lastClick = now;
									}
								}
						} else {
							// 收费
							showConfirmSendFlowerDialog(flower, context);
						}
					}
				});
		return convertView;
	}

	/**
	 * Copies the tweet's id, username and nick, and the flower's count, jindou and gold, into a
	 * new instance, with the org id taken from PlazaFragment.allOrgId. A free count that does not
	 * parse becomes 0.
	 */
	private void initData(FlowerInfo info, Tweet tweet) {
		senderInfo = new PlazaSendFlowerInfo();
		
		int freeCount = NumericUtils.parseInt(info.getFreeCount(), 0);
		String msgId = tweet.getId() + "";
		String username = tweet.getUsername();
		String group = tweet.getGroup();
		String nick = tweet.getNick();
		
		senderInfo.setMsgId(msgId);
		senderInfo.setReceiver(username);
		senderInfo.setOrgId(PlazaFragment.allOrgId);
		senderInfo.setSendflowers(info.getFlowers());
		senderInfo.setFreeCount(freeCount);
		senderInfo.setReceiverNick(nick);
		senderInfo.setJindou(info.getJindou());
		senderInfo.setGold(info.getGold());
	}

	/**
	 * Broadcasts ACTION_REQUEST_PLAZA_SEND_FLOWER with the info serialized under "sendInfo" in a
	 * bundle stored under "data", so a receiver must read both keys.
	 */
	private void sendFlower(PlazaSendFlowerInfo data) {
		final Intent intent = new Intent(Events.ACTION_REQUEST_PLAZA_SEND_FLOWER);
		Bundle bundle = new Bundle();
		bundle.putSerializable("sendInfo", data);
		intent.putExtra("data", bundle);
		this.context.sendBroadcast(intent);
	}

	/**
	 * The message names the jindou price if nonzero, else the gold price; if neither is nonzero
	 * the message is empty. The left key checks the network again and sends without the two-second
	 * debounce.
	 */
	private void showConfirmSendFlowerDialog(final PlazaSendFlowerInfo info,
			Context context) {
		mDialogCreator = null;
		mDialogCreator = AlertDialogCreator
				.createTwoButtonNormalDialog(
						ActivityManager.getActivityManager()
								.getCurrentActivity(), false);

		String message = "";
		if (!TextUtils.isEmpty(info.getJindou())
				&& NumericUtils.parseInt(info.getJindou(), 0) != 0) {
			message = String.format(context.getResources().getString(
					R.string.send_flower_message_info), info.getJindou(),
					info.getSendflowers(), info.getReceiverNick());
		} else if(!TextUtils.isEmpty(info.getGold()) && NumericUtils.parseInt(info.getGold(), 0) != 0){
			message = String.format(context.getResources().getString(
					R.string.send_flower_message_info_ling), info.getGold(),
					info.getSendflowers(), info.getReceiverNick());
		}
		mDialogCreator.setMessage(message);
		mDialogCreator.setTitle(context.getString(R.string.prompt));
		mDialogCreator.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				App.isNetWorkAviable = AppUtils.isNetworkConnected();
				if(App.isNetWorkAviable) {
					BuyLuckPopWindow.loading.setVisibility(View.VISIBLE);
					PlazaFragment.flowerPopupWindow.update();
					sendFlower(info);
				}
			}
		});
		mDialogCreator.showDialog();
	}
}
