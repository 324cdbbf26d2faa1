/*
 * Inflates the common-phrase item layout into itself and exposes its text view so callers can set
 * the phrase.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

/**
 * @description 常用语item
 */
public class AlwaysUseWordItem extends RelativeLayout {

	public TextView tvAlwaysUseWord;

	public AlwaysUseWordItem(Context context) {
		super(context);
		App.layoutinflater.inflate(R.layout.layout_always_use_word_item, this);
		tvAlwaysUseWord = (TextView) findViewById(R.id.tvAlwaysUseWord);
	}


}
