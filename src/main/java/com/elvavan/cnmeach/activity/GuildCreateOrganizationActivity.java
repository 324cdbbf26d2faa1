/*
 * Builds a static guild screen from an inflated layout: the banner logo is positioned from banner
 * geometry stored on App, a pre-draw listener receives the logo, its params and the root view, and
 * the bottom view closes the screen. Opening it clears two guild-related preference flags.
 */
package com.elvavan.cnmeach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.ScreenMetrics;

public class GuildCreateOrganizationActivity extends BaseActivity{
	
	private final String logTag = "GuildCreateOrganizationActivity";
	
	private void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.elvavan_guild_crate_organization_layout, null);
		ImageView banner_logo = (ImageView) view.findViewById(R.id.banner_logo);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner_logo
				.getLayoutParams();
		
		// Top margin is the banner top minus the status bar height minus a third of bannerOffset,
		// using integer division: an offset of 30 removes 10.
		lp.topMargin = (App.bannerTop
				- ScreenMetrics.getInstance(this).statusBarHeight - App.bannerOffset/3);
		lp.leftMargin = App.bannerLeft;
		// The right margin also reserves 10 dp beyond the banner's right edge.
		lp.rightMargin = App.screenWidth
				- App.bannerRight - dpToPx(this, 10);
		lp.height = App.bannerHeight;
		lp.gravity = Gravity.CENTER_HORIZONTAL;

		banner_logo.setLayoutParams(lp);
		banner_logo.setVisibility(View.VISIBLE);
		banner_logo.getViewTreeObserver().addOnPreDrawListener(
				new BannerPreDrawListener(this, view, lp, banner_logo));
		
		view.findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		setContentView(view);
		
	}
	
	/**
	 * Converts dp to pixels, rounding to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5
	 * = 28.
	 */
	private static int dpToPx(Context context, float dp) {
		if (dp == 0) {
			return 0;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLayout();
		
		// Both flags are reset as soon as this screen opens.
		App.preferences.edit().putBoolean(getResources().getString(R.string.receive_guild_cannot_join), false).commit();
		App.preferences.edit().putBoolean(getResources().getString(R.string.receive_has_no_guild), false).commit();
	}
}
