package com.elvavan.cnmeach.module.newmarry.weddinghall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.Mylog;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Renders the wedding hall rows with one of three layouts, picked from each entity's item type.
 * The constructor maps the types to layouts, and the base adapter calls convert for each visible
 * row. convert fills the text and images and sets avatar click handlers that open the tapped
 * user's profile. Nicknames are shortened by formatString, and null or empty strings become ""
 * through empty.
 */
public class WeddingHallAdapter extends BaseMultiItemQuickAdapter<WeddingHallEntity, BaseViewHolder> {

    private Context context;

    /**
     * Each TYPE_ constant is mapped to its layout, so getItemType on an entity decides which row
     * view it gets.
     */
    public WeddingHallAdapter(Context context, List<WeddingHallEntity> data) {
        super(data);
        addItemType(WeddingHallEntity.TYPE_NO_FIRST, R.layout.item_wedding_hall_empty);
        addItemType(WeddingHallEntity.TYPE_HAVE_FIRST, R.layout.item_wedding_hall_have_first);
        addItemType(WeddingHallEntity.TYPE_NORMAL, R.layout.item_wedding_hall_normal);

        this.context = context;
    }

    /**
     * Turns null or empty into "", so getString format arguments and setText never receive null.
     */
    private String empty(String input) {
        return TextUtils.isEmpty(input) ? "" : input;
    }

    /**
     * Keeps the first five chars and replaces the rest with "...": "abcdefg" becomes "abcde...",
     * while "abcde" is unchanged. The count is in UTF-16 units.
     */
    private String formatString(String nick) {
        if (TextUtils.isEmpty(nick)) {
            return "";
        }

        StringBuilder builder = new StringBuilder(nick);
        if (builder.length() > 5) {
            return builder.replace(5, builder.length(), "...").toString();
        } else {
            return builder.toString();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, WeddingHallEntity item) {
        // The view type is the entity's item type, registered in the constructor.
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case WeddingHallEntity.TYPE_HAVE_FIRST:
                // 首排
                NetworkedCacheableImageView cover1 = helper.getView(R.id.have_first_cover);
                String bFirstAvatar = item.getBridegroomAvatar();
                // Here an avatar is loaded only when its URL is non-empty.
                if (!TextUtils.isEmpty(bFirstAvatar)) {
                    cover1.loadImage(bFirstAvatar, false, 100, null);
                }

                NetworkedCacheableImageView bride1 = helper.getView(R.id.have_first_bride_avatar);
                String brideAvatar = item.getBrideAvatar();
                if (!TextUtils.isEmpty(brideAvatar)) {
                    bride1.loadImage(brideAvatar, false, 100, null);
                }

                // 昵称超过五个字时截断并加省略号
                String groomNick1 = formatString(item.getBridegroomNick());
                String brideNick1 = formatString(item.getBrideNick());

                helper.setText(R.id.have_first_title, App.ctx.getString(R.string.wedding_hall_first_nick, groomNick1, brideNick1));

                // Listeners are set again on every bind, so a recycled view always opens the user
                // of its current item.
                cover1.setOnClickListener(v -> openUserInfo(empty(item.getBridegroomJid())));

                bride1.setOnClickListener(v -> openUserInfo(empty(item.getBrideJid())));
                break;
            case WeddingHallEntity.TYPE_NORMAL:
                // 普通
                int state = item.getStatus();
                String text = "";
                boolean showEnter = false;
                if (state == WeddingHallEntity.STATE_COMING_SOON) {
                    text = App.ctx.getString(R.string.wedding_state_coming_soon);
                } else if (state == WeddingHallEntity.STATE_IN_PROGRESS) {
                    text = App.ctx.getString(R.string.wedding_state_in_progress);
                } else if (state == WeddingHallEntity.STATE_THE_END) {
                    boolean enter = item.isEnter();
                    if (!enter) {
                        text = App.ctx.getString(R.string.wedding_state_the_end);
                        showEnter = true;
                    } else {
                        text = App.ctx.getString(R.string.wedding_state_in_progress);
                    }
                }
                helper.setText(R.id.wedding_state, text);
                // setGone takes a visibility flag: true shows card_enter and false hides it.
                helper.setGone(R.id.card_enter, showEnter);

                // Uses the same avatar ids as the first-row layout; avatars are loaded even when
                // the URL is empty.
                NetworkedCacheableImageView cover2 = helper.getView(R.id.have_first_cover);
                cover2.loadImage(empty(item.getBridegroomAvatar()), false, 100, null);

                NetworkedCacheableImageView bride2 = helper.getView(R.id.have_first_bride_avatar);
                bride2.loadImage(empty(item.getBrideAvatar()), false, 100, null);

                // 昵称超过五个字时截断并加省略号
                String groomNick2 = formatString(item.getBridegroomNick());
                String brideNick2 = formatString(item.getBrideNick());

                helper.setText(R.id.normal_title, App.ctx.getString(R.string.wedding_hall_item_nick, groomNick2, brideNick2));
                helper.setText(R.id.normal_date, empty(item.getWeddingDate()));

                cover2.setOnClickListener(v -> openUserInfo(empty(item.getBridegroomJid())));

                bride2.setOnClickListener(v -> openUserInfo(empty(item.getBrideJid())));

                String black = item.getRing();
                // The ring and gift images are shown only when their values are non-empty, and
                // loaded only in that case.
                helper.setGone(R.id.ring, !TextUtils.isEmpty(black));
                if (!TextUtils.isEmpty(black)) {
                    NetworkedCacheableImageView ring1 = helper.getView(R.id.ring);
                    ring1.loadImage(empty(item.getRing()), false, 10, null, false, false, true);
                }

                String gift2 = item.getBridePrice();
                helper.setGone(R.id.gift, !TextUtils.isEmpty(gift2));
                if (!TextUtils.isEmpty(gift2)) {
                    NetworkedCacheableImageView ring2 = helper.getView(R.id.gift);
                    ring2.loadImage(empty(item.getBridePrice()), false, 10, null, false, false, true);
                }

                // 排行
                Mylog.d("WeddingHallAdapter", "排行：" + item.getRank());
                // A missing rank is passed as "" into the rank format string.
                helper.setText(R.id.rank, App.ctx.getString(R.string.diamond_rank_num_start, empty(item.getRank())));
                break;
            case WeddingHallEntity.TYPE_NO_FIRST:
                // The empty first row has no data to bind.
                break;
            default:
                break;
        }
    }

    private void openUserInfo(String jid) {
        User userInfo = new User();
        // The jid is passed through StringUtils.addMk before it is sent to the profile screen as
        // the "user" extra.
        userInfo.setJid(StringUtils.addMk(jid));
        Intent intent = new Intent(context, NewFriendInfo.class);
        intent.putExtra("user", userInfo);
        context.startActivity(intent);
    }
}
