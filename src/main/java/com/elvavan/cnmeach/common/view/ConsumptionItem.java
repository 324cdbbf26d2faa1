/*
 * Builds one row view for a consumption list by inflating a fixed layout into itself. The
 * constructor exposes the two text views and the divider image as public fields for callers to
 * fill.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class ConsumptionItem extends RelativeLayout {

	public TextView viewActionInfo;
	public TextView viewConsumeInfo;
	public ImageView splite;

	public ConsumptionItem(Context context) {
		super(context);
		// Inflates through the shared App.layoutinflater with this view as the root, so the
		// layout's views become its children before the lookups below.
		App.layoutinflater.inflate(R.layout.consumptionitem, this);
		viewActionInfo = (TextView) this.findViewById(R.id.consumption_info);
		viewConsumeInfo = (TextView) this.findViewById(R.id.consumption_happn_time);
		splite = (ImageView) this.findViewById(R.id.corner_story_splite);
	}

}
