/*
 * Shows a paged list of apprentices, either for the user passed in the intent or, with
 * isViewMyMates, for the signed-in user. Pages are requested by broadcast with an inclusive start
 * and end range. onApprenticeListResult merges each reply into the list that the adapter shares.
 * It advances nextStart and adds or removes the load-more footer depending on whether the page
 * came back full.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ActionCallback;
import com.elvavan.cnmeach.adapter.UserListAdapter;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import net.dalrira.BroadcastActions;
import net.dalrira.UserInfo;
import net.calnovan.NetResponse;

import java.util.ArrayList;

/**
 * 我的学徒,他的学徒 列表页面
 */
public class UserApprenticeActivity extends TitleBarActivity implements
		ActionCallback {

	private final String pageName = UserApprenticeActivity.class.getSimpleName();

	private UserInfo user;
	/**
	 * The same list object is handed to the adapter, so notifyDataSetChanged shows whatever has
	 * been added to or removed from it.
	 */
	ArrayList items = new ArrayList();
	private UserListAdapter adapter = null;
	private final int pageSize = 20;

	private ListView listView;
	Button loadMoreButton;
	private View footerView;
	boolean loading = false;
	// Offset of the next page on the server, counted before the signed-in user is removed.
	private int nextStart = 0;

	boolean viewMyMates = false;// 是否是查看我的学徒

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent data is read before the views are built and data is requested, since the title
		// and the request both use user and viewMyMates.
		this.readIntentData();
		this.initView((View) null);
		this.requestData();
	}

	@Override
	protected void readIntentData() {
		super.readIntentData();

		this.user = (UserInfo) getIntent().getSerializableExtra("user");
		this.viewMyMates = getIntent().getBooleanExtra("isViewMyMates", false);
	}

	@Override
	protected void initView(View convertView) {
		super.initView(convertView);
		App.addActivity(this, pageName);

		inflateCustomView(R.layout.activity_user_apprentice);
		setLeftImageMode(false);
		setAttachment(TitleBarMode.NON);
		setLeftHidden(true);

		this.initViews();

		registerReceivers();

		this.initListView();

	}

	private void initViews() {
		if (!viewMyMates) {
			// Even in my-mates mode user must be supplied, because requestData sends
			// user.getJid().
			this.setTitleLabel(String.format(
					getString(R.string.title_user_apprentice), user.getNickname()));
		} else {
			this.setTitleRes(R.string.title_my_apprentice);
		}

	}

	private void applyConfig() {
		footerView = LayoutInflater.from(this).inflate(
				R.layout.load_more_button, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.btn_load_more);
		// The footer is added before setAdapter is called in initListView; older Android versions
		// only accept footers that are added before the adapter is set.
		listView.addFooterView(footerView);

		loadMoreButton.setOnClickListener(new ApprenticeLoadMoreListener(this));
	}

	private void initListView() {
		this.listView = (ListView) this.findViewById(R.id.listview_new);

		adapter = new UserListAdapter(items, this);
		adapter.showDetail = false;

		this.adapter.setPageName(pageName);

		bindListView(listView);
		applyConfig();
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new ApprenticeItemClickListener(this));

	}

	@Override
	public void onActionCallback() {
		loadData();
	}

	private void loadData() {
		this.hideLoading();
		// The loading indicator is hidden before resources are released.
		releaseResources();
	}

	@Override
	protected void registerReceivers() {
		super.registerReceivers();
	}

	@Override
	protected void unregisterReceivers() {
		super.unregisterReceivers();
	}

	@Override
	public void finish() {
		super.finish();
		releaseResources();
		unregisterReceivers();
	}

	@Override
	protected void requestData() {
		super.requestData();
		// When offline, nothing is requested and no loading indicator is shown.
		if (App.isOnline()) {
			this.showLoading();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.ACTION_GET_APPRENTICES);
			intent.putExtra("jid", user.getJid());
			int start = nextStart;
			intent.putExtra("start", start);
			// The range is inclusive and continues from what the server has already returned. For example, with
			// 40 items it asks for 40..59.
			intent.putExtra("end", start + pageSize - 1);
			sendBroadcast(intent);

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		loading = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApp(this).getPageTracker().setPageState(false, pageName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getApp(this).getPageTracker().setPageState(true, pageName);

	}

	/**
	 * 学徒列表回调
	 */
	@Override
	public void onApprenticeListResult(NetResponse response) {
		super.onApprenticeListResult(response);

		hideLoading();

		int start = response.getStart();
		// The response's end is the last index of the requested range, not a count of rows.
		int count = response.getEnd();

		if (listView.getVisibility() == View.GONE) {
			listView.setVisibility(View.VISIBLE);
		}

		loadMoreButton.setEnabled(true);

		// A reply for offset 0 means a first load, so earlier rows are dropped instead of being
		// appended to.
		if (start == 0) {
			items.clear();
		}

		ArrayList list = (ArrayList) response.getData();
		// With start 20 and 20 rows returned, nextStart becomes 40 even if the signed-in user is
		// then removed from the list.
		nextStart = start + (list == null ? 0 : list.size());
		if (list != null && list.size() > 0) {
			items.addAll(list);
			if (viewMyMates) {
				// remove drops only the first matching entry, as found by equals.
				if (items.contains(App.currentUser)) {
					items.remove(App.currentUser);
				}
			}

			adapter.notifyDataSetChanged();

			hasData = true;
		}

		// The no-data view is only ever shown here and is never hidden again.
		if (items.size() == 0) {
			this.findViewById(R.id.no_data_found).setVisibility(View.VISIBLE);
		}

		// 没有更多数据时移除底部加载按钮
		if (list == null || count - start + 1 > list.size()) {
			listView.removeFooterView(footerView);
		} else {
			// The footer is added back only when it is missing, which prevents a second copy.
			if (listView.getFooterViewsCount() < 1) {
				listView.addFooterView(footerView);
			}
		}
	}

}
