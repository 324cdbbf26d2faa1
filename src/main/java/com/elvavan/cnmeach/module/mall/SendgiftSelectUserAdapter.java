/*
 * Lists users with avatar, nickname and formatted account ID, and lets one be picked as the gift
 * recipient by tapping a row. The choice lives in each User's isSendGiftCheck flag, and
 * oldPosition remembers the last picked index so a tap clears that flag before setting the new
 * one. Each tap redraws the list and posts a message with what 0 and the chosen User as obj to the
 * Handler passed to the constructor, then sets isClicked.
 */
package com.elvavan.cnmeach.module.mall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

public class SendgiftSelectUserAdapter extends ViewAdapter {

	private static final String TAG = "SendgiftSelectUserAdapter";

	private LayoutInflater layoutInflater;

	private Context mContext = null;

	private ArrayList<User> userlist = new ArrayList<User>();

	private Handler mHandler;

	/**
	 * Index of the last tapped row; starting at 0 means the first tap clears the flag on row 0.
	 */
	public int oldPosition = 0;
	public boolean isClicked = false;

	public SendgiftSelectUserAdapter(Context context, Handler h) {
		mContext = context;
		mHandler = h;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (userlist != null) {
			return userlist.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return userlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {

			convertView = layoutInflater.inflate(
					R.layout.activity_sendpresent_user_item, null);
			holder = new ViewHolder();

			holder.avater = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.avator);
			holder.nick = (TextView) convertView.findViewById(R.id.nick);
			holder.id_text = (TextView) convertView.findViewById(R.id.id_text);
			holder.check_img = (ImageView) convertView
					.findViewById(R.id.check_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User user = userlist.get(position);

		// Resetting to the default icon first keeps a recycled row from showing the prior user's
		// avatar while loading or when there is no file id.
		holder.avater.setImageResource(R.drawable.default_useremoblemicon);

		String fileId = user.getImageFileId();

		fileId = App.getBareFileId(fileId);
		// Only a non-empty bare id starts a load; otherwise the default icon stays.
		if (!StringUtil.isEmpty(fileId)) {
			holder.avater.loadImage(fileId, false, 10, getRecyleTag());
		}

		holder.nick.setText(user.getNick());
		String id = mContext.getString(R.string.login_account);
		// login_account is a format string whose placeholder takes the ID from the user's JID.
		id = String.format(id, user.getIdFromJid());
		holder.id_text.setText(id);

		// Hiding first and showing only for a flagged user keeps recycled rows from carrying a
		// stale check.
		holder.check_img.setVisibility(View.GONE);
		if (user.isSendGiftCheck) {
			holder.check_img.setVisibility(View.VISIBLE);
		}

		// A fresh listener is set on every bind so it captures this row's user and position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The size check covers a shorter list set through setDataSet after the last tap.
				if (oldPosition < userlist.size()) {
					userlist.get(oldPosition).isSendGiftCheck = false;
				}
				user.isSendGiftCheck = true;
				oldPosition = position;
				// Rows are redrawn before the handler is told, so the check marks already show the
				// new choice.
				notifyDataSetChanged();
				Message msg = new Message();
				msg.what = 0;
				msg.obj = user;
				mHandler.sendMessage(msg);
				isClicked = true;
			}
		});

		return convertView;
	}

	public void setDataSet(ArrayList<User> results) {
		userlist = results;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public NetworkedCacheableImageView avater;
		public TextView nick;
		public TextView id_text;
		public ImageView check_img;
	}
}
