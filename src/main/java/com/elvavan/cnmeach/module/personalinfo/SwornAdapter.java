/*
 * Adapts a list of Fellow entries to list_item_sort rows, each showing an avatar and a seniority
 * text. The adapter itself is the click listener for every avatar. getView stores the row position
 * in the avatar's tag, and onClick reads it back to open that entry's profile in NewFriendInfo.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.MaxIntimateFriend;

public class SwornAdapter extends BaseAdapter implements View.OnClickListener {
	private Context			mContext;
	private ArrayList<Fellow>	users	= new ArrayList<Fellow>();

	public SwornAdapter(Context context, ArrayList<Fellow> list) {
		mContext = context;
		// Keeps the caller's list by reference; the list must be non-null because getCount and
		// getView read it directly.
		users = list;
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
		View view;
		// A new row is inflated only when no recycled view is offered; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.list_item_sort, null);
			holder.ivHead = (NetworkedCacheableImageView) view.findViewById(R.id.profile_image);
			holder.ivHead.setOnClickListener(this);
			holder.tvName = (TextView) view.findViewById(R.id.text_above);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Set on every bind, because a recycled row still carries the position of the entry it
		// showed before.
		holder.ivHead.setTag(position);
		holder.ivHead.loadImage(App.getBareFileId(users.get(position).getAvatar()), false, 100f, "");

		holder.tvName.setText(users.get(position).getSeniority());

		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.profile_image:
			int position = (Integer)v.getTag();
			
			// This assignment compiles, so a Fellow is a MaxIntimateFriend. Only its username goes
			// to the profile screen, as the jid.
			MaxIntimateFriend maxIntimateFriend = users.get(position);
			
			User user = new User();
			user.setJid(maxIntimateFriend.getUsername());
			Intent intent = new Intent(mContext, NewFriendInfo.class);
			intent.putExtra("user", user);
			((BaseActivity) mContext).startMyActivity(intent);
			
			break;
		default:
			break;
		}
	}

	static class ViewHolder {
		public NetworkedCacheableImageView	ivHead;
		public TextView						tvName;
	}

}
