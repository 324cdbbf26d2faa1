/*
 * Row view that inflates location_item into itself through the app-wide shared inflater, and
 * exposes the location label and the image view with id imageview_del as public fields.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.bun.miitmdid.R;

public class LocationItem extends RelativeLayout{
	public TextView mLocation;
	public ImageView mJumper;
	public LocationItem(Context context) {
		super(context);
		LayoutInflater inflater = App.layoutinflater;

		inflater.inflate(R.layout.location_item, this);
		
		mJumper = (ImageView)this.findViewById(R.id.imageview_del);
		mLocation = (TextView)this.findViewById(R.id.location_text);
	}

}
