/*
 * A title bar with side buttons, a title, a subtitle and two tabs. The left tab starts selected.
 * Tapping the unselected tab swaps the tab text colors and backgrounds, updates selectedTab, and
 * passes the new index (0 for left, 1 for right) to the listener. The listener is optional and is
 * set by assigning the public field.
 */
package com.elvavan.cnmeach.branch.view;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.alutils.res.ColorUtil;

public class RadioTitleBar extends RelativeLayout implements View.OnClickListener {

	private LayoutInflater inflater;
	public ImageButton leftButton, rightButton;
	public TextView titleText, leftTabText, rightTabText, subtitleText, leftTabHint, rightTabHint;
	public Button actionButton;
	private View leftTab, rightTab;
	/**
	 * 0 means the left tab is selected and 1 the right; only onClick changes it.
	 */
	private int selectedTab = 0;
	private Context context;
	public TabSwitchListener listener;

	public RadioTitleBar(Context context) {
		super(context);
		initView(context);
	}

	public RadioTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.radiotitlebar, this);
		leftButton = (ImageButton) findViewById(R.id.leftButton);
		rightButton = (ImageButton) findViewById(R.id.rightButton);
		actionButton = (Button) findViewById(R.id.actionButton);
		titleText = (TextView) findViewById(R.id.titleText);
		leftTabText = (TextView) findViewById(R.id.newFriendCountTxt);
		rightTabText = (TextView) findViewById(R.id.tv_right_tab);
		leftTabHint = (TextView) findViewById(R.id.leftTabHint);
		rightTabHint = (TextView) findViewById(R.id.rightTabHint);
		subtitleText = (TextView) findViewById(R.id.subtitleText);
		leftTab = findViewById(R.id.leftTab);
		rightTab = findViewById(R.id.rightTab);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		// The initial colors match selectedTab's starting value of 0. The tab backgrounds keep
		// whatever the layout gives them until the first switch.
		leftTabText.setTextColor(ColorUtil.getColor(context, R.color.tab_selected));
		rightTabText
				.setTextColor(ColorUtil.getColor(context, R.color.tab_not_selected));
	}

	public void setTabTitles(String left, String right) {
		leftTabText.setText(left);
		rightTabText.setText(right);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.leftTab:
			// Tapping the tab that is already selected does nothing and sends no callback, so the
			// listener only hears about real switches.
			if (selectedTab != 0) {
				selectedTab = 0;
				// Each selection uses its own pair of drawables: the left choice gives full and
				// half lines, and the right choice gives a full right line and a half-full left
				// line.
				leftTab.setBackgroundResource(R.drawable.tab_line_full_2);
				leftTabText.setTextColor(ColorUtil.getColor(context, R.color.tab_selected));
				rightTabText.setTextColor(ColorUtil.getColor(context, R.color.tab_not_selected));
				rightTab.setBackgroundResource(R.drawable.tab_line_half);
				if(listener != null){
					listener.onTabSwitched(0);
				}
			}
			break;
		case R.id.rightTab:
			if (selectedTab != 1) {
				selectedTab = 1;
				rightTabText.setTextColor(ColorUtil.getColor(context, R.color.tab_selected));
				leftTabText.setTextColor(ColorUtil.getColor(context, R.color.tab_not_selected));
				rightTab.setBackgroundResource(R.drawable.tab_line_full_right);
				leftTab.setBackgroundResource(R.drawable.tab_line_half_full);
				if(listener != null){
					listener.onTabSwitched(1);
				}
			}
			break;

		default:
			break;
		}
	}

	public void setRightImg(int res) {
		// Guards against a layout without rightButton, in which case the call is ignored.
		if(rightButton != null){
			rightButton.setImageResource(res);
		}
	}

}
