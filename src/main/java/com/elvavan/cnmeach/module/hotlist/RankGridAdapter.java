/*
 * Lays out ranking users three to a row in a grid, where each row is inflated from
 * new_hotlist_grid_item with three item slots. getCount converts the list size into a row count.
 * getView maps row i onto list indices 3i, 3i+1 and 3i+2 and hides any slot past the end of the
 * list. Each shown slot gets a nickname coloured by VIP level, a sex icon after the name, VIP and
 * verification marks, and a square avatar a third of the screen wide. It also gets a metric label
 * chosen by type and isGlobal, plus a click listener that opens the user's profile. setGloabal
 * changes only the type 0 label, so it takes effect on rows bound after it is called.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.RankingUser;

public class RankGridAdapter extends ViewAdapter {
    private LayoutInflater layoutinflater;
    private String TAG = "RankGridAdapter";
    private ArrayList<RankingUser> list;
    private BaseActivity ctx;
    /**
     * LEFT and RIGHT are the side codes that setDrawable accepts; any other value attaches no
     * drawable.
     */
    private int LEFT = 1;
    private int RIGHT = 2;
    private int type;

    /**
     * Only setSign reads this flag, and only when type is 0, where it switches the label between
     * points and gifts.
     */
    private boolean isGlobal = false;//是否是全球榜

    private Handler handler;

    @SuppressWarnings("unused")
    class ViewHolder {
        public View item1;
        public View item2;
        public View item3;

        public ImageView num_reg1;
        public ImageView num_sex1;
        public ImageView num_vip1;
        public TextView num_nick1;
        public ImageView num_reg2;
        public ImageView num_sex2;
        public ImageView num_vip2;
        public TextView num_nick2;
        public ImageView num_reg3;
        public ImageView num_sex3;
        public ImageView num_vip3;
        public TextView num_nick3;

        public NetworkedCacheableImageView num_img1;
        public TextView num_sign1;
        public NetworkedCacheableImageView num_img2;
        public TextView num_sign2;
        public NetworkedCacheableImageView num_img3;
        public TextView num_sign3;

    }
    /**
     * A null jid never counts as the current user; otherwise the jid must equal App.myVcard's jid
     * exactly.
     */
    private boolean isMe(String mjid) {
        if (mjid != null && App.myVcard.getJid().equals(mjid)) {
            return true;
        } else {
            return false;
        }
    }
    public void setGloabal(boolean global) {
        isGlobal = global;
    }
    /**** 初始化RankGridAdapter**** */
    public RankGridAdapter(BaseActivity ctx, int type,
                           ArrayList<RankingUser> list) {
        this.ctx = ctx;
        this.list = list;
        this.type = type;
        layoutinflater = LayoutInflater.from(ctx);
    }

    /**
     * Behaves like the three-argument constructor but also keeps the given Handler.
     */
    public RankGridAdapter(BaseActivity ctx, int type,
                           ArrayList<RankingUser> list, Handler handler) {
        this.ctx = ctx;
        this.list = list;
        this.type = type;
        this.handler = handler;
        layoutinflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // The row count is the list size divided by three, rounded up. 7 users give 7/3 = 2, plus
        // 1 for the remainder, so 3 rows; 6 users give exactly 2 rows.
        if (list.size() % 3 > 0) {
            return (list.size() / 3) + 1;
        } else {
            return (list.size() / 3);
        }
    }

    /**** 点击事件监听 ****/
    private void onClickEvent(View view, final RankingUser rankingUser) {
        // A new listener is attached on every bind, so a recycled slot opens the user it currently
        // shows rather than the one it was first built for.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only sex, nick and jid are copied into the User that goes to NewFriendInfo under
                // the "user" extra.
                User user = new User();
                user.setSex(rankingUser.getSex());
                user.setNick(rankingUser.getNick());
                user.setJid(rankingUser.getJid());
                Intent intent = new Intent();
                if (isMe(user.getJid())) {
                    intent.setClass(ctx, NewFriendInfo.class);
                } else {
                    intent.setClass(ctx, NewFriendInfo.class);
                }
                intent.putExtra("user", user);
                ctx.startMyActivity(intent);
            }
        });
    }

    @Override
    public Object getItem(int i) {
        // The item is the row index itself, not a RankingUser, because one row holds up to three
        // users.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder vh = null;
        if (view == null) {

            vh = new ViewHolder();
            view = layoutinflater.inflate(R.layout.new_hotlist_grid_item, null);
            vh.item1 = view.findViewById(R.id.item1);
            vh.num_img1 = (NetworkedCacheableImageView) view
                    .findViewById(R.id.num_img1);
            vh.num_nick1 = (TextView) view.findViewById(R.id.num_nick1);
            vh.num_vip1 = (ImageView) view.findViewById(R.id.num_vip1);
            vh.num_reg1 = (ImageView) view.findViewById(R.id.num_reg1);
            vh.num_sign1 = (TextView) view.findViewById(R.id.num_sign1);
            vh.item2 = view.findViewById(R.id.item2);
            vh.num_img2 = (NetworkedCacheableImageView) view
                    .findViewById(R.id.num_img2);
            vh.num_nick2 = (TextView) view.findViewById(R.id.num_nick2);
            vh.num_vip2 = (ImageView) view.findViewById(R.id.num_vip2);
            vh.num_reg2 = (ImageView) view.findViewById(R.id.num_reg2);
            vh.num_sign2 = (TextView) view.findViewById(R.id.num_sign2);
            vh.item3 = view.findViewById(R.id.item3);
            vh.num_img3 = (NetworkedCacheableImageView) view
                    .findViewById(R.id.num_img3);
            vh.num_nick3 = (TextView) view.findViewById(R.id.num_nick3);
            vh.num_vip3 = (ImageView) view.findViewById(R.id.num_vip3);
            vh.num_reg3 = (ImageView) view.findViewById(R.id.num_reg3);
            vh.num_sign3 = (TextView) view.findViewById(R.id.num_sign3);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // Row i covers list indices 3i to 3i+2, and a slot is shown only when its index is below
        // the list size. For 7 users, row 2 shows index 6 and hides its second and third slots.
        if (list.size() > i * 3) {
            // Visibility is set in both branches because a recycled row may have had this slot
            // hidden earlier.
            vh.item1.setVisibility(View.VISIBLE);
            setNick(vh.num_nick1, list.get(i * 3));
            setDrawable(
                    ALSexFormatter.transSexDrawable(list.get(i * 3).getSex()),
                    vh.num_nick1, RIGHT);
            DataUtils.setVip(list.get(i * 3).getVipLevel(), vh.num_vip1, false);
            setVReg(list.get(i * 3).getVauthed(), vh.num_reg1);
            setSign(vh.num_sign1, list.get(i * 3));
            setHead(vh.num_img1, list.get(i * 3));
            onClickEvent(vh.num_img1, list.get(i * 3));
        } else {
            vh.item1.setVisibility(View.GONE);
        }
        if (list.size() > i * 3 + 1) {
            vh.item2.setVisibility(View.VISIBLE);
            setNick(vh.num_nick2, list.get(i * 3 + 1));
            setDrawable(ALSexFormatter.transSexDrawable(list.get(i * 3 + 1)
                    .getSex()), vh.num_nick2, RIGHT);
            DataUtils.setVip(list.get(i * 3 + 1).getVipLevel(), vh.num_vip2,
                    false);
            setVReg(list.get(i * 3 + 1).getVauthed(), vh.num_reg2);
            setSign(vh.num_sign2, list.get(i * 3 + 1));
            setHead(vh.num_img2, list.get(i * 3 + 1));
            onClickEvent(vh.num_img2, list.get(i * 3 + 1));
        } else {
            vh.item2.setVisibility(View.GONE);
        }

        if (list.size() > i * 3 + 2) {
            vh.item3.setVisibility(View.VISIBLE);
            setNick(vh.num_nick3, list.get(i * 3 + 2));
            setDrawable(ALSexFormatter.transSexDrawable(list.get(i * 3 + 2)
                    .getSex()), vh.num_nick3, RIGHT);
            DataUtils.setVip(list.get(i * 3 + 2).getVipLevel(), vh.num_vip3,
                    false);
            setVReg(list.get(i * 3 + 2).getVauthed(), vh.num_reg3);
            setSign(vh.num_sign3, list.get(i * 3 + 2));
            setHead(vh.num_img3, list.get(i * 3 + 2));
            onClickEvent(vh.num_img3, list.get(i * 3 + 2));
        } else {
            vh.item3.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * 设置图标
     *
     * @param num
     * @param tv
     * @param type
     */
    private void setDrawable(int num, TextView tv, int type) {
        // The drawable is bounded to a 12dp square first, since setCompoundDrawables draws
        // drawables at their set bounds rather than at their intrinsic size.
        Drawable drawable = ctx.getResources().getDrawable(num);
        drawable.setBounds(0, 0, App.dip2px(ctx, 12), App.dip2px(ctx, 12));
        if (type == LEFT) {
            tv.setCompoundDrawables(drawable, null, null, null);
        } else if (type == RIGHT) {
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /*
     *设置头像
     *
     */
    private void setHead(NetworkedCacheableImageView img, RankingUser user) {
        // The avatar is made square at a third of the screen width using integer division; a
        // 1080-pixel-wide screen gives 360 by 360.
        int l = ((App.screen_width) / 3);
        ViewGroup.LayoutParams lp;
        lp = img.getLayoutParams();
        lp.height = l;
        lp.width = l;
        img.setLayoutParams(lp);
        // The default avatar is set before any load, which replaces whatever a recycled slot still
        // showed. It stays in place when the user's avatar is empty.
        img.setImageResource(R.drawable.bg_default_avatar_quad);
        img.setScaleType(ScaleType.FIT_XY);
        if (!StringUtil.isEmpty(user.getAvatar())) {
            img.loadImage(user.getAvatar(), false, 0, getRecyleTag());
        }
    }

    private void setNick(TextView tv, RankingUser user) {
        tv.setText(user.getNick());
        // Only VIP levels above 1 turn the name red; level 1 and below stay white.
        if (user.getVipLevel() > 1) {
            tv.setTextColor(Color.RED);
        } else {
            tv.setTextColor(Color.WHITE);
        }
    }

    /**
     * 设置签名（label）
     *
     * @param tv
     * @param user
     */
    private void setSign(TextView tv, RankingUser user) {
        // Type 0 shows points with the wealthy icon, or gifts with the beauty icon when isGlobal
        // is set. Type 1 shows total cost, 2 shows glamour and 3 shows popularity, and the last
        // two share the small popularity icon. Any other type leaves the label unchanged, and each
        // value is written after a leading space next to the left icon.
        if (type == 0) {
            if (!isGlobal) {
                tv.setText(" " + user.getGotPoints());
                setDrawable(R.drawable.common_wealthy_icon, tv, LEFT);
            } else {
                tv.setText(" " + user.getGotGifts());
                setDrawable(R.drawable.common_beauty_icon, tv, LEFT);
            }

        } else if (type == 1) {
            setDrawable(R.drawable.common_totalcost_icon, tv, LEFT);
            tv.setText(" " + user.getTotalcost());
        } else if (type == 3) {
            setDrawable(R.drawable.common_popularity_small, tv, LEFT);
            tv.setText(" " + user.getPopularity());
        } else if (type == 2) {
            setDrawable(R.drawable.common_popularity_small, tv, LEFT);
            tv.setText(" " + user.getGlamour());
        }

    }

    /**
     * 设置认证男神标签
     *
     * @param vauth
     * @param iv_sign
     */
    private void setVReg(int vauth, ImageView iv_sign) {
        // Only a vauth of exactly 1 shows the badge; every other value hides it.
        if (vauth == 1) {
            iv_sign.setBackgroundResource(R.drawable.me_man);
            iv_sign.setVisibility(View.VISIBLE);
        } else {
            iv_sign.setVisibility(View.GONE);
        }
    }

}
