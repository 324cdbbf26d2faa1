/*
 * Lays out received gifts in a grid of four per row, where each row is a NewGiftItem filled slot
 * by slot. The list reports at least five rows, so short lists are padded with rows that get no
 * gifts. The drawables, jid, resend flag and send callback are stored here and pushed into rows
 * when the rows are created or bound. clear releases the list, the references and the drawables.
 */
package com.elvavan.cnmeach.common.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.common.view.gift.NewGiftItem;

import java.util.ArrayList;

import net.dalrira.Gifts;

public class RecieveGiftsAdapter extends ViewAdapter {

	private ArrayList<Gifts> giftList;
	private BaseActivity mContext;
	private ALPopWindowUtils.NewPopWindowCallback dismissCallback;
	private GiftPopWindow.OnSendGiftButtonClickCallback callback;
	private BitmapDrawable new_store_listbg2;
	private BitmapDrawable new_store_listbg;
	private BitmapDrawable gift_icon_celebrity_for_item;
	private BitmapDrawable gift_icon_hot_for_item;
	private BitmapDrawable gift_icon_limit_for_item;
	private String TAG = "RecieveGiftsAdapter";

	public RecieveGiftsAdapter(BaseActivity mContext,
			ArrayList<Gifts> giftList, ALPopWindowUtils.NewPopWindowCallback dismissCallback) {
		super();
		this.mContext = mContext;
		this.giftList = giftList;
		this.dismissCallback = dismissCallback;
	}

	/**
	 * After this the list and context are null, so getCount and getView must not run again.
	 */
	@Override
	public void clear() {
		super.clear();
		if (giftList != null) {
			giftList.clear();
			giftList = null;
		}
		mContext = null;
		dismissCallback = null;
		recycleDefaultBitmap();
	}

	/**
	 * Rows needed is the gift count divided by four, rounded up, with a floor of five. For
	 * example, 9 gifts leave remainder 1, so 3 rows, which is raised to 5; 22 gifts give 6 rows.
	 */
	@Override
	public int getCount() {

		int size = giftList.size() % 4 > 0 ? (giftList.size() / 4 + 1)
				: giftList.size() / 4;
		return size < 5 ? 5 : size;

	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	private String jid;
	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NewGiftItem gcv = null;
		if (convertView == null) {
			// Drawables, the resend flag and the callback reach a row only when it is created, so
			// their setters must be called before rows are built. The jid and the gifts are set on
			// every bind.
			gcv = new NewGiftItem(mContext, false,getRecyleTag(), dismissCallback);
			gcv.setBitmapDrawable(gift_icon_limit_for_item, gift_icon_hot_for_item, gift_icon_celebrity_for_item, new_store_listbg, new_store_listbg2);
			gcv.setSendFromReceive(reSendRequest);
			gcv.setCallback(callback);
		} else {
			gcv = (NewGiftItem) convertView;
		}
		gcv.setJid(jid);
		gcv.setMyGift(false);
		// Rows whose index is at least the gift count are reset. Otherwise slot k gets gift
		// position*4+k, or null past the end. With 9 gifts, row 2 gets gift 8 and three nulls, and
		// row 3 gets four nulls.
		if (position < giftList.size()) {
			if (giftList.size() > position * 4) {
				gcv.setGift(0, giftList.get(position * 4));
			} else {
				gcv.setGift(0, null);
			}
			if (giftList.size() > position * 4 + 1) {
				gcv.setGift(1, giftList.get(position * 4 + 1));
			} else {

				gcv.setGift(1, null);
			}

			if (giftList.size() > position * 4 + 2) {
				gcv.setGift(2, giftList.get(position * 4 + 2));
			} else {

				gcv.setGift(2, null);
			}

			if (giftList.size() > position * 4 + 3) {
				gcv.setGift(3, giftList.get(position * 4 + 3));
			} else {

				gcv.setGift(3, null);
			}
			if (position == 0) {
				gcv.showGifts(true, false);
			} else {
				gcv.showGifts(false, false);
			}
		} else {
			gcv.reset();
		}

		return gcv;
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
	
	@Override
	protected void recycleDefaultBitmap() {
		super.recycleDefaultBitmap();
		RecycleBitmapUtils.recycleBitmap(gift_icon_celebrity_for_item);
		RecycleBitmapUtils.recycleBitmap(gift_icon_hot_for_item);
		RecycleBitmapUtils.recycleBitmap(gift_icon_limit_for_item);
		RecycleBitmapUtils.recycleBitmap(new_store_listbg);
		RecycleBitmapUtils.recycleBitmap(new_store_listbg2);
	}

	private boolean reSendRequest =true;

	public void setReSendRequest(boolean send){
		reSendRequest = send;
	}

	public void setSendGiftButtonClickCallback(
			GiftPopWindow.OnSendGiftButtonClickCallback cb) {
		callback = cb;
	}

}
