/*
 * Fills rows from a list of country strings, each a name followed by a '+' dialing code, splitting
 * the two parts per row. A letter header is shown wherever the pinyin initial changes. Headers
 * therefore assume that entries with the same initial sit next to each other. As a SectionIndexer
 * it supports only jumping by letter through getPositionForSection; the other two indexer methods
 * return fixed values.
 */
package com.elvavan.cnmeach.module.account;

import android.content.Context;
import android.text.TextUtils;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CountryAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView initialText;
		private TextView nameText;
		private TextView codeText;// 国家号码
		private LinearLayout headerLayout;
	}

	private ArrayList<String> list;

	/**
	 * Keeps the caller's list itself, so later changes to that list show up in the adapter.
	 */
	public CountryAdapter(ArrayList<String> list, Context context) {
		this.list = list;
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

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that compares section as a character code. For example, section 'B' (66)
		// returns the first row whose uppercased initial is B, and -1 is returned when no row
		// matches.
		for (int i = 0; i < list.size(); i++) {
			String l = PinYinUtil.getStrFirstSpell(list.get(i)).toUpperCase();
			char firstChar = l.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = App.layoutinflater.inflate(R.layout.list_child_countrycode,
					null);
			holder = new ViewHolder();
			holder.headerLayout = (LinearLayout) convertView
					.findViewById(R.id.headerLayout);
			holder.initialText = (TextView) convertView
					.findViewById(R.id.textIndex);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.codeText = (TextView) convertView.findViewById(R.id.code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String item = list.get(position);
		String c = PinYinUtil.getStrFirstSpell(item);
		// The header is shown on the first row, when the initial differs from the previous row's,
		// or when the previous row is empty. Otherwise it is hidden, which matters because
		// recycled rows keep their old visibility.
		if(position == 0) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.initialText.setText(c);
		} else {
			String preItem = list.get(position-1);
			if(!StringUtil.isEmpty(preItem)) {
				String preName = PinYinUtil.getStrFirstSpell(preItem);
				if(!c.equals(preName)) {
					holder.headerLayout.setVisibility(View.VISIBLE);
					holder.initialText.setText(c);
				} else {
					holder.headerLayout.setVisibility(View.GONE);
				}
			} else {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.initialText.setText(c);
			}
		}
		String code = "";
		String name = item;
		if(!TextUtils.isEmpty(item)) {
			// Splits at the first '+': "China+86" gives the name "China" and the code "+86". With
			// no '+' the whole string is the name and the code stays empty.
			int index = item.trim().indexOf("+");
			if(index != -1) {
				code = item.substring(item.trim().indexOf("+"));
				name = item.substring(0,item.trim().indexOf("+"));
			} 
		}
		holder.nameText.setText(name);
		holder.codeText.setText(code);
		return convertView;
	}

	/**
	 * True only for a single uppercase letter A to Z: "B" matches, while "AB" and "b" do not.
	 */
	public boolean isTrue(String str) {
		Pattern p = Pattern.compile("[A-Z]");
		Matcher m = p.matcher(str);
		boolean b = m.matches();
		return b;
	}
}
