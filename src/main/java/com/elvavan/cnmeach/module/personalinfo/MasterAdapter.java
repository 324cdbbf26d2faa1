/*
 * List adapter that shows each user's avatar image. getView inflates the row layout once and
 * caches its image view in a ViewHolder, stored as the row's tag. Recycled rows then reuse that
 * holder instead of looking the view up again.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

public class MasterAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<User> users = new ArrayList<User>();
	private Context mContext;

	/**
	 * Keeps the caller's list itself, so getCount and getView read its current size and contents.
	 */
	public MasterAdapter(Context context, ArrayList<User> users) {
		mContext = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.define_item_master, null);
			holder.iv_head = (NetworkedCacheableImageView) convertView.findViewById(R.id.defineItemMaster_iv_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags the image view with the row position, then loads the avatar from the bare form of
		// the user's image file id.
		holder.iv_head.setTag(position);
		holder.iv_head.loadImage(App.getBareFileId(users.get(position).getImageFileId()), false,100, "");
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	static class ViewHolder {
		public NetworkedCacheableImageView iv_head;
	}
}
