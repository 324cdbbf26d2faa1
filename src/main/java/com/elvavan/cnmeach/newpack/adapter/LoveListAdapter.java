/*
 * Feeds a list view from the caller's list of love-wall messages, one love_list_item row per
 * message with its name and text filled by position. Items sit in a raw list, so each row casts
 * its item back to LoveMsgDetails, and a row's id is simply its position.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.LoveMsgDetails;

/** The love wall's rows (LoveHomeActivity): each message with its writer's name. */
public class LoveListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The caller's own list, not a copy: its later changes show once the adapter is notified, and
	 * every element must be a LoveMsgDetails or getView throws ClassCastException.
	 */
	private final ArrayList items;

	public LoveListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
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
		// A recycled row is reused as it is; only a fresh one is inflated, unattached, because the
		// list view adds it itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.love_list_item, parent, false);
		}
		LoveMsgDetails message = (LoveMsgDetails) items.get(position);
		((TextView) convertView.findViewById(R.id.love_nick)).setText(message.getNick());
		((TextView) convertView.findViewById(R.id.love_text)).setText(message.getText());
		return convertView;
	}
}
