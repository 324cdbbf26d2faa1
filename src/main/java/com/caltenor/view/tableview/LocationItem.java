/*
 * A RelativeLayout row that inflates table_location_layout into itself on construction. It exposes
 * the jumper image and current-location text as public fields.
 */
package com.caltenor.view.tableview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bun.miitmdid.R;

public class LocationItem extends RelativeLayout {
	private Context context;
	private LayoutInflater inflater;

	public ImageView mJumper;
	public TextView mLocation;

	public LocationItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Inflating with this as root attaches the layout, so the two lookups that follow can find its
	 * views.
	 */
	private void initViews() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.table_location_layout, this);
		mJumper = (ImageView) findViewById(R.id.jumper);
		mLocation = (TextView) findViewById(R.id.current_location);
	}
}
