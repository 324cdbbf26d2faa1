/*
 * Fills one row of a gift-giver ranking: a rank badge from the row's position, then avatar,
 * nickname, gold, yuanbao and a gender icon from a User. Every bind first hides and blanks all of
 * the row's views, then shows only the ones it fills, so recycled rows never keep a previous
 * user's values.
 */
package com.elvavan.cnmeach.module.newmarry.giftlist;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GiftListAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public GiftListAdapter(int layoutResId, @Nullable List<User> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        resetItemViews(helper);
        // Ranks are 1-based: layout position 0 shows rank 1.
        int position = helper.getLayoutPosition() + 1;
        setRankBadge(helper, position);

        NetworkedCacheableImageView ivAvatar = helper.getView(R.id.iv_avatar);
        // setGone(id, true) makes the view visible; false hides it.
        helper.setGone(R.id.iv_avatar, true);
        String mAvatar = item.getmAvatar();
        // A null or empty avatar id is passed on as an empty string.
        ivAvatar.loadImage(nonNullText(mAvatar), false, 100, null);

        helper.setGone(R.id.tv_content_nick, true);
        String nick = item.getNick();
        helper.setText(R.id.tv_content_nick, nonNullText(nick));

        String myGold = item.getMyGold();
        helper.setGone(R.id.tv_content_gold, true);
        helper.setText(R.id.tv_content_gold, nonNullText(myGold));

        String myYuanbao = item.getMyYuanbao();
        helper.setGone(R.id.tv_content_yuanbao, true);
        helper.setText(R.id.tv_content_yuanbao, nonNullText(myYuanbao));

        String sex = item.getSex();
        helper.setGone(R.id.iv_gender, true);
        // Only the exact string "male" picks xbnv_3x; any other value, including null, picks
        // xbnv_4x.
        helper.setImageResource(R.id.iv_gender, "male".equals(sex) ? R.drawable.xbnv_3x : R.drawable.xbnv_4x);
    }

    /**
     * Ranks 1 to 3 show a medal image and leave the text badge hidden; any other rank shows its
     * number as text, e.g. position 4 shows "4".
     */
    private void setRankBadge(BaseViewHolder helper, int position) {
        switch (position) {
            case 1:
                helper.setGone(R.id.iv_rank, true);
                helper.setImageResource(R.id.iv_rank,R.drawable.jph_1x);
                break;
            case 2:
                helper.setGone(R.id.iv_rank, true);
                helper.setImageResource(R.id.iv_rank, R.drawable.jph_2x);
                break;
            case 3:
                helper.setGone(R.id.iv_rank, true);
                helper.setImageResource(R.id.iv_rank, R.drawable.jph_3x);
                break;
            default:
                helper.setGone(R.id.tv_rank, true);
                helper.setText(R.id.tv_rank, position + "");
                break;
        }
    }

    /**
     * Hides the image badge and the text badge both, because setRankBadge shows only one of them;
     * without this, a recycled top-three row would keep its medal next to a number.
     */
    private void resetItemViews(BaseViewHolder helper){
        helper.setGone(R.id.iv_rank, false);
        helper.setGone(R.id.tv_rank, false);
        helper.setGone(R.id.iv_avatar, false);
        helper.setGone(R.id.tv_content_nick, false);
        helper.setGone(R.id.tv_content_gold, false);
        helper.setGone(R.id.tv_content_yuanbao, false);
        helper.setGone(R.id.iv_gender, false);

        helper.setText(R.id.tv_content_nick,"");
        helper.setText(R.id.tv_content_gold,"");
        helper.setText(R.id.tv_content_yuanbao,"");
    }

    /**
     * Turns both null and "" into "".
     */
    private String nonNullText(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

}
