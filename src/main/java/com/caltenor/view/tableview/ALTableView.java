package com.caltenor.view.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings-style table: rows (ViewItem) and separators (addSegmentations) are collected with
 * the add methods and shown, in order, by commit(). A tap on a clickable row reports its position
 * among the rows, separators not counted; clear() empties the table.
 */
public class ALTableView extends LinearLayout {

	public interface ALTableViewClickListener {
		void onClick(int position);
	}

	private final List<Object> entries = new ArrayList<Object>();
	private ALTableViewClickListener clickListener;

	public ALTableView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ALTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setClickListener(ALTableViewClickListener listener) {
		clickListener = listener;
	}

	/** Adds a row. */
	public void addViewItem(ViewItem item) {
		entries.add(item);
	}

	/** Adds a separator inflated from the layout; it is not a row and takes no taps. */
	public void addSegmentations(int layoutId) {
		entries.add(Integer.valueOf(layoutId));
	}

	/** The number of rows added, separators not counted. */
	public int getCount() {
		int count = 0;
		for (Object entry : entries) {
			if (entry instanceof ViewItem) {
				count++;
			}
		}
		return count;
	}

	/** Drops every row and separator. */
	public void clear() {
		entries.clear();
		removeAllViews();
	}

	/** Shows the rows and separators added so far. */
	public void commit() {
		removeAllViews();
		int position = 0;
		for (Object entry : entries) {
			if (entry instanceof ViewItem) {
				ViewItem item = (ViewItem) entry;
				View view = item.getView();
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				final int rowPosition = position++;
				if (item.isClickable()) {
					view.setClickable(true);
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (clickListener != null) {
								clickListener.onClick(rowPosition);
							}
						}
					});
				}
				addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			} else {
				View separator = LayoutInflater.from(getContext()).inflate((Integer) entry, this, false);
				addView(separator);
			}
		}
	}
}
