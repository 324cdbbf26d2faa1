/*
 * Backs an option picker's list with plain text rows, one per string, and marks at most one row
 * selected by comparing each position with the stored index.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The answers of an option picker, one word each, the picked one marked selected. Written from its
 * caller, DatingProfileActivity.
 */
public class OptionAdapter extends BaseAdapter {

	private final ArrayList<String> options;
	/**
	 * -1 marks no row, and an index outside the list marks none either.
	 */
	private int selectedIndex = -1;

	public OptionAdapter(ArrayList<String> options) {
		this.options = options;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// Redraws the rows so the mark moves from the old pick to the new one.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView option = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
		option.setText(options.get(position));
		// Set on every bind, so a recycled row that was picked before loses its mark.
		option.setSelected(position == selectedIndex);
		return option;
	}
}
