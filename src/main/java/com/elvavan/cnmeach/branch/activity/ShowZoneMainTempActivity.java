package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.branch.adapter.ShowZoneAdapter;
import com.elvavan.cnmeach.branch.show.ShowManager;
import com.elvavan.cnmeach.branch.view.listview.PullLoadStateListener;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.ToastManager;

import java.util.ArrayList;

import net.dalrira.ShowResult;
import net.dalrira.ShowZoneInfo;
import net.dalrira.UserInfo;
import net.calnovan.NetResponse;
import net.calnovan.PacketFactory;
import net.calnovan.PacketSender;
import net.calnovan.RequestParam;

/**
 * Show-zone home. Pages the "active" ranking 20 at a time. The home request decides whether the
 * info panel offers to view or to create a zone.
 */
public class ShowZoneMainTempActivity extends BaseActivity implements PullLoadStateListener  {

	ShowZoneInfo zoneInfo = new ShowZoneInfo();
	
	@Override
	protected void setupViews(View upView) {
		super.setupViews(upView);

		listView = (PullRefreshAndLoadMoreView) findViewById(R.id.show_tab_active_list);
		// The adapter is bound to items, so appending to items and notifying refreshes the list.
		adapter = new ShowZoneAdapter(items);
		listView.setAdapter(adapter);
		listView.initLoadMore();
		listView.setLoadStateListener(this);

		// With the divider removed, the height of 7 leaves a blank gap between rows.
		listView.setDivider(null);
		listView.setDividerHeight(7);
		setClickListenerById(R.id.backbutton, itemClickListener);
		setClickListenerById(R.id.show_create_btn, itemClickListener);
		setClickListenerById(R.id.show_info_bg, itemClickListener);
	}

	/**
	 * Cost and days come from the latest zoneInfo, which holds only defaults until
	 * onZoneInfoResponse arrives. They are formatted as cost, then days.
	 */
	final void showCreateDialog() {
		String title = getResources().getString(R.string.show_zone_main_create_dlg_title);
		String body = String.format(getResources().getString(R.string.show_zone_main_create_dlg_body), zoneInfo.createCost, zoneInfo.createDays);

		ConfirmDialog dialog = ConfirmDialog.createConfirm(this, false);
		dialog.setTitleText(title);
		dialog.setContent(body);
		dialog.setTitleColor(getResources().getColor(R.color.red_text_color));
		dialog.setConfirmListener(new ShowCreateConfirmListener(this, dialog));
		dialog.setCancelListener(new ShowCreateCancelListener(this, dialog));
		dialog.setCancelEnabled(false);
		dialog.showDialog();
	}

	private void requestHome() {
		if (App.isConnected()) {

			showLoading();

			ArrayList<RequestParam> paramList = new ArrayList<RequestParam>();

			PacketSender.send(PacketSender.buildGetRequest(paramList,
					PacketFactory.getInstance().createPacket("jabber:moblove:showinfo:home"),
					"jabber:moblove:showinfo:home"));
		}
	}

	/**
	 * Sends no parameters. The reply is handled in onCreateResponse.
	 */
	final void requestCreate() {
		if (App.isConnected()) {

			showLoading();

			ArrayList<RequestParam> paramList = new ArrayList<RequestParam>();

			PacketSender.send(PacketSender.buildSetRequest(paramList,
					PacketFactory.getInstance().createPacket("jabber:moblove:showinfo:create"),
					"jabber:moblove:showinfo:create"));
		}
	}

	@Override
	public void onCreateResponse(NetResponse response) {
		super.onCreateResponse(response);

		dismissLoading();

		int code = response.getCode();

		if (code == 0) {
			ShowResult result = (ShowResult) response.getData();

			ToastManager.getInstance().showToast(getString(R.string.show_zone_main_temp_succeed));

			UserInfo user = new UserInfo();

			user.showId = result.showId;
			user.showName = result.showName;
			user.showLevel = result.showLevel;

			user.setJid(App.myInfo.getJid());
			user.setNick(App.myInfo.getNick());

			// Mirrors the new show into the local profile, starting its count at "0".
			App.myInfo.showId = result.showId;
			App.myInfo.showName = result.showName;
			App.myInfo.showLevel = result.showLevel;
			App.myInfo.showCount = "0";

			// A rank text of "-1" is shown as the default string instead.
			if (result.rankText.equals("-1")) {
				setTextById(R.id.show_info_text2, getString(R.string.show_zone_main_temp_default));
			} else {
				setTextById(R.id.show_info_text2, result.rankText);
			}

			// Set just before the check, so the first branch always runs after a successful
			// create.
			zoneInfo.hasShow = true;

			if (zoneInfo.hasShow) {
				ShowManager.getInstance().updateUser(user);

				showViewById(R.id.show_info_text1);
				showViewById(R.id.show_info_text2);
				setTextById(R.id.show_info_text3, getString(R.string.show_zone_zone_info_view_request_zone));
			} else {
				hideViewById(R.id.show_info_text1);
				hideViewById(R.id.show_info_text2);
				setTextById(R.id.show_info_text3, getString(R.string.show_zone_zone_info_view_create_zone));
			}

		} else {
			switch (code) {
			// 871 and 874 share the no-VIP message. Codes without a case show nothing.
			case 871:
			case 874:
				ToastManager.getInstance().showToast(getString(R.string.show_zone_main_temp_no_vip));
				break;
			case 875:
				ToastManager.getInstance().showToast(getString(R.string.show_zone_main_temp_existed));
				break;
			case 876:
				ToastManager.getInstance().showToast(getString(R.string.show_zone_main_temp_reject));
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, this.getClass().getSimpleName());
		this.setContentLayout(R.layout.show_zone_main_temp_activity);

		setSlideBackEnabled(false);

		setupViews((View) null);
	}

	private ArrayList items = new ArrayList();
	private ShowZoneAdapter adapter;
	public PullRefreshAndLoadMoreView listView;

	private final int PAGE_SIZE = 20;

	@Override
	protected void onResume() {
		super.onResume();

		// Cleared first because a resume reloads from index 0; otherwise the page would be
		// appended again.
		if (items != null) {
			items.clear();
		}
		requestRank("active", 0, PAGE_SIZE);
		requestHome();
	}

	private void requestRank(String type, int startIndex, int count) {
		if (App.isConnected()) {
			showLoading();

			ArrayList<RequestParam> params = new ArrayList<RequestParam>();

			RequestParam p = new RequestParam("type");
			p.setValue(type);

			params.add(p);

			p = new RequestParam("page");
			// Paging is sent as start and count attributes on a single "page" element.
			p.addAttribute("start", "" + startIndex);
			p.addAttribute("count", "" + count);

			params.add(p);

			PacketSender.send(PacketSender.buildGetRequest(params,
					PacketFactory.getInstance().createPacket("jabber:moblove:showinfo:rank"),
					"jabber:moblove:showinfo:rank"));
		}
	}

	private View.OnClickListener itemClickListener = new ZoneItemClickListener(this);

	@Override
	public void onListResponse(NetResponse response) {
		super.onListResponse(response);

		dismissLoading();
		// Resets the pull state on every reply, including failures.
		listView.reset();

		if (response.getCode() == 0) {
			boolean hasResult = response.hasMore();
			String message = response.getExtra();

			// hasMore decides whether scrolling can trigger another page.
			listView.setScrollListenerEnabled(hasResult);

			ArrayList list = (ArrayList) response.getData();

			if (message.equals("-1")) {
				setTextById(R.id.show_info_text2, getString(R.string.show_zone_main_temp_default));
			} else {
				setTextById(R.id.show_info_text2, message);
			}

			if (list != null && list.size() > 0) {
				// addAll copies the references before the response list is emptied, so items keeps
				// them.
				items.addAll(list);
				adapter.notifyDataSetChanged();
				list.clear();
			} else {
				listView.showMessage(0, getString(R.string.show_zone_zone_info_empty_des));
			}
		}
	}

	@Override
	public void onPullLoad(PullRefreshAndLoadMoreView paramPullRefreshView) {
		if (App.isConnected()) {
			onLoadMore();
		} else {
			listView.reset();
		}
	}

	@Override
	public void onLoadMore() {
		// The next page starts at listView.startIndex. Home info is refreshed with every page.
		requestRank("active", listView.startIndex, PAGE_SIZE);
		requestHome();
	}

	@Override
	public void onZoneInfoResponse(NetResponse response) {
		super.onZoneInfoResponse(response);

		dismissLoading();

		if (response.getCode() == 0) {
			// Replaces zoneInfo, which showCreateDialog reads for cost and days.
			zoneInfo = (ShowZoneInfo) response.getData();

			if (zoneInfo.hasShow) {
				showViewById(R.id.show_info_text1);
				showViewById(R.id.show_info_text2);
				setTextById(R.id.show_info_text3, getString(R.string.show_zone_zone_info_view_request_zone));
			} else {
				hideViewById(R.id.show_info_text1);
				hideViewById(R.id.show_info_text2);
				setTextById(R.id.show_info_text3, getString(R.string.show_zone_zone_info_view_create_zone));
			}
		}
	}
}
