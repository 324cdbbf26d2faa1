package com.elvavan.cnmeach.common.view.gift;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elvavan.cnmeach.common.view.MoneyBannerView;

/**
 * The content of the plaza's flower and luck-heart pop-ups: the user's money at the top, the
 * choices (from the caller's adapter) in a grid under it. While a send is on its way the shared
 * loading spinner covers the grid; the adapters show it.
 */
public class BuyLuckPopWindow extends LinearLayout {

	/** The spinner of the pop-up shown last. */
	public static View loading;

	public MoneyBannerView moneyBannerView;
	private final GridView grid;
	private final View spinnerView;

	public BuyLuckPopWindow(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xF0FFFFFF);
		moneyBannerView = new MoneyBannerView(context);
		addView(moneyBannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		FrameLayout body = new FrameLayout(context);
		grid = new GridView(context);
		grid.setNumColumns(3);
		body.addView(grid, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		ProgressBar spinner = new ProgressBar(context);
		spinner.setVisibility(GONE);
		body.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		loading = spinner;
		spinnerView = spinner;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		loading = spinnerView;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (loading == spinnerView) {
			loading = null;
		}
	}

	/**
	 * The flowers that can be sent on the plaza, as the caller's adapter lists them for the
	 * flower giftId; their pictures belong to recycleTag's page.
	 */
	public void showPlazaSendFlower(String recycleTag, BaseAdapter adapter, String giftId) {
		show(adapter);
	}

	/** The luck hearts that can be bought. */
	public void showBuyLuckHeart(String recycleTag, BaseAdapter adapter) {
		show(adapter);
	}

	private void show(BaseAdapter adapter) {
		grid.setAdapter(adapter);
		spinnerView.setVisibility(GONE);
	}
}
