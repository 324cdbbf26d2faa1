/*
 * Shows a paged list of the user's consumption records, grouped under date headers and filtered by
 * record type. onCreate reads the "isYuanbao" flag, registers a receiver for record results and
 * changes, and sends the first request for type "all"; it then builds the filter popup and the
 * load-more footer. Each request broadcast carries the type and a start/end index window.
 * registerActions renders recordPages into rows and appends the footer while hasMore is set. The
 * receiver, handler and click listeners work on the shared fields startIndex, pageSize, hasMore,
 * loading and recordType, and a menu item clears the records after a confirmation dialog.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.PopupHelper;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.ConsumptionRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyConsumptionRecords extends TitleBarActivity {
	private final String pageName = "MyConsumptionRecords";
	private final int refreshInterval = 30000;
	private SimpleDateFormat dateFormat = null;

	ScrollView recordsScroll;
	LinearLayout recordsList;
	private LinearLayout filterContainer;
	private TextView filterLabel;
	private ImageButton menuButton;
	private Button loadMoreButton;
	View footerView;
	private RelativeLayout footerContent;
	/**
	 * List of pages, each an ArrayList of ConsumptionRecord; null or empty pages are skipped when
	 * rendering.
	 */
	ArrayList recordPages;
	/**
	 * The page being rendered; addRecordView reads rows from it by index.
	 */
	ArrayList currentRecords;
	String recordType = "all";
	/**
	 * Start of the request window; the window ends at startIndex + pageSize, so the first request
	 * sends 0 and 20.
	 */
	int startIndex = 0;
	int pageSize = 20;
	boolean hasMore = false;
	boolean loading = false;
	TextView emptyText;

	/**
	 * Sent with every request, and also trims the filter popup.
	 */
	boolean isYuanbao = false;

	/**
	 * Needs dateFormat, which onCreate creates only after initViews has sent the first request.
	 */
	private String formatDate(long paramLong) {
		return dateFormat.format(new Date(paramLong));
	}

	/**
	 * type selects the row shape. -1 hides the divider and falls through into 0, which puts a
	 * header with the record's date before the row. 1 hides the divider without a header. Any
	 * other value, such as 2, gives a plain row with its divider. The name and amount come from
	 * currentRecords at index.
	 */
	private void addRecordView(int type, int index) {
		com.elvavan.cnmeach.view.RecordItemView line = new com.elvavan.cnmeach.view.RecordItemView(
				this);

		com.elvavan.cnmeach.view.RecordDateView header = null;
		switch (type) {
		case -1:
			line.divider.setVisibility(View.GONE);
		case 0:
			header = new com.elvavan.cnmeach.view.RecordDateView(this);
			header.dateText.setText(formatDate(((ConsumptionRecord) currentRecords
					.get(index)).getDate().getTime()));
			break;
		case 1:
			line.divider.setVisibility(View.GONE);
			break;
		}
		line.nameText.setText(((ConsumptionRecord) currentRecords.get(index))
				.getName());
		line.amountText.setText(((ConsumptionRecord) currentRecords.get(index))
				.getAmount());
		if (header != null) {
			recordsList.addView(header);
		}
		recordsList.addView(line);
	}

	/**
	 * Lays out one page as a group. A single record uses -1 (header, no divider). For count 3 the
	 * calls are (0,0) header plus divided row, (2,1) divided row, and (1,2) last row without
	 * divider. count must be at least 1 because the default branch reads index 0; registerActions
	 * calls this only for non-empty pages.
	 */
	private void addRecordRows(int count) {
		switch (count) {
		case 1:
			addRecordView(-1, 0);
			break;
		default:
			addRecordView(0, 0);
			for (int i = 1; i < count - 1; i++)
				addRecordView(2, i);
			addRecordView(1, count - 1);
			break;
		}
	}

	/**
	 * Unregisters after the superclass finish; onDestroy tries again, and a failure there is only
	 * logged.
	 */
	@Override
	public void finish() {
		super.finish();
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	PopupWindow filterPopup;

	private void initViews() {
		setLeftImageMode(false);
		setAttachment(TitleBarMode.NON);
		setLeftHidden(true);
		setTitleRes(R.string.label_title_my_consumption);
		findViewById(R.id.back_btn).setOnClickListener(this);
		emptyText = ((TextView) findViewById(R.id.empty_hint));

		filterContainer = (LinearLayout) findViewById(R.id.lay_filter);
		filterLabel = (TextView) findViewById(R.id.filter_label);
		menuButton = (ImageButton) findViewById(R.id.menu_button);
		recordsScroll = (ScrollView) findViewById(R.id.scroll);
		menuButton.setOnClickListener(this);
		filterContainer.setOnClickListener(this);
		updateTitleView(findViewById(R.id.back_btn));

		IntentFilter filter = new IntentFilter(
				BroadcastActions.ACTION_CONSUMPTION_RECORDS_RESULT);
		filter.addAction(BroadcastActions.ACTION_CONSUMPTION_RECORDS_CHANGED);
		// Registered before the request below goes out, so no result can arrive while the receiver
		// is missing.
		registerReceiver(updateReceiver, filter);

		recordsList = (LinearLayout) findViewById(R.id.records_list);
		recordType = "all";
		requestRecords();
	}

	/**
	 * Maps recordType to the filter label; a type other than the four known ones leaves the label
	 * unchanged.
	 */
	final void applyConfig() {
		if (recordType.equals("all"))
			filterLabel.setText(getString(R.string.label_title_my_consumption));
		else if (recordType.equals("consume"))
			filterLabel.setText(getString(R.string.label_title_my_consumption_consume));
		else if (recordType.equals("charge"))
			filterLabel.setText(getString(R.string.label_title_my_consumption_charge));
		else if (recordType.equals("award"))
			filterLabel.setText(getString(R.string.label_title_my_consumption_award));
	}

	final void registerActions() {
		// The footer is removed first and added back last, so it stays below all record rows while
		// hasMore is set.
		recordsList.removeView(footerView);
		for (int i = 0; i < recordPages.size(); i++)
			if ((this.currentRecords = ((ArrayList) this.recordPages.get(i))) != null) {
				if (this.currentRecords.size() > 0) {
					addRecordRows(this.currentRecords.size());
				}
			}
		if (hasMore)
			this.recordsList.addView(this.footerView);
	}

	private BroadcastReceiver updateReceiver = new RecordsReceiver(this);

	/**
	 * Offline nothing is sent; with a blank recordType the loading indicator is shown but no
	 * request is broadcast.
	 */
	final void requestRecords() {
		if (App.isOnline()) {
			showLoading();
			if (!StringUtils.isBlank(recordType)) {
				Intent intent = new Intent(
						BroadcastActions.ACTION_REQUEST_CONSUMPTION_RECORDS);
				intent.putExtra("yuanbao", isYuanbao);
				intent.putExtra("type", recordType);
				intent.putExtra("startIndex", startIndex);
				intent.putExtra("endIndex", startIndex + pageSize);
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * Restores the first-page window (0, 20) and clears hasMore and loading.
	 */
	final void resetPaging() {
		startIndex = 0;
		pageSize = 20;
		hasMore = false;
		loading = false;
	}

	/**
	 * Runs after the first request is sent; registerActions removes and re-adds footerView, so it
	 * depends on this having run.
	 */
	private View initFooter() {
		footerView = LayoutInflater.from(this).inflate(R.layout.load_footer,
				null);
		loadMoreButton = ((Button) footerView
				.findViewById(R.id.loadmore_button));
		footerContent = ((RelativeLayout) footerView
				.findViewById(R.id.lay_progress));
		loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
		return footerView;
	}

	/**
	 * The inflated view is kept in filterView; the PopupWindow itself is created lazily on the
	 * first filter click.
	 */
	private void initFilterPopup() {
		View view = App.inflater.inflate(R.layout.report_filter_popup, null);
		filterView = view;

		FrameLayout allButton = ((FrameLayout) view
				.findViewById(R.id.item_all));
		FrameLayout consumeButton = ((FrameLayout) view
				.findViewById(R.id.item_consume));
		FrameLayout rechargeButton = ((FrameLayout) view
				.findViewById(R.id.item_recharge));
		FrameLayout awardButton = ((FrameLayout) view
				.findViewById(R.id.item_award));

		// In yuanbao mode the recharge item is hidden, and the award item takes the bottom
		// background with 12 px of bottom padding.
		if (isYuanbao) {
			rechargeButton.setVisibility(View.GONE);
			awardButton.setBackgroundResource(R.drawable.bg_btm);
			awardButton.setPadding(0, 0, 0, 12);
		}
		allButton.setOnClickListener(new FilterAllClickListener(this));
		consumeButton.setOnClickListener(new FilterConsumeClickListener(this));
		rechargeButton.setOnClickListener(new FilterChargeClickListener(this));
		awardButton.setOnClickListener(new FilterAwardClickListener(this));
	}

	@Override
	public void onClick(View paramView) {
		super.onClick(paramView);
		switch (paramView.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.lay_filter:
			if (filterPopup == null) {
				filterPopup = PopupHelper.createPopup(this,
						filterView);
			}
			// Shown as a drop-down anchored to the filter container, offset 80 px left and 10 px
			// down.
			filterPopup.showAsDropDown(filterContainer, -80, 10);
			break;
		default:
			break;
		}

	}

	private View filterView;
	private static final int MENU_CLEAR_RECORDS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, pageName);
		inflateCustomView(R.layout.traffic_report);

		// Read before initViews, because the first request already carries it.
		isYuanbao = getIntent().getBooleanExtra("isYuanbao", false);
		initViews();
		setupTitleBar();

		dateFormat = new SimpleDateFormat(
				"yyyy/MM/dd");

		initFilterPopup();
		initFooter();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Group 0, item id MENU_CLEAR_RECORDS, order 2.
		menu.add(0, MENU_CLEAR_RECORDS, 2,
				getResources().getString(R.string.menu_clear_record));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_CLEAR_RECORDS) {
			onClearMenuClicked();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clearing is offered only while online; offline the menu item does nothing.
	 */
	private void onClearMenuClicked() {
		if (App.isOnline()) {
			showClearConfirmDialog();
		}
	}

	private void showClearConfirmDialog() {
		// App.newDialogStyle chooses between the older ConfirmDialog, which has positive and
		// negative buttons, and CommonDialog, which gets only a positive listener.
		if (!(App.newDialogStyle)) {
			ConfirmDialog dialog = new ConfirmDialog(this, true, false,
					getString(R.string.string_confirm_dialog_title_warning),
					getString(R.string.string_confirm_to_clear_records));
			dialog.setPositiveText(getString(R.string.string_confirm_positive_button));
			dialog.setPositiveListener(new ClearConfirmListener(this, dialog));
			dialog.setNegativeText(getString(R.string.string_confirm_negative_button));
			dialog.setNegativeListener(new ClearCancelListener(this, dialog));
			dialog.show();
		} else {
			com.elvavan.cnmeach.newpack.view.dialog.CommonDialog dialog = com.elvavan.cnmeach.newpack.view.dialog.CommonDialog
					.create(
							this,
							false);
			dialog.setTitleText(getString(R.string.string_confirm_dialog_title_warning));
			dialog.setMessage(getString(R.string.string_confirm_to_clear_records));
			dialog.setPositiveListener(new ClearDialogListener(this, dialog));
			dialog.show();
		}
	}

	@Override
	protected void onResume() {
		// The title view is refreshed before the superclass resume runs.
		updateTitleView(findViewById(R.id.back_btn));
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		super.onDestroy();
	}

	Handler handler = new RecordsHandler(this);
}
