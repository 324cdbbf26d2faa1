/*
 * Builds one page per sworn group for a paged view, reading entries straight from the list it was
 * given, so a change the caller makes to that list shows once refresh is called. getView reuses a
 * recycled page when one is offered, else inflates a new one, then fills the group's name, level,
 * joined member nicks and date.
 */
package com.elvavan.cnmeach.module.auditorium;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltenor.view.library.PagedAdapter;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.JieYiInfo;

/**
 * The hall's sworn pages (written from LiTangActivity, its caller): one page a sworn group of the list
 * the hall holds, with its name, level, members and day. refresh shows the list again.
 */
class JieYiPageAdapter extends PagedAdapter {

	private final LiTangActivity activity;
	/**
	 * Not copied: this is the caller's own list, read live, and each entry is cast to JieYiInfo in
	 * getView.
	 */
	private final ArrayList items;

	JieYiPageAdapter(LiTangActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	void refresh() {
		notifyDataSetChanged();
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
		// The position doubles as the id, so ids shift when entries are inserted before a page.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(R.layout.litang_jieyi_page, parent, false);
		}
		JieYiInfo info = (JieYiInfo) items.get(position);
		StringBuilder nicks = new StringBuilder();
		// Nicks are joined with the ideographic comma and no leading separator: members A, B and C
		// give "A、B、C", and an empty member list gives an empty string.
		for (Fellow fellow : info.fellowList) {
			if (nicks.length() > 0) {
				nicks.append("、");
			}
			nicks.append(fellow.getNick());
		}
		((TextView) convertView.findViewById(R.id.litang_jieyi_name)).setText(info.jieyiName);
		((TextView) convertView.findViewById(R.id.litang_jieyi_level)).setText(info.jieyiLevName);
		((TextView) convertView.findViewById(R.id.litang_jieyi_fellows)).setText(nicks.toString());
		((TextView) convertView.findViewById(R.id.litang_jieyi_date)).setText(info.dateLine);
		return convertView;
	}
}
