/*
 * A LinearLayout that lays out a caller-supplied list of item views inside the itemContainer of an
 * inflated layout. Callers hand over the views with setViews and can pick a divider with
 * setDividerRes, then call rebuildViews, which clears the container and re-adds everything. Each
 * item is tagged with its index and given a TableItemClickListener bound to this view. Values set
 * after rebuildViews only show up on the next rebuild.
 */
package com.elvavan.cnmeach.branch.show.view;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltenor.view.tableview.TableViewCallback;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

public class NewTableView extends LinearLayout {

	private LayoutInflater inflater;
	private LinearLayout rootLayout;
	public TableViewCallback tableAdapter;
	private LinearLayout itemContainer;
	private ArrayList views;
	private Context context;
	private int index;
	private int dividerRes = 0;

	public NewTableView(Context context) {
		super(context);
		initView(context);
	}

	public NewTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout root's own layout params are dropped; it is
		// added below with wrap_content in both directions.
		rootLayout = (LinearLayout) inflater.inflate(R.layout.new_table_view,
				null);
		android.widget.LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.addView(rootLayout, params);

		itemContainer = (LinearLayout) rootLayout
				.findViewById(R.id.itemContainer);
		this.context = context;
	}

	public void rebuildViews() {
		itemContainer.removeAllViews();
		index = 0;
		// A null or empty list leaves the container empty, because removeAllViews has already run.
		if (views != null && views.size() > 0) {
			for (Object object : views) {
				View view = (View) object;
				itemContainer.addView(view);
				// The tag counts items only, not dividers; with three views the tags are 0, 1 and
				// 2 while the container holds six children.
				view.setTag(index);
				view.setOnClickListener(new TableItemClickListener(this));
				index++;
				// A divider follows every item, the last one included. With the default dividerRes
				// of 0, setBackgroundResource removes the background, so the divider shows
				// nothing.
				ImageView divider = new ImageView(context);
				divider.setBackgroundResource(dividerRes);
				itemContainer.addView(divider);
			}
		}
	}

	public void setBgResource(int res) {
		itemContainer.setBackgroundResource(res);
	}

	public void setDividerRes(int dividerRes) {
		this.dividerRes = dividerRes;
	}

	public void setViews(ArrayList views) {
		this.views = views;
	}

}
