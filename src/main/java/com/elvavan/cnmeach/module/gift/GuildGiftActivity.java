/*
 * Shows a one-time guide screen for gifts: its content is pushed down by a top margin kept in App,
 * the guide flag in settings is cleared, and the close button finishes the activity.
 */
package com.elvavan.cnmeach.module.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;

public class GuildGiftActivity extends TitleBarActivity {
	private final String TAG = "GuildGiftActivity";
	private void initLayout() {
		LinearLayout guild_gift_parent = null;
		View view = App.layoutinflater.inflate(R.layout.guild_gift, null);
		
		RelativeLayout.LayoutParams params = null;
		guild_gift_parent = (LinearLayout) view.findViewById(R.id.guild_gift_parent);
		// The cast requires the parent of guild_gift_parent in the layout to be a RelativeLayout.
		params = (RelativeLayout.LayoutParams) guild_gift_parent.getLayoutParams();
		params.topMargin = App.giftGuildMarginTop;
		guild_gift_parent.setLayoutParams(params);
		
		setContentView(view);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		// The flag is cleared as soon as the screen is created, before the user closes it; commit
		// writes it synchronously.
		App.settings.edit().putBoolean(getString(R.string.is_gift_need_guide), false).commit();
		// This lookup only works because initLayout has already set the content view.
		findViewById(R.id.guild_gift_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
