/*
 * Shows the guild gift layout with its title navigation bar pushed down by App.naviTopMargin,
 * clears one preference flag on opening, and closes when the bottom view is tapped.
 */
package com.elvavan.cnmeach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;

public class GuildGiftActivity extends TitleBarActivity{

	private final String logTag = "GuildGiftActivity";
	
	private void initViews() {
		View view = App.inflater.inflate(R.layout.elvavan_family_gift_layout, null);
		LinearLayout addNavi = (LinearLayout) view.findViewById(R.id.title_navi);
		// The cast requires title_navi to sit inside a RelativeLayout in this layout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addNavi.getLayoutParams();
		
		lp.topMargin = App.naviTopMargin;
		addNavi.setLayoutParams(lp);
		
		setContentView(view);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
		
		// The flag is cleared as soon as this screen opens.
		App.preferences.edit().putBoolean(getString(R.string.receive_got_celebrity_change), false).commit();
	
		// This lookup works only because initViews has already set the inflated view as content.
		findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
}
