package com.elvavan.cnmeach.branch.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.common.base.NewViewAdapter;

import java.util.ArrayList;

/**
 * The rows of RecentVisitRoomActivity: the list it holds, one line a room. Written from its
 * caller, which hands it the list it fills and redraws it with notifyDataSetChanged.
 */
public class RecentRoomAdapter extends NewViewAdapter {

	protected final ArrayList rooms;

	public RecentRoomAdapter(ArrayList rooms) {
		this.rooms = rooms;
	}

	@Override
	public int getRealCount() {
		return rooms.size();
	}

	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		row.setText(String.valueOf(rooms.get(position)));
		return row;
	}
}
