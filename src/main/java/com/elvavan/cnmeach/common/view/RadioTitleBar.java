package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

/**
 * Title bar with a back button and two tabs in the middle (joined from the older
 * branch.view.RadioTitleBar). Tab 0 is the left one. A tap on the tab that is not selected
 * selects it and tells mTabChangeListener; setTabChange selects a tab without telling it, so a
 * pager can keep the tabs in step.
 */
public class RadioTitleBar extends RelativeLayout implements View.OnClickListener {

	public interface RadioTitleTabChangeListener {
		void onTabChanged(int index);
	}

	private static final int COLOR_SELECTED = Color.WHITE;
	private static final int COLOR_NOT_SELECTED = 0x99FFFFFF;

	public RadioTitleTabChangeListener mTabChangeListener;
	public ImageButton view_back;
	public FrameLayout fl_left;
	public ImageButton square_button;
	public Button btn_edit;
	public ImageView gif_ad;
	private TextView leftTab;
	private TextView rightTab;
	private View leftLine;
	private View rightLine;
	private int selectedTab = 0;

	public RadioTitleBar(Context context) {
		super(context);
		initView(context);
	}

	public RadioTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_radio_title_bar, this);
		view_back = (ImageButton) findViewById(R.id.view_back);
		fl_left = (FrameLayout) findViewById(R.id.fl_left);
		square_button = (ImageButton) findViewById(R.id.square_button);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		gif_ad = (ImageView) findViewById(R.id.gif_ad);
		leftTab = (TextView) findViewById(R.id.left_tag_text);
		rightTab = (TextView) findViewById(R.id.right_tag_text);
		leftLine = findViewById(R.id.radio_title_left_line);
		rightLine = findViewById(R.id.radio_title_right_line);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		showSelected();
	}

	public void setTabNames(String left, String right) {
		leftTab.setText(left);
		rightTab.setText(right);
	}

	/**
	 * Selects tab 0 or 1 without calling the listener; other values are ignored.
	 */
	public void setTabChange(int tab) {
		if (tab == 0 || tab == 1) {
			selectedTab = tab;
			showSelected();
		}
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	public void setRightImg(int res) {
		square_button.setImageResource(res);
		square_button.setVisibility(VISIBLE);
	}

	public void setLeftBackListenter(View.OnClickListener listener) {
		view_back.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		int tab = v == leftTab ? 0 : 1;
		if (tab != selectedTab) {
			selectedTab = tab;
			showSelected();
			if (mTabChangeListener != null) {
				mTabChangeListener.onTabChanged(tab);
			}
		}
	}

	private void showSelected() {
		leftTab.setTextColor(selectedTab == 0 ? COLOR_SELECTED : COLOR_NOT_SELECTED);
		rightTab.setTextColor(selectedTab == 1 ? COLOR_SELECTED : COLOR_NOT_SELECTED);
		leftLine.setVisibility(selectedTab == 0 ? VISIBLE : INVISIBLE);
		rightLine.setVisibility(selectedTab == 1 ? VISIBLE : INVISIBLE);
	}
}
