package com.elvavan.cnmeach.module.newmarry.weddingscene;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.dalrira.Gifts;

/**
 * Binds each gift's icon, name and selection marker. Rows are recycled, so each bind must set
 * every view it relies on.
 */
public class WeddingGiftListAdapter extends BaseQuickAdapter<Gifts, BaseViewHolder> {
    public WeddingGiftListAdapter(int layoutResId, @Nullable List<Gifts> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Gifts item) {
        NetworkedCacheableImageView imageView = helper.getView(R.id.iv_wedding_gift_icon);
        String fileId = item.getFileId();
        // When a gift has no file id, the icon view is cleared, so a recycled row does not
        // show the previous icon.
        if (!TextUtils.isEmpty(fileId)) {
            imageView.loadImage(App.getBareFileId(fileId), false, 4.0F, null, false, true, true);
        } else {
            imageView.setImageDrawable(null);
        }

        String name = item.getName();
        // An empty name likewise clears the earlier row's text.
        if (!TextUtils.isEmpty(name)) {
            helper.setText(R.id.tv_wedding_gift_name, name);
        } else {
            helper.setText(R.id.tv_wedding_gift_name, "");
        }

        // setGone shows the marker when isSelect is true and uses GONE otherwise, so an unselected
        // row keeps no space for it.
        helper.setGone(R.id.view_gift_select, item.isSelect);
    }
}
