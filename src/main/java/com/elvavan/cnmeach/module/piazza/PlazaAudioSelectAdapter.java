/*
 * Backs a list of users, each row showing an avatar, a nickname and a sex icon. setDataSet
 * replaces the list and refills isSelected so that every position maps to its user, which means
 * every row starts selected after a refresh. Callers can read or swap that map through
 * getIsSelected and setIsSelected. getView reuses rows through a ViewHolder kept as the view tag.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.HashMap;

public class PlazaAudioSelectAdapter extends ViewAdapter {
	private static final String TAG = "PlazaSelectUserAdapter";
	private Handler mHandler;
	private ArrayList<User> userlist = new ArrayList<User>();
	/**
	 * Keyed by row position. After setDataSet it holds one entry per user; for example, three
	 * users give keys 0, 1 and 2.
	 */
	private HashMap<Integer, User> isSelected = new HashMap<Integer, User>();

	public PlazaAudioSelectAdapter(Context context, Handler handler) {
		mHandler = handler;
	}

	@Override
	public int getCount() {
		if (userlist != null) {
			return userlist.size();
		}
		return 0;
	}

	public HashMap<Integer, User> getIsSelected() {
		return isSelected;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {

			viewholder = new ViewHolder();
			convertView = App.layoutinflater.inflate(
					R.layout.plaza_select_user_item, null);
			viewholder.avater = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.select_user_item_avater);
			viewholder.nick = (TextView) convertView
					.findViewById(R.id.select_user_item_nick);
			viewholder.iv_sex = (ImageView) convertView
					.findViewById(R.id.iv_sex);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		User user = userlist.get(position);

		// An empty bare id clears the drawable, so a reused row does not keep the avatar of the
		// user it showed before.
		String avatarUrl = App.getBareFileId(user.getImageFileId());
		if (!StringUtil.isEmpty(avatarUrl)) {
			viewholder.avater.loadImage(avatarUrl, false, 100f, getRecyleTag());
		} else {
			viewholder.avater.setImageDrawable(null);
		}
		viewholder.nick.setText(user.getNick());
		DataUtils.setSex(user.getSex(), viewholder.iv_sex);

		return convertView;
	}

	public void setDataSet(ArrayList<User> userlist) {
		this.userlist = userlist;
		// Keys from the previous list are dropped first. Without this, a shorter new list would
		// leave higher positions pointing at old users.
		getIsSelected().clear();
		// The userlist argument must not be null, because size() is called on it here before any
		// check.
		for (int i = 0; i < userlist.size(); i++) {
			isSelected.put(i, userlist.get(i));
		}
		notifyDataSetChanged();
	}

	public void setIsSelected(HashMap<Integer, User> isSelected) {
		this.isSelected = isSelected;
	}

	public class ViewHolder {
		public NetworkedCacheableImageView avater;
		public TextView nick;
		public ImageView iv_sex;
		public int index = 0;
		public User u;
	}

}
