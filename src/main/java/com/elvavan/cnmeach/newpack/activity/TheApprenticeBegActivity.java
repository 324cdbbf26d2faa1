/*
 * Shows the user's pending apprentice applications in an expandable list, paging them in by
 * broadcasting range requests and drawing the replies that arrive as broadcasts. onCreate builds
 * the views, registers a receiver for the list, operation and count-changed actions, and then asks
 * for the first page. The result handlers replace or extend the shared apprentices list under its
 * lock, switch the load-more footer and the empty view, and remove entries by jid after agree or
 * refuse outcomes. The stored "apprentice" preference count is lowered or zeroed alongside and
 * broadcast again.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.ApprenticeAdapter;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.ToastManager;
import net.dalrira.ApprenticeApply;
import net.dalrira.BroadcastActions;

import java.util.ArrayList;

/**
 * 我的收徒申请
 */
public class TheApprenticeBegActivity extends TitleBarActivity {

	private ExpandableListView apprenticeList;

	private ApprenticeAdapter adapter;

	private View emptyView;

	private View footerView;

	Button loadMoreButton;

	/**
	 * Number of items requested per page; the end index is inclusive, so a start of 0 asks for
	 * items 0 to 19.
	 */
	private final int pageSize = 20;

	/**
	 * Backing list shared with the adapter; the handlers lock on it while changing it.
	 */
	private ArrayList apprentices = new ArrayList();

	private BroadcastReceiver receiver = new ApprenticeReceiver(
			TheApprenticeBegActivity.this);

	private View.OnClickListener actionClickListener = new ApprenticeClickListener2(
			TheApprenticeBegActivity.this);

	/**
	 * Saves the count before broadcasting the same value, so a listener that reads the preference
	 * sees the value carried in the extra.
	 */
	private void setApprenticeCount(int count) {
		App.preferences.putInt("apprentice", count);
		Intent intent = new Intent(BroadcastActions.ACTION_APPRENTICE_COUNT_CHANGED);
		intent.putExtra("count", count);
		sendBroadcast(intent);
	}

	private void initViews() {
		LayoutInflater mInflater = LayoutInflater
				.from(TheApprenticeBegActivity.this);
		setLeftImageMode(false);
		setLeftImage(R.drawable.theme_friends_add);
		setLeftClickListener(actionClickListener);
		apprenticeList = (ExpandableListView) findViewById(R.id.apprenticeList);
		emptyView = findViewById(R.id.emptyView);
		// Inflated without a parent so the footer can be removed from and added back to the list
		// as paging state changes.
		footerView = mInflater.inflate(R.layout.layout_load_more_footer, null);
		loadMoreButton = (Button) footerView
				.findViewById(R.id.loadMoreContent);
		apprenticeList.addFooterView(footerView);
		apprenticeList.setGroupIndicator(null);
		apprenticeList.setDivider(null);
		apprenticeList.setChildDivider(null);
		apprenticeList.setCacheColorHint(0x00000000);
		adapter = new ApprenticeAdapter(TheApprenticeBegActivity.this,
				apprentices);
		apprenticeList.setAdapter(adapter);
		loadMoreButton.setOnClickListener(new LoadMoreClickListener2(
				TheApprenticeBegActivity.this));
	}

	private void applyConfig() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_APPRENTICE_BEG_LIST_RESULT);
		filter.addAction(BroadcastActions.ACTION_APPRENTICE_BEG_OPERATE_RESULT);
		filter.addAction(BroadcastActions.ACTION_APPRENTICE_COUNT_CHANGED);
		registerReceiver(receiver, filter);
	}

	private void registerActions() {
		loadNextPage();
	}

	/**
	 * Requests the page that starts at the current size; with 20 items loaded it sends start 20
	 * and end 39. While offline it sends nothing and shows no progress indicator.
	 */
	final void loadNextPage() {
		if (App.isOnline()) {
			showLoadingProgress();
			int start = apprentices.size();
			Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_APPRENTICE_BEG_LIST);
			intent.putExtra("start", start);
			intent.putExtra("end", start + pageSize - 1);
			sendBroadcast(intent);
		}
	}

	/**
	 * Empties the list on screen and zeroes the stored count; used when a refuse result carries no
	 * jid.
	 */
	private void resetList() {
		apprentices.clear();
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(View.VISIBLE);
		setApprenticeCount(0);
	}

	private void showConfirmDialog() {
		ConfirmDialog dialog = new ConfirmDialog(
				TheApprenticeBegActivity.this, false, false, "",
				getString(R.string.he_why_delete_all_item_question));
		dialog.setIcon(R.drawable.title);
		dialog.setConfirmText(getString(R.string.APP_STRING_ACTIVITYS_MANAGER_DELETE_ALL));
		dialog.setConfirmListener(new DialogConfirmListener(TheApprenticeBegActivity.this,
				dialog));
		dialog.setCancelListener(new DialogCancelListener2(TheApprenticeBegActivity.this,
				dialog));
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Removes and returns the first entry whose user jid equals from, or returns null when from is
	 * empty or nothing matches. After a removal it lowers the stored count, with a floor of zero,
	 * and shows the empty view at zero. It also fetches a page if the list is now empty. For
	 * example, a stored count of 1 becomes 0 and the empty view appears.
	 */
	private ApprenticeApply fileNameOf(String from) {
		if (TextUtils.isEmpty(from)) {
			return null;
		}
		ApprenticeApply apply = null;
		synchronized (apprentices) {
			for (int index = 0; index < apprentices.size(); ++index) {
				apply = (ApprenticeApply) apprentices.get(index);

				if (from.equals(apply.getUser().getJid())) {
					apprentices.remove(index);
					adapter.notifyDataSetChanged();
					break;
				}

				// Reset so that a full scan with no match returns null instead of the last item
				// checked.
				apply = null;
			}
		}

		if (apply != null) {
			int count = App.preferences.getInt("apprentice") - 1;
			if (count < 0)
				count = 0;
			if (count < 1)
				emptyView.setVisibility(View.VISIBLE);

			if (apprentices.size() < 1) {
				loadNextPage();
			}

			setApprenticeCount(count);
		}

		return apply;
	}

	/**
	 * Draws a page reply: a start of 0 replaces the list, while any other start appends to it.
	 */
	private void handleImageResult(Intent intent) {
		int start = intent.getIntExtra("start", 0);
		int end = intent.getIntExtra("end", 0);

		ArrayList resultList = (ArrayList) intent.getSerializableExtra("beg_list");
		dismissLoadingProgress();
		loadMoreButton.setEnabled(true);

		if (start == 0) {
			synchronized (apprentices) {
				apprentices.clear();
			}
			adapter.notifyDataSetChanged();
		}

		apprenticeList.setVisibility(View.VISIBLE);

		if (resultList != null && resultList.size() > 0) {
			synchronized (apprentices) {
				apprentices.addAll(resultList);
			}
			adapter.notifyDataSetChanged();
		}

		// fewer items than requested means there is no further page
		int newSize = end - start + 1;
		// For start 20 and end 39 the reply should hold 20 items; 12 items remove the footer, and
		// a full 20 add it back if it was gone. A null list also removes it.
		if (resultList == null || newSize > resultList.size()) {
			apprenticeList.removeFooterView(footerView);
		} else if (apprenticeList.getFooterViewsCount() < 1) {
			apprenticeList.addFooterView(footerView);
		}

		// An empty list after the reply forces the stored count to 0.
		if (apprentices.size() < 1) {
			setApprenticeCount(0);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void handleDataResult(Intent intent) {
		String operate = intent.getStringExtra("operate");

		if ("agree".equals(operate)) {
			boolean success = intent.getBooleanExtra("success", false);
			String from = intent.getStringExtra("jid");
			if (success) {
				fileNameOf(from);
			} else {
				String errorCode = intent.getStringExtra("errorCode");
				// The "814" code only shows a toast and keeps the entry. The "815" code removes
				// the entry and puts its nickname in the toast, which appears only if the entry
				// was found.
				if ("814".equals(errorCode)) {
					ToastManager.getInstance().showToast(
							getString(R.string.can_not_add_two_master));
				} else if ("815".equals(errorCode)) {
					ApprenticeApply apply = fileNameOf(from);
					if (apply != null) {
						String errorName = String
								.format(getString(R.string.can_not_add_this_beg),
										apply.getUser().getNick());
						ToastManager.getInstance().showToast(errorName);
					}
				}
			}
		} else if ("refuse".equals(operate)) {
			String from = intent.getStringExtra("jid");
			if (!TextUtils.isEmpty(from)) {
				fileNameOf(from);
			} else {
				// A refuse with no jid applies to every entry, so the whole list is cleared.
				resetList();
			}
		}
	}

	/**
	 * For a positive count it asks again from 0 to size+1, for example end 6 with 5 items loaded,
	 * but only when connected and logged in. Otherwise it returns before touching the footer. The
	 * footer comes back when the count is larger than the number of loaded items.
	 */
	private void handleActionResult(Intent intent) {
		int count = intent.getIntExtra("count", 0);
		if (count > 0) {
			if (App.isConnected() && App.isLoggedIn()) {
				Intent request = new Intent(BroadcastActions.ACTION_REQUEST_APPRENTICE_BEG_LIST);
				request.putExtra("start", 0);
				request.putExtra("end", apprentices.size() + 1);
				sendBroadcast(request);
				showLoadingProgress();
			} else {
				return;
			}
		}

		if (count > apprentices.size()) {
			if (apprenticeList.getFooterViewsCount() < 1) {
				apprenticeList.addFooterView(footerView);
			}
		}
	}

	@Override
	public void finish() {
		// finish and onDestroy both unregister the receiver, so the second call finds it already
		// gone; the catch absorbs the exception that call throws.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(TheApprenticeBegActivity.this,
				"TheApprenticeBegActivity");
		inflateCustomView(R.layout.activity_apprentice_beg_list);
		setTitleRes(R.string.user_master_apprentice_mine);
		// The views and adapter must exist before the receiver is registered and the first page is
		// requested, because the handlers use the adapter and the footer.
		initViews();
		applyConfig();
		registerActions();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item opens the delete-all confirmation; the menu holds only the clear entry
		// added below.
		showConfirmDialog();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared each time so the clear entry is not added again on every preparation.
		menu.clear();
		menu.add(getString(R.string.contact_search_clear_btn_text));
		return super.onPrepareOptionsMenu(menu);
	}
}
