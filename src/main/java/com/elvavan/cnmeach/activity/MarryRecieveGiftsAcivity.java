/*
 * Lists the gifts received for a marriage. onCreate sets a plain title bar and registers a
 * receiver for the gifts-loaded, gift-result, gift-photo-loaded and gift-image-loaded actions. It
 * then reads the "jid" and "marryId" extras and builds the list adapter with five background
 * drawables; when online, it broadcasts a request for the marriage gifts and shows loading. The
 * receiver is unregistered in finish and again in onDestroy, where the drawables are recycled and
 * the adapter released. onStop and onDestroy report the page to App's page tracker with false and
 * true respectively.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.ReceivedGiftAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.data.model.PhotoInfo;
import com.elvavan.cnmeach.newpack.util.callback.HonorDataListener;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.util.DrawableUtil;
import net.dalrira.BroadcastActions;

import java.util.ArrayList;

public class MarryRecieveGiftsAcivity extends TitleBarActivity implements
		HonorDataListener {

	String pageName = "RecieveGiftsAcivity";
	ListView giftList;
	/**
	 * Raw list handed to the adapter at construction, so the adapter and this activity work on the
	 * same list.
	 */
	ArrayList gifts = new ArrayList();
	ReceivedGiftAdapter giftAdapter = null;
	private BitmapDrawable headerBackground;
	private BitmapDrawable itemBackground;
	private BitmapDrawable middleBackground;
	private BitmapDrawable bottomBackground;
	private BitmapDrawable singleBackground;
	private PhotoInfo photoInfo = null;
	/**
	 * Set when the launching intent carries no "jid"; jid is then null rather than its empty
	 * default.
	 */
	boolean missingJid = false;

	private String jid = "";

	private String marryId = "";

	private void initViews() {
		giftList = (ListView) findViewById(R.id.gift_list);
		giftAdapter = new ReceivedGiftAdapter(this, gifts,
				this);
		// The backgrounds must already be loaded, which is why onCreate calls initBitmaps before
		// initViews.
		giftAdapter.setBackgrounds(headerBackground, itemBackground,
				middleBackground, bottomBackground, singleBackground);
		giftAdapter.setPageName(pageName);
		giftAdapter.setJid(jid);
		giftAdapter.setPhotoInfo(photoInfo);
		giftAdapter.setEditable(false);
		giftList.setAdapter(giftAdapter);

		bindListView(giftList);

		setEmptyViewId(R.id.no_gift);
	}

	@Override
	public void initBitmaps() {
		// Loads the superclass's drawables first; recycleBitmaps mirrors this, so both sets are
		// created and released together.
		super.initBitmaps();
		headerBackground = DrawableUtil.loadDrawable(R.drawable.bd_top_bg);
		itemBackground = DrawableUtil.loadDrawable(R.drawable.bd_middle_item);
		middleBackground = DrawableUtil
				.loadDrawable(R.drawable.bd_middle_bg);
		bottomBackground = DrawableUtil.loadDrawable(
				R.drawable.bd_bottom_item);
		singleBackground = DrawableUtil.loadDrawable(
				R.drawable.panel_normal);
	}

	@Override
	public void recycleBitmaps() {
		super.recycleBitmaps();
		BitmapRecycler.recycle(headerBackground);
		BitmapRecycler.recycle(itemBackground);
		BitmapRecycler.recycle(middleBackground);
		BitmapRecycler.recycle(bottomBackground);
		BitmapRecycler.recycle(singleBackground);
	}

	private AdapterView.OnItemClickListener itemClickListener = new GiftItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAttachment(TitleBarMode.NON);
		setLeftHidden(true);
		setLeftImageMode(false);
		setTitleRes(R.string.label_recieve_gifts);

		App.registerActivity(this, pageName);
		inflateCustomView(R.layout.marry_recieve_gift);

		IntentFilter filter = new IntentFilter(
				BroadcastActions.ACTION_GIFTS_LOADED);
		filter.addAction(BroadcastActions.ACTION_GIFT_RESULT);
		filter.addAction(BroadcastActions.ACTION_GIFT_PHOTO_LOADED);
		filter.addAction(BroadcastActions.ACTION_GIFT_IMAGE_LOADED);
		registerReceiver(updateReceiver, filter);

		jid = getIntent().getStringExtra("jid");
		if (jid == null) {
			missingJid = true;
		}

		marryId = getIntent().getStringExtra("marryId");
		initBitmaps();
		initViews();
		// Offline, no request is sent and no loading indicator appears, so the list stays as
		// built.
		if (App.isOnline()) {
			Intent intent = new Intent(
					BroadcastActions.ACTION_REQUEST_MARRY_GIFTS);
			// jid may be null here when missingJid is set.
			intent.putExtra("jid", jid);
			intent.putExtra("marryId", marryId);
			sendBroadcast(intent);
			showLoading();
		}
	}

	/**
	 * Field initializers run when the activity object is constructed, so this receiver exists
	 * before onCreate registers it, even though it is declared below onCreate.
	 */
	private BroadcastReceiver updateReceiver = new GiftUpdateReceiver(this);

	@Override
	public void onDataChanged() {
	}

	@Override
	public void finish() {
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Covers a destroy without finish; if finish already unregistered, the exception is logged.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the receiver is unregistered, so no broadcast handled here arrives once the
		// drawables are recycled.
		recycleBitmaps();
		if (giftAdapter != null) {
			giftAdapter.release();
			giftAdapter = null;
		}
		// true is reported on destroy and false on stop, both under pageName.
		App.getInstance(this).getPageTracker().trackPage(true, pageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getInstance(this).getPageTracker().trackPage(false, pageName);
	}
}
