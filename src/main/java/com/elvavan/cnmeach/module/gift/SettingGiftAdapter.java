/*
 * Binds a list of gifts to a list whose rows are NewGiftItem views that each hold four gifts.
 * getCount turns the gift count into a row count, and getView fills a row's four slots from
 * consecutive list entries, passing null for slots past the end. Drawables given through
 * setBitmapDrawable are handed to each row view when it is created. clear drops the list, activity
 * and callback, then releases those drawables through recycleDefaultBitmap.
 */
package com.elvavan.cnmeach.module.gift;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.gift.NewGiftItem;

import java.util.ArrayList;

import net.dalrira.Gifts;

public class SettingGiftAdapter extends ViewAdapter{

    private ArrayList<Gifts> giftsList = null;
    private BaseActivity mContext = null;
    /**
     * Passed to every NewGiftItem that getView creates.
     */
    private ALPopWindowUtils.NewPopWindowCallback dismissCallback;
    /**
     * These five drawables are shared by all row views created after setBitmapDrawable, and
     * recycleDefaultBitmap recycles them.
     */
    private BitmapDrawable gift_icon_limit_for_item;
    private BitmapDrawable gift_icon_hot_for_item;
    private BitmapDrawable gift_icon_celebrity_for_item;
    private BitmapDrawable new_store_listbg;
    private BitmapDrawable new_store_listbg2;

    private final String TAG = "SettingGiftAdapter";

    /**
     * Applied to every row, new or recycled, on each getView call.
     */
    private boolean isForCustom = false;

    public SettingGiftAdapter(ArrayList<Gifts> giftsList, BaseActivity context, ALPopWindowUtils.NewPopWindowCallback dismissCallback){
        this.giftsList = giftsList;
        this.mContext = context;
        this.dismissCallback = dismissCallback;
    }

    /**
     * Empties and drops the gift list, drops the activity and callback, then recycles the shared
     * drawables, so after this the adapter holds no list.
     */
    @Override
    public void clear() {
        super.clear();
        if(giftsList != null){
            giftsList.clear();
            giftsList = null;
        }
        mContext = null;
        dismissCallback = null;
        recycleDefaultBitmap();
    }

    @Override
    public int getCount() {
        // Row count is the gift count divided by four and rounded up, with a floor of five rows: 9
        // gifts give 9/4+1 = 3, raised to 5, while 24 gifts give 6.
        int size = giftsList.size();
        if (size % 4 > 0) {
            size = giftsList.size() / 4 + 1;
        } else {
            size = giftsList.size() / 4;
        }
        if (size < 5) {
            size = 5;
        }
        return  size;
    }

    @Override
    public Object getItem(int position) {
        return giftsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewGiftItem giftItem;
        // A new NewGiftItem receives the shared drawables once, at creation; a recycled view keeps
        // the ones it was given then.
        if (convertView == null) {
            giftItem = new NewGiftItem(mContext, false, getRecyleTag(), dismissCallback);
            giftItem.setBitmapDrawable(gift_icon_limit_for_item, gift_icon_hot_for_item, gift_icon_celebrity_for_item, new_store_listbg, new_store_listbg2);
        } else {
            giftItem = (NewGiftItem) convertView;
        }
        giftItem.setForCustom(isForCustom);
        // Rows whose index is below the gift count are filled and the rest are reset. With 2 gifts
        // getCount gives 5 rows: row 0 shows gifts 0 and 1 plus two nulls, row 1 gets four nulls,
        // and rows 2 to 4 are reset.
        if (position < giftsList.size()) {
            // Slot k of row p reads entry p*4+k when it exists, so row 2 reads entries 8 to 11; a
            // missing entry clears its slot with null.
            byte index = 0;
            if (giftsList.size() > position * 4) {
                Gifts gift = giftsList.get(position * 4);
                giftItem.setGift(index, gift);
            } else {
                giftItem.setGift(index, null);
            }
            index = 1;
            if (giftsList.size() > position * 4 + 1) {
                Gifts gift = giftsList.get(position * 4 + index);
                giftItem.setGift(index, gift);
            } else {
                giftItem.setGift(index, null);
            }
            index = 2;
            if (giftsList.size() > position * 4 + 2) {
                Gifts gift = giftsList.get(position * 4 + index);
                giftItem.setGift(index, gift);
            } else {
                giftItem.setGift(index, null);
            }
            index = 3;
            if (giftsList.size() > position * 4 + 3) {
                Gifts gift = giftsList.get(position * 4 + index);
                giftItem.setGift(index, gift);
            } else {
                giftItem.setGift(index, null);
            }
            giftItem.setRecycleTag(getRecyleTag());

            // Only the first row passes true as the first showGifts argument.
            if (position == 0) {
                giftItem.showGifts(true, false);
            } else {
                giftItem.showGifts(false, false);
            }

        } else {
            giftItem.reset();
        }
        return giftItem;
    }

    /**
     * Runs the base class cleanup first, then recycles each of the five shared drawables.
     */
    @Override
    protected void recycleDefaultBitmap() {
        super.recycleDefaultBitmap();

        RecycleBitmapUtils.recycleBitmap(gift_icon_limit_for_item);
        RecycleBitmapUtils.recycleBitmap(gift_icon_hot_for_item);

        RecycleBitmapUtils.recycleBitmap(gift_icon_celebrity_for_item);
        RecycleBitmapUtils.recycleBitmap(new_store_listbg);
        RecycleBitmapUtils.recycleBitmap(new_store_listbg2);
    }

    /**
     * Call before the list is shown, since getView copies these into a row only when it creates
     * that row.
     */
    public void setBitmapDrawable(BitmapDrawable gift_icon_limit_for_item, BitmapDrawable gift_icon_hot_for_item, BitmapDrawable gift_icon_celebrity_for_item, BitmapDrawable new_store_listbg, BitmapDrawable new_store_listbg2){
        this.gift_icon_limit_for_item = gift_icon_limit_for_item;
        this.gift_icon_hot_for_item = gift_icon_hot_for_item;
        this.gift_icon_celebrity_for_item = gift_icon_celebrity_for_item;
        this.new_store_listbg = new_store_listbg;
        this.new_store_listbg2 = new_store_listbg2;
    }

    public void setForCustom(boolean isForCustom) {
        this.isForCustom = isForCustom;
    }
}
