/*
 * A table-row view that inflates tableview_item into itself and looks up its icon, title,
 * subtitle, detail and status texts and arrow indicator. These are exposed as public fields for
 * callers to fill. A badge text view is looked up too but kept private.
 */
package com.elvavan.cnmeach.branch.show.view;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

public class NewTableViewItem extends LinearLayout {

	private LayoutInflater inflater;
	public ImageView icon;
	public TextView title, subtitle, detailText, statusText;
	public ImageView arrowIcon;

	public NewTableViewItem(Context context) {
		super(context);
		initView(context);
	}

	public NewTableViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private TextView badgeText;
	private Context context;

	private void initView(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root makes the row's children direct descendants, so the
		// findViewById lookups below resolve against this view.
		inflater.inflate(R.layout.tableview_item, this);

		icon = (ImageView) findViewById(R.id.settingsItemIcon);
		title = (TextView) findViewById(R.id.title);
		subtitle = (TextView) findViewById(R.id.subtitle);
		detailText = (TextView) findViewById(R.id.detailText);
		statusText = (TextView) findViewById(R.id.statusText);
		arrowIcon = (ImageView) findViewById(R.id.arrowIndicator);
		badgeText = (TextView) findViewById(R.id.badgeText);
	}

}
