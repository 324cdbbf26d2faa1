/*
 * Shows a menu of three table rows for the chat, all-dynamic and my-dynamic backgrounds, and opens
 * the matching screen when a row is chosen. typeList holds one type constant per row in the order
 * the rows are added. onItemSelected maps the chosen row index through that list to
 * ChatSceneActivity, or to HomeDynamicActivity with a "type" extra of 0 or 1. onCreate calls
 * setUpPage, which sets up the title bar, inflates the layout and then builds the rows. The left
 * title-bar button finishes the page.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.TableClickListener;
import com.caltenor.view.tableview.TableItemCell;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;

import java.util.ArrayList;

public class PersonalityDecorateActivity extends TitleBarActivity implements OnClickListener, TableClickListener {

	private ALTableView tableView;
	private ALBasicListItem firstItem;
	private ALBasicListItem secondItem;
	private ALBasicListItem thirdItem;
	/**
	 * These values are the case labels in onItemSelected, so they must stay distinct.
	 */
	private final int chatType = 1;
	private final int dynamicAllType = 2;
	private final int dynamicMineType = 3;

	/**
	 * Parallel to the table rows: the row at position i has type typeList.get(i). For example, row
	 * 2 gives dynamicMineType, which opens HomeDynamicActivity with type 1.
	 */
	private ArrayList typeList = new ArrayList();

	/**
	 * Each row is added to the table and its type to typeList in the same step, which keeps the
	 * two in the same order. commit comes after all three rows are added.
	 */
	private void initViews() {

		tableView = (ALTableView) findViewById(R.id.table);
		tableView.setClickListener(this);

		firstItem = new ALBasicListItem(this);
		firstItem.titleView.setTextColor(getResources().getColor(R.color.white));
		firstItem.titleView.setText(R.string.item_desc_chat_bg);
		firstItem.setChevronImg(R.drawable.ic_white_chevron);
		TableItemCell cell1 = new TableItemCell(firstItem);
		tableView.addItem(cell1);
		typeList.add(chatType);

		secondItem = new ALBasicListItem(this);
		secondItem.titleView.setTextColor(getResources().getColor(R.color.white));
		secondItem.titleView.setText(R.string.item_desc_dynamic_bg);
		secondItem.setChevronImg(R.drawable.ic_white_chevron);
		TableItemCell cell2 = new TableItemCell(secondItem);
		tableView.addItem(cell2);
		typeList.add(dynamicAllType);

		thirdItem = new ALBasicListItem(this);
		thirdItem.titleView.setTextColor(getResources().getColor(R.color.white));
		thirdItem.titleView.setText(R.string.item_desc_my_dynamic_bg);
		thirdItem.setChevronImg(R.drawable.ic_white_chevron);
		TableItemCell cell3 = new TableItemCell(thirdItem);
		tableView.addItem(cell3);
		typeList.add(dynamicMineType);

		tableView.commit();

	}

	@Override
	public void onItemSelected(int sel) {

		int type = (Integer) typeList.get(sel);
		Intent intent = null;
		switch (type) {
		case chatType:
			intent = new Intent(this, ChatSceneActivity.class);
			break;
		case dynamicAllType:
			intent = new Intent(this, HomeDynamicActivity.class);
			intent.putExtra("type", 0);
			break;
		case dynamicMineType:
			intent = new Intent(this, HomeDynamicActivity.class);
			intent.putExtra("type", 1);
			break;
		}
		if (intent != null)
			openActivity(intent);
	}

	@Override
	protected void setUpPage(View view) {
		super.setUpPage(view);

		App.registerActivity(this, this.getClass().getSimpleName());
		setAttachment(TitleBarMode.NON);
		inflateCustomView(R.layout.activity_personality_decorate);
		setTitleRes(R.string.decorate_personality);
		setLeftImageMode(false);
		setLeftHidden(true);
		setLeftClickListener(this);

		initViews();

	}

	@Override
	public void onClick(View view) {
		view.getId();
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setUpPage is given null for its view argument here.
		setUpPage(null);
		setSlidable(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}





}
