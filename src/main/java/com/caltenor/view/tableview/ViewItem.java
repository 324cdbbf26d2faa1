/*
 * Wraps a caller-built View as a list row. It carries two flags, whether the row needs a
 * background and whether it is clickable, and both start true.
 */
package com.caltenor.view.tableview;

import android.view.View;

public class ViewItem implements IListItem {

	private View view;
	private boolean needBg = true;
	private boolean clickable = true;

	public ViewItem(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	@Override
	public boolean isClickable() {
		return clickable;
	}

	public boolean isNeedBg() {
		return needBg;
	}

	@Override
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setNeedBg(boolean needBg) {
		this.needBg = needBg;
	}

}
