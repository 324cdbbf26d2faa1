/*
 * Binds each UserInfo in the caller's list to a cell and loads its avatar over the network. A tap
 * posts message 0, with the user as its object, to the handler. Each newly inflated cell's avatar
 * view is recorded, so that release can clear all of their pictures at once and then forget them.
 */
package com.elvavan.cnmeach.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import net.dalrira.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SelectProposeObjectActivity's grid (written from its caller): one cell a user, his avatar and
 * nick; a cell tapped hands the user to the screen's handler. release drops the cells' pictures.
 */
public class ProposeObjectAdapter extends BaseAdapter {

	private final List items;
	private final Handler handler;
	private final List<NetworkedCacheableImageView> avatars = new ArrayList<>();

	public ProposeObjectAdapter(List items, Handler handler) {
		this.items = items;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(R.layout.propose_object_item, parent, false);
			// Recorded only when a cell is first inflated, so a recycled cell is never added
			// twice; the list grows with the cells created, not with the users.
			avatars.add((NetworkedCacheableImageView) convertView.findViewById(R.id.avatar));
		}
		final UserInfo user = (UserInfo) items.get(position);
		NetworkedCacheableImageView avatar = convertView.findViewById(R.id.avatar);
		// The placeholder is set first, so a recycled cell never keeps the previous user's face
		// while loading or when this user has no avatar.
		avatar.setImageResource(R.drawable.default_avatar_male);
		if (user.getmAvatar() != null && !user.getmAvatar().isEmpty()) {
			avatar.loadImage(App.getNetImgPath(user.getmAvatar()), false, 100.0f, "SelectProposeObjectActivity", false);
		}
		((TextView) convertView.findViewById(R.id.nick)).setText(user.getNickname());
		// The listener is replaced on every bind, so a recycled cell posts the user now at its
		// position.
		convertView.setOnClickListener(v -> handler.obtainMessage(0, user).sendToTarget());
		return convertView;
	}

	public void release() {
		for (NetworkedCacheableImageView avatar : avatars) {
			avatar.setImageDrawable(null);
		}
		// After clearing, cells made earlier are no longer tracked, and a second release does
		// nothing.
		avatars.clear();
	}
}
