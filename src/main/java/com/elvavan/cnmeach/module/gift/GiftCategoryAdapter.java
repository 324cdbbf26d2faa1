/*
 * Lays out a list of gifts as rows of three, each row one NewGiftItem1 view. getCount rounds the
 * gift count up to whole rows and pads to at least four rows, so short lists still fill the
 * screen. getView fills the three slots of a row from the flat list by index row*3+slot and leaves
 * missing slots empty. Callbacks and the direct flag are given to a row view only when it is first
 * created, while the love-ball flag is applied on every bind. clear empties and drops the shared
 * list and recycles the drawables set through setBitmapDrawable.
 */
package com.elvavan.cnmeach.module.gift;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.common.view.gift.NewGiftItem1;

import java.util.ArrayList;

import net.dalrira.Gifts;

public class GiftCategoryAdapter extends ViewAdapter {
	private final String TAG = "GiftCategoryAdapter";
	private ArrayList<Gifts> giftsList = null;
	private BaseActivity mContext;
	/**
	 * Handed to a row only when it is created; rows already built keep the value they were given.
	 */
	private GiftPopWindow.OnSendGiftButtonClickCallback callback;
	private ArrayList<Integer> sections = null;
	private BitmapDrawable gift_icon_celebrity_for_item,
			gift_icon_hot_for_item, gift_icon_limit_for_item, new_store_listbg,
			new_store_listbg2;
	private NewGiftItem1.OnBuyGiftToPackageCallback buyGiftCallback;
	/**
	 * Like callback and buyGiftCallback, read only when a row view is created, so setDirect
	 * affects only rows built afterwards.
	 */
	private boolean direct;
	private boolean isForLoveBall = false;
	private boolean showImg = true;
	/**
	 * getView fills exactly three slots by hand, so this must stay 3 for the row math to match.
	 */
	private static int LINE_COUNT = 3;
	private ALPopWindowUtils.NewPopWindowCallback dismissCallback;

	public boolean isForLoveBall() {
		return isForLoveBall;
	}

	public void setForLoveBall(boolean isForLoveBall) {
		this.isForLoveBall = isForLoveBall;
	}

	public void setShowImg(boolean showImg) {
		this.showImg = showImg;
	}

	public void setBuyGiftCallback(NewGiftItem1.OnBuyGiftToPackageCallback buyGiftCallback) {
		this.buyGiftCallback = buyGiftCallback;
	}

	public GiftCategoryAdapter(ArrayList<Gifts> giftsList,
			BaseActivity context, ALPopWindowUtils.NewPopWindowCallback dimissCallback) {
		this.giftsList = giftsList;
		mContext = context;
		this.dismissCallback = dimissCallback;
	}

	@Override
	public void clear() {
		super.clear();
		// The list is held by reference, so the clear below also empties the caller's list.
		mContext = null;

		if (giftsList != null) {
			giftsList.clear();
			giftsList = null;
		}

		if (sections != null) {
			sections.clear();
			sections = null;
		}
		callback = null;
		dismissCallback = null;

		recycleDefaultBitmap();
	}

	@Override
	public int getCount() {
		int tmp = 0;
		if (this.giftsList != null) {
			// Rows are rounded up: 7 gifts give 7/3 = 2 full rows plus 1 partial row, 3 in all,
			// which the minimum then raises to 4; 14 gifts give 5 rows.
			if (giftsList.size() % LINE_COUNT > 0) {
				tmp = giftsList.size() / LINE_COUNT + 1;
			} else {
				tmp = giftsList.size() / LINE_COUNT;
			}

			// always show at least four rows
			tmp = (tmp < 4) ? 4 : tmp;
		}
		// A null list, as after clear, reports no rows.
		return tmp;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// The item of a row is the first gift it shows; padding rows have none.
		int index = position * LINE_COUNT;
		// Example: row 2 maps to gift 6; with 5 gifts that index is past the end and null is
		// returned.
		return index < giftsList.size() ? giftsList.get(index) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewGiftItem1 giftitem = null;
		if (convertView == null) {
			giftitem = new NewGiftItem1(mContext, true, callback,
					dismissCallback, getRecyleTag());
			giftitem.setBuyGiftCallback(buyGiftCallback);
			giftitem.setDirect(direct);
			giftitem.setBitmapDrawable();
		} else {
			// Recycled rows are assumed to be NewGiftItem1 views built above.
			giftitem = (NewGiftItem1) convertView;
		}
		giftitem.setForLoveBall(isForLoveBall);
		// Reset before filling so a recycled row does not keep gifts from the row it showed
		// before.
		giftitem.reset();
		giftitem.setList(giftsList);
		// A row is filled only while its row number is below the gift count; with 2 gifts, row 0
		// holds gifts 0 and 1, row 1 gets three null slots, and rows 2 and 3 take the reset
		// branch.
		if (position < giftsList.size()) {
			if (giftsList.size() > position * LINE_COUNT) {
				// setIndex records each gift's position in the flat list next to the gift itself.
				giftitem.setGift(0, giftsList.get(position * LINE_COUNT));
				giftitem.setIndex(0, position * LINE_COUNT);
			} else {
				giftitem.setGift(0, null);
			}
			if (giftsList.size() > position * LINE_COUNT + 1) {
				giftitem.setGift(1, giftsList.get(position * LINE_COUNT + 1));
				giftitem.setIndex(1, position * LINE_COUNT + 1);
			} else {
				giftitem.setGift(1, null);
			}
			if (giftsList.size() > position * LINE_COUNT + 2) {
				giftitem.setGift(2, giftsList.get(position * LINE_COUNT + 2));
				giftitem.setIndex(2, position * LINE_COUNT + 2);
			} else {
				giftitem.setGift(2, null);
			}
			giftitem.setRecycleTag(getRecyleTag());
			// Only the first row passes true to showGifts.
			if (position == 0) {
				giftitem.showGifts(true, showImg);
			} else {
				giftitem.showGifts(false, showImg);
			}
		} else {
			giftitem.reset();
		}
		return giftitem;
	}

	public void setSections(ArrayList<Integer> list) {

	}

	public void setSendList(ArrayList<Gifts> list) {

	}

	public void setCallback(GiftPopWindow.OnSendGiftButtonClickCallback callback) {
		this.callback = callback;
	}

	protected void recycleDefaultBitmap() {
		// Recycles the drawables handed in through setBitmapDrawable, so this adapter owns them
		// once they are set and they must not be used after clear.
		super.recycleDefaultBitmap();
		RecycleBitmapUtils.recycleBitmap(gift_icon_celebrity_for_item);
		RecycleBitmapUtils.recycleBitmap(gift_icon_hot_for_item);
		RecycleBitmapUtils.recycleBitmap(gift_icon_limit_for_item);
		RecycleBitmapUtils.recycleBitmap(new_store_listbg);
		RecycleBitmapUtils.recycleBitmap(new_store_listbg2);
	}

	public void setBitmapDrawable(BitmapDrawable gift_icon_limit_for_item,
			BitmapDrawable gift_icon_hot_for_item,
			BitmapDrawable gift_icon_celebrity_for_item,
			BitmapDrawable new_store_listbg, BitmapDrawable new_store_listbg2) {
		this.gift_icon_limit_for_item = gift_icon_limit_for_item;
		this.gift_icon_hot_for_item = gift_icon_hot_for_item;
		this.gift_icon_celebrity_for_item = gift_icon_celebrity_for_item;
		this.new_store_listbg = new_store_listbg;
		this.new_store_listbg2 = new_store_listbg2;
	}

	public void setDirect(boolean direct) {
		this.direct = direct;
	}

}
