/*
 * Binds a list of RankingUser entries to rows of a ranking list, with one user per row inflated
 * from new_hotlist_item. Construction supplies the host activity, the list and an int type.
 * getView reads the user at the row's position and fills in the nickname, avatar, VIP and
 * verification marks, level, head border, and the metric that type selects. The activity serves
 * both to inflate rows and as the context for drawables and navigation.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.util.ALHonorUtils;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.GifHeadBorderLoadUtil;
import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.RankingUser;

import pl.droidsonroids.gif.GifImageView;

public class RankBillionaireListAdapter extends NewViewAdapter {
    private BaseActivity ctx;
    private ArrayList<RankingUser> list;
    private int type;


    /**
     * The no-argument constructor leaves ctx, list and type unset, so getView and getCount rely on
     * the three-argument form.
     */
    public RankBillionaireListAdapter() {

    }

    /**
     * type selects the metric shown in getView: 0 shows gifts and points, 1 shows total cost, and
     * 2 shows popularity.
     */
    public RankBillionaireListAdapter(BaseActivity ctx,
                                      ArrayList<RankingUser> list, int type) {
        super();
        this.ctx = ctx;
        this.list = list;
        this.type = type;
    }

    /**
     * 跳转到用户主页
     */
    private void jumpToUser(RankingUser user) {
        // The intent stays null when the jid equals the current user's, so an entry for oneself
        // starts no activity.
        Intent intent = null;
        if (!user.getJid().equals(App.myVcard.getJid())) {
            intent = new Intent();
            User u = new User();
            u.setJid(user.getJid());
            intent.setClass(ctx, NewFriendInfo.class);
            intent.putExtra("user", u);

        }
        if (intent != null) {
            ctx.startMyActivity(intent);
        }
    }

    /**
     * 为图片铺设头像
     */
    private void setHead(NetworkedCacheableImageView img, RankingUser user) {
        // Both loads use a size argument of 100 and the adapter's recycle tag; the last one uses
        // the bare file id that App.getBareFileId derives from the user's avatar.
        img.loadImage("", false, 100, getRecyleTag());
        img.loadImage(App.getBareFileId(user.getAvatar()), false, 100, getRecyleTag());
    }

    @Override
    public void clear() {
        super.clear();
        // The constructor stores the caller's ArrayList itself rather than a copy, so clearing
        // here empties the caller's list too.
        if (list != null) {
            list.clear();
            list = null;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not follow an entry when the list changes.
        return position;
    }

    @Override
    public int getRealCount() {
        return list.size();
    }

    private class ViewHolder {
        public TextView number;
        public NetworkedCacheableImageView avatar;
        public ImageView iv_vauth;
        public ImageView iv_sex;
        public ImageView iv_vip;
        public TextView tv_level;
        public TextView tv_nick;
        public TextView tv_points;
        public TextView tv_gifts;
        public TextView tv_god;
        public ImageView iv_god_heart;
        public NetworkedCacheableImageView iv_famouslevel;
        public ImageView iv_car_logo;
        public GifImageView gif_head_border;
    }

    /**
     * A new row looks up each child view once and caches them in a ViewHolder stored as its tag; a
     * recycled row reads the holder back from the tag and skips the lookups.
     */
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder vh = null;
        if (view == null) {
            vh = new ViewHolder();

            view = View.inflate(ctx, R.layout.new_hotlist_item, null);
            vh.number = (TextView) view.findViewById(R.id.tvNum);
            vh.avatar = (NetworkedCacheableImageView) view.findViewById(R.id.ivAvatar);
            vh.iv_vauth = (ImageView) view.findViewById(R.id.iv_vauth);
            vh.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            vh.iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
            vh.tv_level = (TextView) view.findViewById(R.id.level);
            vh.tv_nick = (TextView) view.findViewById(R.id.tvNick);
            vh.tv_points = (TextView) view.findViewById(R.id.tvContribute);
            vh.tv_gifts = (TextView) view.findViewById(R.id.tv_hotlist_gift);
            vh.tv_god = (TextView) view.findViewById(R.id.tv_hotlist_god_level);
            vh.iv_god_heart = (ImageView) view.findViewById(R.id.iv_hotlist_god_heart);
            vh.iv_famouslevel = (NetworkedCacheableImageView) view.findViewById(R.id.hot_worldlist_user_image);
            vh.iv_car_logo = (ImageView) view.findViewById(R.id.new_hot_worldlist_car_logo);
            vh.gif_head_border = (GifImageView) view.findViewById(R.id.gif_head_border);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        //先全部隐藏
        vh.iv_car_logo.setVisibility(View.GONE);
        vh.iv_famouslevel.setImageBitmap(null);
        vh.gif_head_border.setImageBitmap(null);

        RankingUser user = list.get(position);
        // Row numbers start at 4: position 0 shows "4" and position 6 shows "10".
        vh.number.setText((position + 4) + "");
        DataUtils.setNickMaxWidth(vh.tv_nick, 0);
        DataUtils.setNick(vh.tv_nick, user.getNick(), user.getVipLevel(), user.getFamousLevel());
        setHead(vh.avatar, user);
        DataUtils.setVip(user.getVipLevel(), vh.iv_vip, false);
        CommonViewManager.showText(vh.tv_level, "Lv" + user.getExplevel());
        DataUtils.setHeadVerification(user.getVauthed(), vh.iv_vauth);
        String border = user.border;
        // A border that is empty or has no ".gif" in it goes to the static image view, and an
        // empty one is still passed to loadImageByFileId; any other border is loaded as an
        // animation into gif_head_border.
        if (TextUtils.isEmpty(border) || !border.contains(".gif")) {//说明不是GIF动画
            vh.iv_famouslevel.loadImageByFileId(border, App.roundImageAndNotEmptyUriDisplayOptions, ScaleType.CENTER_INSIDE);
        } else {
            GifHeadBorderLoadUtil.loadGifHeadBorder(border, vh.gif_head_border);
        }


        // A type other than 0, 1 or 2 writes neither the points nor the gifts text for this row.
        switch (type) {
            case 1:
                CommonViewManager.showText(vh.tv_points, user.getTotalcost());
                CommonViewManager.setLeftDrawable(ctx, vh.tv_points, R.drawable.common_totalcost_icon);
                break;
            case 2:
                CommonViewManager.showText(vh.tv_points, user.getPopularity());
                CommonViewManager.setLeftDrawable(ctx, vh.tv_points, R.drawable.common_popularity_icon);
                break;
            case 0:
                CommonViewManager.showText(vh.tv_gifts, user.getGotGifts());
                CommonViewManager.showText(vh.tv_points, user.getGotPoints());
                CommonViewManager.setLeftDrawable(ctx, vh.tv_gifts, R.drawable.common_my_plate_send_present_normal);
                CommonViewManager.setLeftDrawable(ctx, vh.tv_points, R.drawable.common_exp_icon);
                break;
        }

        // A shen level of zero or below shows the sex icon and hides the god text and heart. A
        // positive level, for example 3, hides the sex icon and lets ALHonorUtils fill in the god
        // views.
        if (user.getShenLevel() <= 0) {
            DataUtils.setSex(user.getSex(), vh.iv_sex);
            vh.tv_god.setVisibility(View.GONE);
            vh.iv_god_heart.setVisibility(View.GONE);
        } else {
            vh.iv_sex.setVisibility(View.GONE);
            ALHonorUtils.setGodLevel(ctx, vh.tv_god, vh.iv_god_heart, user);
        }

        return view;
    }
}
