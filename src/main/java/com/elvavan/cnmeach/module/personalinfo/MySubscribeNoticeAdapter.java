/*
 * Fills recycled list rows from ConsumePackage entries, each showing an avatar, a nickname, an
 * expiry date and a user id line. getView inflates a row only when no view is offered for reuse,
 * keeps its child views in a NoticeViewHolder stored as the view's tag, and rebinds every field on
 * each call. The container background is chosen from the row's place in the list: sole row, first,
 * last or middle.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.dalrira.ConsumePackage;

public class MySubscribeNoticeAdapter extends ViewAdapter {

	private Context mContext = null;
	private ArrayList<ConsumePackage> mlist = null;
	/**
	 * Overwritten with the current row's bar on every getView call, so it points at whichever row
	 * was bound last.
	 */
	private ProgressBar progressBar;
	private LayoutInflater layoutInflater;

	public MySubscribeNoticeAdapter(Context context,
			ArrayList<ConsumePackage> list) {
		mContext = context;
		mlist = list;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_my_subscribe_notice_item, null);
			holder = new NoticeViewHolder();

			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.my_subscribe_container);

			holder.avatar = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.iv_my_subscribe_avatar);

			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.pb_my_subscribe_avatar);

			holder.nickText = (TextView) convertView
					.findViewById(R.id.tv_my_subscribe_avatar_nick);

			holder.expiredText = (TextView) convertView
					.findViewById(R.id.tv_my_subscribe_avatar_time);

			holder.jidText = (TextView) convertView
					.findViewById(R.id.tv_my_subscribe_avatar_otherid);

			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}
		ConsumePackage packageJid = (ConsumePackage) getItem(position);

		progressBar = holder.progressBar;

		// The sole-row check comes first so that a one-item list is not caught by the position ==
		// 0 case; with three items, positions 0, 1 and 2 get the up, middle and down backgrounds.
		if (getCount() - 1 == 0) {
			holder.container
					.setBackgroundResource(R.drawable.bg_popup_window_setting_one);
		} else if (position == 0) {
			holder.container
					.setBackgroundResource(R.drawable.bg_popup_window_setting_up);
		} else if (position == getCount() - 1) {
			holder.container
					.setBackgroundResource(R.drawable.bg_popup_windows_setting_down);
		} else {
			holder.container
					.setBackgroundResource(R.drawable.bg_popup_window_setting_middle);
		}

		// Reset to the default head before any load, because a reused row may still show the
		// previous entry's image; loadImage only runs for a non-null, non-empty file id.
		holder.avatar.setImageResource(R.drawable.default_head);

		if (packageJid != null && packageJid.getImageFileId() != null
				&& !packageJid.getImageFileId().equals("")) {
			holder.avatar.loadImage(packageJid.getImageFileId(), false, 10.0f,
					getRecyleTag());
		}

		holder.nickText.setText(packageJid.getNick());
		String date = "";
		// An empty string, the literal "null" or null leaves the date blank. Otherwise the value
		// is read as seconds and multiplied by 1000 for Date, so "86400" becomes 86,400,000 ms.
		// Text that is not a number makes Long.parseLong throw NumberFormatException.
		if (packageJid != null
				&& packageJid.getExpiredtime() != null
				&& !"".equals(packageJid.getExpiredtime())
				&& !"null".equals(packageJid.getExpiredtime())) {
			SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd");
			date = format2.format(new Date(Long.parseLong(packageJid
					.getExpiredtime()) * 1000L));
			// For an English default locale the shibushi1 text goes before the date. For any other
			// language it goes after.
			if (Locale.getDefault().getLanguage().equals("en")) {
				date = mContext.getString(R.string.shibushi1) + date;
			} else {
				date = date + mContext.getString(R.string.shibushi1);
			}
		}
		holder.expiredText.setText(date);

		// A null or empty jid clears the text, so a reused row never keeps an earlier entry's id.
		if (packageJid.getJid() != null && packageJid.getJid().length() > 0) {
			holder.jidText.setText(mContext.getString(R.string.active_jid)
					+ StringUtil.getUserId(packageJid.getJid()));

		} else {
			holder.jidText.setText("");
		}

		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class NoticeViewHolder {
		private RelativeLayout container;
		private NetworkedCacheableImageView avatar;
		private ProgressBar progressBar;
		private TextView nickText;
		private TextView expiredText;
		private TextView jidText;
	}
}
