/*
 * One row for a change-background list: a RelativeLayout that inflates its own layout into itself
 * and exposes the image and text views as public fields for callers to fill.
 */
package com.elvavan.cnmeach.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class PersonChangeBackgroundDialogListItem extends RelativeLayout {

	public TextView mItemText;
	public ImageView mItemImage;

	public PersonChangeBackgroundDialogListItem(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) App.ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as root the layout is attached as children of the item, and the returned view
		// is this item, so the lookups below search those children.
		View convertView = inflater.inflate(
				R.layout.person_change_background_dilog_list_item, this);
		mItemImage = (ImageView) convertView
				.findViewById(R.id.person_change_background_dialog_list_item_image);
		mItemText = (TextView) convertView
				.findViewById(R.id.person_change_background_dialog_list_item_text);
	}

}
