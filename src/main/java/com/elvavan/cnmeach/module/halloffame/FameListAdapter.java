/*
 * Lays out a celebrity list three to a row for a list view. The row count is the item count
 * divided by three, rounded up. Each row is a reused or new CommonMingRenItem filled with up to
 * three celebrities. While RenownFragment.isSetMyInfoInGridView is set, entries whose JID matches
 * the current user's are marked fake.
 */
package com.elvavan.cnmeach.module.halloffame;

import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.view.mingren.CommonMingRenItem;

import java.util.ArrayList;

import net.dalrira.ALCelebrity;

public class FameListAdapter extends NewViewAdapter {
    private ArrayList<ALCelebrity> celebrities;
    private BaseActivity mContext;

    public FameListAdapter(BaseActivity context, ArrayList<ALCelebrity> celebrities) {
        this.celebrities = celebrities;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items give 7/3 = 2 full rows plus 1 for the remainder, so 3 rows,
        // while 6 items give exactly 2. An empty list gives 0 rows.
        if (celebrities.size() % 3 > 0) {
            return celebrities.size() / 3 + 1;
        } else {
            return celebrities.size() / 3;
        }
    }

    @Override
    public Object getItem(int position) {
        return celebrities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getRealCount() {

        // Counts celebrities, while getCount counts rows of three.
        return celebrities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonMingRenItem mrItem;
        // Reuses the recycled row when the list view passes one; the cast assumes every row this
        // adapter hands out is a CommonMingRenItem.
        if (convertView == null) {
            // 创建一个item
            mrItem = new CommonMingRenItem(mContext);

        } else {
            mrItem = (CommonMingRenItem) convertView;
        }

        // 赋值
        if (position < celebrities.size()) {

            // Row position covers list indices position*3 to position*3+2. For row 2 of a 7-item
            // list, index 6 exists, and slots 1 and 2 get null, which clears them on a recycled
            // row.
            if (celebrities.size() > position * 3) {
                ALCelebrity mingwang = celebrities.get(position * 3);
                // The fake flag is set on the ALCelebrity object held in the list itself, so it
                // stays set for later binds of the same entry.
                if (mingwang.getJid().equals(App.myVcard.getJid()) && RenownFragment.isSetMyInfoInGridView) {
                    mingwang.setFake(true);
                }
                mrItem.setGift(0, mingwang);
            } else {
                mrItem.setGift(0, null);
            }

            if (celebrities.size() > position * 3 + 1) {
                ALCelebrity mingwang = celebrities.get(position * 3 + 1);
                if (mingwang.getJid().equals(App.myVcard.getJid()) && RenownFragment.isSetMyInfoInGridView) {
                    mingwang.setFake(true);
                }
                mrItem.setGift(1, mingwang);
            } else {
                mrItem.setGift(1, null);
            }
            if (celebrities.size() > position * 3 + 2) {
                ALCelebrity mingwang = celebrities.get(position * 3 + 2);
                if (mingwang.getJid().equals(App.myVcard.getJid()) && RenownFragment.isSetMyInfoInGridView) {
                    mingwang.setFake(true);
                }
                mrItem.setGift(2, mingwang);
            } else {
                mrItem.setGift(2, null);
            }
            mrItem.setRecycleTag(getRecyleTag());
            mrItem.showGifts(false);
        } else {
            // Rows that fail the check are cleared rather than left showing the recycled row's old
            // entries.
            mrItem.reset();
        }

        return mrItem;
    }
}
