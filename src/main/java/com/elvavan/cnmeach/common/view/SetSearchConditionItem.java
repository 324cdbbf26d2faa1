/*
 * Inflates view_search_condition_item into a RelativeLayout and offers two setters, one for the
 * row's label text and one that shows the selected icon.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bun.miitmdid.R;

public class SetSearchConditionItem extends RelativeLayout  {

	public LayoutInflater layoutinflater;
	private View separatorView;
	private TextView textView;
	private ImageView selectedImage;

	public SetSearchConditionItem(Context context) {
		super(context);
		layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutinflater.inflate(R.layout.view_search_condition_item, this);
		separatorView = findViewById(R.id.separatorview);
		textView = (TextView) findViewById(R.id.text);
		selectedImage = (ImageView) findViewById(R.id.selectedimageview);
	}
	
	/**
	 * Only sets the selected icon; nothing in this class clears it, so a row keeps that image once
	 * it has been called.
	 */
	public void setSelectedImage() {
		selectedImage.setImageResource(R.drawable.icon_common_bottomsheet_selected);
	}
	
	public void setText(String txt) {
		textView.setText(txt);
	}
}
