/*
 * Fills one row per share of a red packet with the taker's avatar, nick and amount followed by 金币,
 * plus a marker for the luckiest share.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.Context;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.dalrira.RedPacketDetailBean;

public class RedPacketDetailAdapter extends BaseQuickAdapter<RedPacketDetailBean.Redpacket.PackPool, BaseViewHolder> {


    public RedPacketDetailAdapter(Context context, int id, List data) {
        super(id, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, RedPacketDetailBean.Redpacket.PackPool item) {
        NetworkedCacheableImageView view = helper.getView(2131299110);
        view.loadImage(App.getBareFileId(item.getAvatar()), false, 100, "");
        helper.setText(2131302769, item.getNick());
        helper.setText(2131302600,item.getMoney()+"金币");
        // TextUtils.equals accepts null, so a missing most_luck is handled like any value other
        // than the exact string "true".
        if (TextUtils.equals("true",item.getMost_luck())){
            helper.setVisible(2131302559,true);
        }else {
            helper.setGone(2131302559,false);
        }
    }
}
