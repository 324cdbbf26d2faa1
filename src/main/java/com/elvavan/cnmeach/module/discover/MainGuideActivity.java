/*
 * Shows a two-step overlay guide. "Next" swaps the first panel for the second. "Skip" hides the
 * panels and another guide view, stores is_first_main_guide as false, and closes the screen. Both
 * panels consume every touch so the screen beneath cannot be reached while the guide is up.
 */
package com.elvavan.cnmeach.module.discover;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;

public class MainGuideActivity extends TitleBarActivity implements
		View.OnClickListener {

	private RelativeLayout mFirstLayout;
	private RelativeLayout mSecondLayout;
	private Button mVNextButton;
	private Button mVSkipButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(2131427389);
		
		mFirstLayout = (RelativeLayout)findViewById(R.id.rl_first_guide);
		mSecondLayout = (RelativeLayout)findViewById(R.id.rl_second_guide);
		mVNextButton = (Button)findViewById(R.id.btn_next);
		mVSkipButton = (Button)findViewById(R.id.btn_skip);
		
		mFirstLayout.setOnClickListener(this);
		mSecondLayout.setOnClickListener(this);
		mVNextButton.setOnClickListener(this);
		mVSkipButton.setOnClickListener(this);
		
		// Makes the panels focusable so they, not views underneath, take focus while shown.
		mFirstLayout.setFocusable(true);
		mSecondLayout.setFocusable(true);
		
		// Returning true marks every touch as handled, so touches stop at the panel and do not
		// reach what lies beneath.
		mFirstLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		mSecondLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons are handled; clicks on the panel layouts fall through the switch.
		switch (v.getId()) {
		case R.id.btn_skip:
			mFirstLayout.setVisibility(View.GONE);
			mSecondLayout.setVisibility(View.GONE);
			
			//关闭其他页面的引导页
			findViewById(R.id.ll_live_room_guide).setVisibility(View.GONE);
			
			// commit() writes the flag synchronously before finish(), so the guide is not shown
			// again on the next check of is_first_main_guide.
			App.settings.edit().putBoolean("is_first_main_guide", false).commit();
			finish();
			break;
		case R.id.btn_next:
			mFirstLayout.setVisibility(View.GONE);
			mSecondLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}
