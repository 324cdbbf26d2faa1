/*
 * Shows name/value pairs from MoreInfoEntity as rows of a BaseQuickAdapter list, and sets the gap
 * view of every third row differently from the rest.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.support.annotation.Nullable;

import com.elvavan.cnmeach.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MoreInfoAdapter extends BaseQuickAdapter<MoreInfoEntity, BaseViewHolder> {
    public MoreInfoAdapter(int layoutResId, @Nullable List<MoreInfoEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreInfoEntity item) {
        helper.setText(R.id.title, item.getName());
        helper.setText(R.id.info, item.getValue());
        // getAdapterPosition is zero-based, so adding one picks positions 2, 5 and 8 and so on;
        // position 4 gives 5 % 3 = 2 and takes the true branch.
        if ((helper.getAdapterPosition() + 1) % 3 == 0) {
            helper.setGone(R.id.gap, false);
        } else {
            helper.setGone(R.id.gap, true);
        }
    }
}
