/*
 * Binds each LoveRingEntity to one grid cell by putting its name in tv_name and loading its
 * picture into iv_user_pic.
 */
package com.elvavan.cnmeach.module.newmarry.love_ring;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LoveRingListAdapter extends BaseQuickAdapter<LoveRingEntity, BaseViewHolder> {

    /**
     * @param layoutResId The layout resource id of each item.
     */
    public LoveRingListAdapter(int layoutResId, @Nullable List<LoveRingEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoveRingEntity item) {
        //清空名字
        clearName(helper);
        String itemName = item.getName();
        String itemPicId = item.getPicId();

        if (!TextUtils.isEmpty(itemName)) {
            helper.setText(R.id.tv_name, itemName);
        }

        NetworkedCacheableImageView imageView = helper.getView(R.id.iv_user_pic);
        // The picture is loaded on every bind, whatever the id's value.
        imageView.loadImage(itemPicId, false, 0, null, false, true);

    }

    /**
     * Needed because cells are reused. Without it, a cell that showed "A" and is rebound to an
     * entity with an empty name would still show "A".
     */
    private void clearName(BaseViewHolder helper) {
        helper.setText(R.id.tv_name, "");
    }

}
