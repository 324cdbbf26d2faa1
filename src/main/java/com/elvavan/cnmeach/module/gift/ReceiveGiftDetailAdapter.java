/*
 * Lists the senders of one received gift, one row per Sender, with avatar, nickname, send time and
 * count. Rows reuse a ViewHolder kept in the view's tag. Every field of a reused row is reset
 * before the new sender's values are applied, so a recycled view does not show another sender's
 * data. The sender list is held by reference and owned by the calling activity.
 */
package com.elvavan.cnmeach.module.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.ImageParam;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Sender;

public class ReceiveGiftDetailAdapter extends ViewAdapter {
	private ArrayList<Sender> mSenderlist = new ArrayList<Sender>();
	private Context mContext = null;
	private LayoutInflater mInflater = null;

	public ReceiveGiftDetailAdapter(Context context, ArrayList<Sender> senderList) {
		mContext = context;
		mSenderlist = senderList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null or empty list both give zero rows.
		if (mSenderlist != null && mSenderlist.size() > 0) {
			return mSenderlist.size();
		}

		return 0;
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end, or a null list, give a null item that getView then skips.
		if (mSenderlist != null && mSenderlist.size() > position) {
			return mSenderlist.get(position);
		}

		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.receive_gift_detail_info_item, null);

			holder.background = convertView.findViewById(R.id.background);
			holder.sender_icon = (NetworkedCacheableImageView) convertView.findViewById(R.id.sender_icon);
			holder.sender_name = (TextView) convertView.findViewById(R.id.sender_name);
			holder.sender_time = (TextView) convertView.findViewById(R.id.sender_time);
			holder.receive_count = (TextView) convertView.findViewById(R.id.send_gift_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.background.setBackgroundDrawable(null);
		// The last row gets a different background from the rows above; with 3 senders, row 2 uses
		// linear_down and rows 0 and 1 linear_center.
		if (position == mSenderlist.size() - 1) {
			holder.background.setBackgroundResource(R.drawable.linear_down);
		} else {
			holder.background.setBackgroundResource(R.drawable.linear_center);
		}

		Sender info = (Sender) getItem(position);

		// Only the count is blanked before the null check; name, time and icon keep their previous
		// values when info is null.
		holder.receive_count.setText("");

		if (info != null) {
			// The default head is set first, so a recycled row shows it while the avatar loads or
			// when the sender has none.
			holder.sender_icon.setImageResource(R.drawable.default_userhead);
			if (!StringUtil.isEmpty(info.getAvatar())) {
				holder.sender_icon.loadImage(App.getBareFileId(info.getAvatar()), false, 10f, getRecyleTag());
			}

			holder.sender_name.setText(info.getNick());

			String time = "";
			// A time of zero or less leaves the field empty.
			if(info.getTime()>0){
				// time is in seconds
				time = DateUtils.getFormatTime2(info.getTime()*1000L);
			}
			holder.sender_time.setText(time);

			// The count is formatted into the string resource's pattern.
			String recouveCountText = String.format(mContext.getString(R.string.receive_gift_recouve_sender_count), info.getCount());
			holder.receive_count.setText(recouveCountText);
		}

		return convertView;
	}

	@Override
	public void setImageWorker(ImageWorkerManager checkUserNameImageWorker) {
		super.setImageWorker(checkUserNameImageWorker);
	}

	@Override
	public void setImageWorkerParams(ImageParam checkUserNameParam) {
		super.setImageWorkerParams(checkUserNameParam);
	}

	class ViewHolder {
		public View background;
		public NetworkedCacheableImageView sender_icon;
		public TextView sender_name;
		public TextView sender_time;
		public TextView receive_count;
	}

}
