/*
 * Shows the hall-of-fame list three to a row and puts a header image on the row where each group
 * begins. Group sizes come from the static zhiZunNum and superNum counts on
 * HallOfFameForGroupParser, so the headers are correct only when that shared state matches the
 * order of the list.
 */
package com.elvavan.cnmeach.module.halloffame;

import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.view.mingren.CommonMingRenItem;

import java.util.ArrayList;

import net.dalrira.ALCelebrity;
import net.welvelix.parser.iq.HallOfFameForGroupParser;

public class HallOfFameAdapter extends NewViewAdapter {
    private ArrayList<ALCelebrity> celebrities;

    private BaseActivity mContext;

    public HallOfFameAdapter(BaseActivity context, ArrayList<ALCelebrity> celebrities) {
        this.celebrities = celebrities;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        if (celebrities.size() % 3 > 0) {
            return celebrities.size() / 3 + 1;
        } else {
            return celebrities.size() / 3;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getRealCount() {
        return celebrities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonMingRenItem mrItem;
        if (convertView == null) {
            mrItem = new CommonMingRenItem(mContext);
        } else {
            mrItem = (CommonMingRenItem) convertView;
        }
        // Clears the reused row before filling it, so slots and headers from its previous position
        // do not carry over.
        mrItem.reset();
        if (position < celebrities.size()) {
            // 赋值
            if (celebrities.size() > position * 3) {
                mrItem.setGift(0, celebrities.get(position * 3));
            } else {
                mrItem.setGift(0, null);
            }

            if (celebrities.size() > position * 3 + 1) {
                mrItem.setGift(1, celebrities.get(position * 3 + 1));
            } else {
                mrItem.setGift(1, null);
            }
            if (celebrities.size() > position * 3 + 2) {
                mrItem.setGift(2, celebrities.get(position * 3 + 2));
            } else {
                mrItem.setGift(2, null);
            }
            mrItem.setRecycleTag(getRecyleTag());
            // 设置分割内容
            int sepZhizunCount = HallOfFameForGroupParser.zhiZunNum;
            // The rows a group uses are its count divided by three, rounded up. With zhiZunNum 4
            // and superNum 5, zhizunCountTmp is 2 and superCountTmp is 2, so the three headers go
            // on rows 0, 2 and 4.
            int zhizunCountTmp = sepZhizunCount % 3 != 0 ? sepZhizunCount / 3 + 1 : sepZhizunCount / 3;
            int sepSuperCount = HallOfFameForGroupParser.superNum;
            int superCountTmp = sepSuperCount % 3 != 0 ? sepSuperCount / 3 + 1 : sepSuperCount / 3;
            int sepSuperMax = zhizunCountTmp + superCountTmp;
            // The checks run in order, so row 0 always gets the first header, even when zhiZunNum
            // is 0 and zhizunCountTmp is also 0. All other rows pass -1.
            if (position == 0) {
                mrItem.showMingren(2131231512);
            } else if (position == zhizunCountTmp) {
                mrItem.showMingren(2131231510);
            } else if (position == sepSuperMax) {
                mrItem.showMingren(2131231511);
            } else {
                mrItem.showMingren(-1);
            }

        } else {
            mrItem.reset();
        }
        return mrItem;
    }

}
