/*
 * A RelativeLayout that inflates view_singledatetime_item through the shared App.layoutinflater
 * and exposes its datetime TextView, so that inflater must be set before construction.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class SingleDatetimeItem extends RelativeLayout {

	public TextView viewDatetime;

	public SingleDatetimeItem(Context context) {
		super(context);
		App.layoutinflater.inflate(R.layout.view_singledatetime_item, this);
		viewDatetime = (TextView) findViewById(R.id.datetime);
	}

}
