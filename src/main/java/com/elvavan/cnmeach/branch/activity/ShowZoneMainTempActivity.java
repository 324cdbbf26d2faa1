/*
 * Shows a paged ranking of active show rooms together with the user's own room info, and lets the
 * user create a room. Each onResume clears the list and requests the first 20 rank entries plus
 * the home info. Load-more requests the next page from the list's startIndex and repeats the home
 * request. onListResponse appends rows and sets the rank text, while onZoneInfoResponse stores
 * zoneInfo, whose cost and level feed the create dialog.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.branch.adapter.ShowZoneAdapter;
import com.elvavan.cnmeach.branch.show.ShowManager;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.ToastManager;

import java.util.ArrayList;

import net.dalrira.CreateShowRoomInfo;
import net.dalrira.ShowMainZoneInfo;
import net.dalrira.UserInfo;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;

public class ShowZoneMainTempActivity extends BaseActivity implements PullRefreshAndLoadMoreView.RankViewLoadStateListener  {

	/**
	 * Starts as an empty object and is replaced by each successful home reply; showCreateDialog
	 * reads openJindou and openLevel from whichever one is current.
	 */
	ShowMainZoneInfo zoneInfo = new ShowMainZoneInfo();
	
	/**
	 * Builds the adapter over items, enables load-more, and hooks the back button, create button
	 * and info area to one click listener.
	 */
	@Override
	protected void setupView(View upView) {
		super.setupView(upView);

		listView = (PullRefreshAndLoadMoreView) findViewById(R.id.show_tab_active_list);
		adapter = new ShowZoneAdapter(items);
		listView.setAdapter(adapter);
		listView.updateLoadMoreState(true);
		listView.setLoadStateListener(this);

		listView.setDivider(null);
		listView.setDividerHeight(7);
		setViewOnclickListener(R.id.backbutton, itemClickListener);
		setViewOnclickListener(R.id.show_create_btn, itemClickListener);
		setViewOnclickListener(R.id.show_info_bg, itemClickListener);
	}

	/**
	 * Formats the room cost and required level from zoneInfo into the body text; both listeners
	 * receive the dialog itself.
	 */
	final void showCreateDialog() {
		String title = getResources().getString(R.string.show_zone_main_create_dlg_title);
		String body = String.format(getResources().getString(R.string.show_zone_main_create_dlg_body), zoneInfo.openJindou, zoneInfo.openLevel);

		ConfirmDialog dialog = ConfirmDialog.createConfirm(this, false);
		dialog.setTitleText(title);
		dialog.setContent(body);
		dialog.setTitleColor(getResources().getColor(R.color.red_text_color));
		dialog.setConfirmListener(new ShowCreateConfirmListener(this, dialog));
		dialog.setCancelListener(new ShowCreateCancelListener(this, dialog));
		dialog.setCancelEnabled(false);
		dialog.showDialog();
	}

	/**
	 * Offline it does nothing; otherwise it shows progress and sends a get request with no
	 * parameters for the home info.
	 */
	private void requestHome() {
		if (App.isNetAviable()) {

			showLoadingProgress();

			ArrayList<AlXmlTag> paramList = new ArrayList<AlXmlTag>();

			ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(paramList,
					"showinfo",
					"jabber:moblove:showinfo:home"));
		}
	}

	/**
	 * Sends the create request as a set with no parameters, showing progress; offline it does
	 * nothing.
	 */
	final void requestCreate() {
		if (App.isNetAviable()) {

			showLoadingProgress();

			ArrayList<AlXmlTag> paramList = new ArrayList<AlXmlTag>();

			ALXmlCreator.sendXmppRequest(ALXmlCreator.createSetIqXml(paramList,
					"showinfo",
					"jabber:moblove:showinfo:create"));
		}
	}

	/**
	 * On success it builds a UserInfo from the new room id and the user's own jid and nick. It
	 * shows the user's own rank, with "-1" replaced by the default text, and switches the info
	 * area to its opened form. Codes 871 and 874 share the no-VIP message and 875 and 876 have
	 * their own; other codes show nothing.
	 */
	@Override
	public void onCreateResponse(ALXmppEvent response) {
		super.onCreateResponse(response);

		dismissLoadingProgress();

		int code = response.getResponseCode();

		if (code == 0) {
			CreateShowRoomInfo result = (CreateShowRoomInfo) response.getData();

			ToastManager.getInstance().show(getString(R.string.show_zone_main_temp_succeed));

			UserInfo user = new UserInfo();

			user.showId = result.roomId;

			user.setJid(App.myVcard.getJid());
			user.setNick(App.myVcard.getNick());

			if (result.myRank.equals("-1")) {
				showText(R.id.show_info_text2, getString(R.string.show_zone_main_temp_default));
			} else {
				showText(R.id.show_info_text2, result.myRank);
			}

			zoneInfo.isHaveOpen = true;

			if (zoneInfo.isHaveOpen) {
				ShowManager.getInstance().updateUser(user);

				showView(R.id.show_info_text1);
				showView(R.id.show_info_text2);
				showText(R.id.show_info_text3, getString(R.string.show_zone_zone_info_view_request_zone));
			} else {
				hideView(R.id.show_info_text1);
				hideView(R.id.show_info_text2);
				showText(R.id.show_info_text3, getString(R.string.show_zone_zone_info_view_create_zone));
			}

		} else {
			switch (code) {
			case 871:
			case 874:
				ToastManager.getInstance().show(getString(R.string.show_zone_main_temp_no_vip));
				break;
			case 875:
				ToastManager.getInstance().show(getString(R.string.show_zone_main_temp_existed));
				break;
			case 876:
				ToastManager.getInstance().show(getString(R.string.show_zone_main_temp_reject));
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, this.getClass().getSimpleName());
		this.setContentRes(R.layout.show_zone_main_temp_activity);

		enableSldFinish(false);

		setupView((View) null);
	}

	private ArrayList items = new ArrayList();
	private ShowZoneAdapter adapter;
	public PullRefreshAndLoadMoreView listView;

	private final int PAGE_SIZE = 20;

	@Override
	protected void onResume() {
		super.onResume();

		// Clearing before requesting the first page keeps rows from repeating when the screen is
		// shown again, since onListResponse only appends.
		if (items != null) {
			items.clear();
			adapter.notifyDataSetChanged();
		}
		requestRank("active", 0, PAGE_SIZE);
		requestHome();
	}

	/**
	 * Sends a type tag and a page tag with start and count attributes, for example type "active",
	 * start 0 and count 20 for the first page.
	 */
	private void requestRank(String type, int startIndex, int count) {
		if (App.isNetAviable()) {
			showLoadingProgress();

			ArrayList<AlXmlTag> params = new ArrayList<AlXmlTag>();

			AlXmlTag p = new AlXmlTag("type");
			p.setText(type);

			params.add(p);

			p = new AlXmlTag("page");
			p.setAtt("start", "" + startIndex);
			p.setAtt("count", "" + count);

			params.add(p);

			ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(params,
					"showinfo",
					"jabber:moblove:showinfo:rank"));
		}
	}

	private View.OnClickListener itemClickListener = new ZoneItemClickListener(this);

	/**
	 * Ends progress and the list's loading state for any code. On success the rank text comes from
	 * strData1, with "-1" becoming the default text. New rows are appended and the reply's list is
	 * cleared after copying; the empty hint shows only when nothing has been loaded at all.
	 */
	@Override
	public void onListResponse(ALXmppEvent response) {
		super.onListResponse(response);

		dismissLoadingProgress();
		listView.onLoadCompleted();

		if (response.getResponseCode() == 0) {
			boolean hasResult = response.getBoolean();
			String message = response.getStrData1();

			listView.updateLoadMoreState(hasResult);

			ArrayList list = (ArrayList) response.getData();

			if (message.equals("-1")) {
				showText(R.id.show_info_text2, getString(R.string.show_zone_main_temp_default));
			} else {
				showText(R.id.show_info_text2, message);
			}

			if (list != null && list.size() > 0) {
				items.addAll(list);
				adapter.notifyDataSetChanged();
				list.clear();
			} else if (items.isEmpty()) {
				listView.showNoDataInfo(0, getString(R.string.show_zone_zone_info_empty_des));
			}
		}
	}

	/**
	 * Offline, the pending load is marked complete so the list does not stay in its loading state.
	 */
	@Override
	public void onLoadMore(PullRefreshAndLoadMoreView view) {
		if (App.isNetAviable()) {
			onLoadMore();
		} else {
			listView.onLoadCompleted();
		}
	}

	/** The list never asks for a refresh: it has no pull-down. */
	@Override
	public void onRefresh(PullRefreshAndLoadMoreView view) {
	}

	/**
	 * Fetches the next page from the list's startIndex and refreshes the home info with it.
	 */
	public void onLoadMore() {
		requestRank("active", listView.startIndex, PAGE_SIZE);
		requestHome();
	}

	/**
	 * Stores the home info. When a room exists it shows the rank texts with the view-room label;
	 * otherwise it hides them and shows the create label.
	 */
	@Override
	public void onZoneInfoResponse(ALXmppEvent response) {
		super.onZoneInfoResponse(response);

		dismissLoadingProgress();

		if (response.getResponseCode() == 0) {
			zoneInfo = (ShowMainZoneInfo) response.getData();

			if (zoneInfo.isHaveOpen) {
				showView(R.id.show_info_text1);
				showView(R.id.show_info_text2);
				showText(R.id.show_info_text3, getString(R.string.show_zone_zone_info_view_request_zone));
			} else {
				hideView(R.id.show_info_text1);
				hideView(R.id.show_info_text2);
				showText(R.id.show_info_text3, getString(R.string.show_zone_zone_info_view_create_zone));
			}
		}
	}
}
