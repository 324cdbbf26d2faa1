/*
 * Backs a list of city names. Unless an area is bound, each row whose pinyin first-letter spelling
 * differs from the row before gets a section header showing that spelling. The bound area is read
 * once in the constructor, so this adapter does not see later changes to it. getPositionForSection
 * lets a letter sidebar jump to the first city whose spelling starts with the given letter.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.PinYinUtil;
import com.elvavan.cnmeach.common.util.StringUtil;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter implements SectionIndexer {
	private ArrayList<String> list;
	/**
	 * Holds the bound area read at construction. When it is non-empty, getView only sets the name
	 * text and does not touch the section header.
	 */
	private String area;

	public CityAdapter(ArrayList<String> list, Context context) {
		this.list = list;
		App.getApplication(context);
		area = App.getBindErea();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Scans the list in order, comparing the upper-cased first character of each name's
	 * first-letter spelling with the section value read as a char code. For example, section 66
	 * matches a spelling that starts with B. Returns -1 when no name matches.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			String n = list.get(i);
			String l = PinYinUtil.getStrFirstSpell(n).toUpperCase();
			char first = l.charAt(0);
			if (first == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CityViewHolder holder;
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(
					R.layout.item_city_sidebar_layout, null);
			holder = new CityViewHolder();
			holder.sectionLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_section);
			holder.sectionTitle = (TextView) convertView
					.findViewById(R.id.txt_section);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		String name = list.get(position);
		if (!StringUtil.isEmpty(area)) {
			// 若绑定了地区
			holder.nameText.setText(name);
		} else {
			String l = PinYinUtil.getStrFirstSpell(name);
			// The first row always gets a header, since there is no previous row to compare it
			// with.
			if (position == 0) {
				holder.sectionLayout.setVisibility(View.VISIBLE);
				holder.sectionTitle.setText(l);
			} else {
				String prevLetter = list.get(position - 1);
				if (!StringUtil.isEmpty(prevLetter)) {
					if (!l.equals(PinYinUtil.getStrFirstSpell(prevLetter))) {
						holder.sectionLayout.setVisibility(View.VISIBLE);
						holder.sectionTitle.setText(l);
					} else {
						holder.sectionLayout.setVisibility(View.GONE);
					}
				}
			}
			holder.nameText.setText(name);
		}

		return convertView;
	}

	public boolean isTrue(String s) {
		return s.matches("[A-Z]");
	}

	private class CityViewHolder {
		// 分组信息
		private LinearLayout sectionLayout;
		private TextView sectionTitle;
		// 城市信息
		private TextView nameText;
	}
}
