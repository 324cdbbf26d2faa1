/*
 * Shows a full-screen guide overlay with an image placed over the position of the organization
 * entry and an intro image placed above it. Tapping anywhere closes it. onCreate builds the
 * overlay from screen positions stored on App and then writes two preference flags as false.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.ScreenUtil;

public class GuildCreateOrganizationActivity extends BaseActivity{
	private final String tag = "GuildCreateOrganizationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGuideView();
		App.settings.edit().putBoolean(getResources().getString(R.string.key_create_org_has_shown), false).commit();
		App.settings.edit().putBoolean(getResources().getString(R.string.key_search_org_has_shown), false).commit();
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. For
	 * example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5. Zero returns 0 without
	 * reading the display metrics.
	 */
	private  static int dp2px(Context context, float dipValue) {
		if (dipValue == 0) {
			return 0;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	private void initGuideView(){
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View guideView = inflater.inflate(R.layout.guide_my_organization, null);
		final ImageView organizationForm = (ImageView) guideView.findViewById(R.id.my_organization);

		final FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) organizationForm.getLayoutParams();

		// The top margin starts from the stored organization Y position, minus the title bar
		// height and a third of the stored info Y position.
		imageParams.topMargin = App.locationOrganizationY - ScreenUtil.getInstance(this).titlebar_height - App.locationMyInfoY / 3;
		imageParams.leftMargin = App.locationOrganizationX;
		// The right margin is the screen width minus the organization width minus 10 dp.
		imageParams.rightMargin = App.screen_width - App.organizationWidth - dp2px(this,10);

		imageParams.height = App.organizationHeight;
		imageParams.gravity = Gravity.CENTER_HORIZONTAL;

		organizationForm.setLayoutParams(imageParams);
		organizationForm.setVisibility(View.VISIBLE);
		// The intro's top margin depends on the form's measured height, which is only known at
		// layout time, so it is computed before drawing. The listener is never removed, so it runs
		// before every draw, and it returns true so each draw proceeds.
		organizationForm.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				final ImageView organizationIntro = (ImageView) guideView.findViewById(R.id.my_organization_intro);
				final FrameLayout.LayoutParams introParams = (FrameLayout.LayoutParams) organizationIntro.getLayoutParams();
				introParams.topMargin = imageParams.topMargin - organizationForm.getHeight() - App.organizationHeight / 2;
				introParams.leftMargin = imageParams.leftMargin;
				introParams.rightMargin = imageParams.rightMargin;
				introParams.gravity = Gravity.CENTER_HORIZONTAL;
				organizationIntro.setLayoutParams(introParams);
				organizationIntro.setVisibility(View.VISIBLE);
				return true;
			}
		});
		guideView.findViewById(R.id.guide_my_organization_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuildCreateOrganizationActivity.this.finish();
			}
		});
		setContentView(guideView);
	}
}
