/*
 * Fills each member row with the avatar, nickname, a sex icon and background, and a sign line. Row
 * 0 shows the sign as is because the activity puts the master there, and every other row prefixes
 * the sign as an entry-order number.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.content.Context;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GroupChatMembersAdapter extends BaseQuickAdapter<GcMemberBean, BaseViewHolder> {

    public GroupChatMembersAdapter(Context context, int layoutResId, List<GcMemberBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GcMemberBean item) {
        NetworkedCacheableImageView mAvatar = helper.getView(R.id.avatar);
        mAvatar.loadImage(App.getBareFileId(item.avatar), false, 100.0F, null);
        helper.setText(R.id.username, item.nick);
        // Any sex value other than "female", including null, gets the male icon and background.
        if ("female".equals(item.sex)) {
            helper.setImageResource(R.id.sex, R.drawable.vicon_v3zb_woman);
            helper.setBackgroundRes(R.id.personal_area, R.drawable.pic_v3zb_femaleicon);
        } else {
            helper.setImageResource(R.id.sex, R.drawable.sicon_v3zb_man);
            helper.setBackgroundRes(R.id.personal_area, R.drawable.pic_v3zb_maleicon);
        }
        if (helper.getAdapterPosition() == 0) { // 如果是头部，作师傅栏目还是显示师傅好了
            helper.setText(R.id.personal_id,item.sign);
        } else {
            // For example, sign "7" shows as "入门排序NO·7".
            String order = "入门排序NO·" + item.sign;
            helper.setText(R.id.personal_id, order);
        }

    }
}
