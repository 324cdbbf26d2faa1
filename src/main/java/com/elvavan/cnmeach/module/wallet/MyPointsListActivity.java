/*
 * Shows the user's points records as a paged list and lets the user clear them, talking to the
 * rest of the app only through broadcasts. onCreate builds the views, registers historyReceiver
 * and broadcasts a request for the first page. The receiver appends each returned page to the
 * gifts list that the adapter shares, and it moves startIndex forward only when a full page
 * arrives. The clear button and menu item 2 both open a confirmation dialog, which broadcasts a
 * clear request. The clear-result broadcast then empties the list. The receiver is unregistered in
 * finish.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;

import java.util.ArrayList;

import net.dalrira.Gifts;

public class MyPointsListActivity extends TitleBarActivity {
	private ListView listView;
	private Button clearButton;
	private View footerView;
	private Button footerButton;
	private RelativeLayout footerLayout;
	/**
	 * The same list object is handed to the adapter in initViews, so any addAll or clear here must
	 * be followed by adapter.notifyDataSetChanged to redraw the rows and recompute the date
	 * headers.
	 */
	private ArrayList<Gifts> gifts = new ArrayList<Gifts>();
	private MyPointsListAdapter adapter = null;
	private ImageView backButton;
	private final String tag = "MyPointsListActivity";
	/**
	 * Index of the first record of the next page to request; it only grows, by pageSize per full
	 * page received.
	 */
	private int startIndex = 0;
	private int pageSize = 20;
	/**
	 * True when the last page was full, which is what makes the footer's load-more row visible.
	 */
	private boolean hasMore = false;

	/**
	 * Handles both the page result and the clear result; registered for exactly these two actions
	 * in registerReceivers.
	 */
	private BroadcastReceiver historyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Events.NOTIFY_UI_GET_MY_POINTS_LIST)) {
				dismissLoadingProgress();
				ArrayList<Gifts> list = new ArrayList<Gifts>();
				// With no "list" extra the empty list is kept, so nothing is appended and hasMore
				// becomes false.
				if (intent.getSerializableExtra("list") != null) {
					list = (ArrayList<Gifts>) intent.getSerializableExtra("list");
				}

				// A full page is taken to mean more may follow. For example, from startIndex 0 a
				// page of 20 sets startIndex to 20 and shows the footer, while a page of 7 leaves
				// startIndex at 0 and hides it.
				if (list != null && (list.size() == pageSize)) {
					hasMore = true;
					startIndex += pageSize;
				} else {
					hasMore = false;
				}

				gifts.addAll(list);
				adapter.notifyDataSetChanged();
				// The no-data view shows only when no rows are loaded at all. An empty later page
				// keeps the rows and hides the footer, as hasMore is then false.
				if (gifts.size() != 0) {
					clearButton.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					findViewById(R.id.rly_gift_list_nodata).setVisibility(View.GONE);
					if (hasMore) {
						footerLayout.setVisibility(View.VISIBLE);
					} else {
						footerLayout.setVisibility(View.GONE);
					}
				} else {
					findViewById(R.id.rly_gift_list_nodata).setVisibility(View.VISIBLE);
				}
			} else if (action.equals(Events.NOTIFY_UI_CLEAR_MY_POINTS_LIST_RESULT)) {
				// Empties the shared list and shows the no-data view; startIndex and hasMore are
				// left as they were.
				gifts.clear();
				adapter.notifyDataSetChanged();
				clearButton.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.INVISIBLE);
				findViewById(R.id.rly_gift_list_nodata).setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Views and adapter are built before the receiver is registered so a reply always finds them,
	 * and the receiver is registered before the first request so its reply is not missed.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setTitleBarActivityContentView(R.layout.gift_list);
		initViews();
		registerReceivers();
		requestHistory();
	}

	private void initViews() {
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		setCenterTextViewMessage(R.string.subscribe_title_points);

		backButton = (ImageView) findViewById(R.id.back);
		setupView(findViewById(R.id.back));
		listView = (ListView) findViewById(R.id.gift_list);
		clearButton = (Button) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(this);
		clearButton.setVisibility(View.INVISIBLE);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(createFooterView());

		adapter = new MyPointsListAdapter(gifts, this);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);

		backButton.setOnClickListener(backClickListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_MY_POINTS_LIST);
		filter.addAction(Events.NOTIFY_UI_CLEAR_MY_POINTS_LIST_RESULT);
		registerReceiver(historyReceiver, filter);
	}

	/**
	 * Silently does nothing when offline or logged out, so the dialog closes with no visible
	 * result.
	 */
	private void requestClearHistory() {
		if (!App.isNetAviable()) {
			return;
		}

		if (!App.isLogined()) {
			return;
		}

		Intent intent = new Intent(Events.ACTION_REQUEST_CLEAR_MY_POINTS_HISTORY);
		sendBroadcast(intent);
	}

	private void requestHistory() {
		if (!App.isNetAviable()) {
			return;
		}

		if (!App.isLogined()) {
			return;
		}

		// Requests a half-open range of pageSize records, for example startIndex 20 sends
		// startIndex 20 and endIndex 40; the progress shown here is dismissed by the receiver or
		// in onStop.
		Intent intent = new Intent(Events.ACTION_REQUEST_MY_POINTS_HISTORY);
		intent.putExtra("startIndex", startIndex);
		intent.putExtra("endIndex", startIndex + pageSize);

		sendBroadcast(intent);
		showLoadingProgress();
	}

	/**
	 * Attached only to the back image in initViews; the clear button is wired to the activity's
	 * own onClick instead.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.clear_button:
				showClearDialog();
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 2 is the one onOptionsItemSelected matches to open the clear dialog.
		menu.add(0, 2, 2, getResources().getString(R.string.gift_clear));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2) {
			showClearDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	protected void onResume() {
		setupView(findViewById(R.id.back));
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		// Dismissed here so a loading indicator from a pending request does not outlive the
		// visible screen.
		dismissLoadingProgress();
		super.onStop();
	}

	@Override
	public void finish() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is guarded in case finish runs more than once.
		try {
			unregisterReceiver(historyReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	protected void onStart() {
		super.onStart();
	}

	/**
	 * Receives clicks from clearButton, which was given this activity as its listener in
	 * initViews.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.clear_button:
			showClearDialog();
			break;
		}
	}

	private void showClearDialog() {
		// Picks one of two dialog implementations by a global flag. In both, confirming dismisses
		// the dialog and then sends the clear request, and the list is emptied only later, when
		// the result broadcast arrives.
		if(!App.isUseNewDialog){	
			final AlertDialogUtil dialog = new AlertDialogUtil(this,true,false,getString(R.string.difflogin_dialog_text),getString(R.string.dialog_message_clear_points));
			dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialogInterface, int which) {
					dialog.dismissDialog();
					requestClearHistory();
					
				}
			});
			
			dialog.setPostiveButtonName(getString(R.string.hellomeach_dialog_comfire));
			dialog.setNegativeButtonName(getString(R.string.chat_content_board_txt_cancel));
			dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialogInterface, int which) {
					dialog.dismissDialog();
					
				}
			});
			dialog.showDialog();
		}else {
			final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
			creator.setMessage(getString(R.string.dialog_message_clear_points));
			creator.setTitle(getString(R.string.difflogin_dialog_text));

			// The left key is the confirm action here; no other key listener is set, so the
			// remaining key only relies on the creator's default behaviour.
			creator.setLeftKeyListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					creator.dismissDialog();
					requestClearHistory();
				}
			});
			creator.showDialog();
		}
	}

	private View createFooterView() {
		footerView = LayoutInflater.from(this).inflate(R.layout.footer, null);
		footerButton = (Button) footerView.findViewById(R.id.btn_more);
		footerLayout = (RelativeLayout) footerView.findViewById(R.id.layout_more);
		// Starts hidden until the receiver sees a full page; the button then requests the next
		// page from the already advanced startIndex.
		footerLayout.setVisibility(View.GONE);
		footerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestHistory();
			}
		});
		return footerView;
	}
}
