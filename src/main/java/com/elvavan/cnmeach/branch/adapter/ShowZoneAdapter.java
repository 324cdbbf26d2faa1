package com.elvavan.cnmeach.branch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.ShowMainZoneItemInfo;

/**
 * The rows of ShowZoneMainTempActivity's ranking, written from its caller, which hands it the list
 * it fills: the rooms, as the recent rooms' list holds them, a row showing a room's anchor and how
 * many are in it.
 */
public class ShowZoneAdapter extends RecentRoomAdapter {

	public ShowZoneAdapter(ArrayList rooms) {
		super(rooms);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_zone_item, parent, false);
		}
		ShowMainZoneItemInfo room = (ShowMainZoneItemInfo) rooms.get(position);
		((TextView) convertView.findViewById(R.id.show_zone_item_anchor)).setText(room.mcName);
		((TextView) convertView.findViewById(R.id.show_zone_item_online)).setText(room.showRoomNum);
		return convertView;
	}
}
