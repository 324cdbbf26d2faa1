/*
 * Renders, as list rows, the users in a protect relationship with the account identified by jid,
 * one row per entry of proList. getView inflates each row once, caches its views in a ViewHolder
 * stored as the row's tag, resets them, and fills them from the User at that position. Two
 * listeners are shared by every row and read the User back from the tapped view's tag. A content
 * tap opens ProtectInfoActivity, and an avatar tap opens or refreshes the NewFriendInfo screen.
 * clear() empties and drops the list, so getCount and getView must not run after it.
 */
package com.elvavan.cnmeach.module.protect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;

public class ProtectAdapter extends ViewAdapter {

    private Context context;
    private ArrayList<User> proList;
    private String jid;
    private Handler mHandler;
    private boolean isMyProtect;
    /**
     * Shared by every row's content area. When isMyProtect is set, the adapter's jid is the
     * protector and the row user is the protected one; otherwise the roles swap and the row user
     * becomes the protector. The context is cast to BaseActivity, so the adapter must be built
     * with such an activity.
     */
    private View.OnClickListener contentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            User user = (User) view.getTag();
            Intent intent = new Intent(context, ProtectInfoActivity.class);
            if (isMyProtect) {
                //是我的保护
                intent.putExtra("protector", jid);//保护者
                intent.putExtra("jid", user.getJid());//被保护者
                intent.putExtra("nick", user.getNick());//被保护者
            } else {
                //不是我的保护
                intent.putExtra("protector", user.getJid());//保护者
                intent.putExtra("jid", jid);//被保护者
                intent.putExtra("nick", user.getNick());//保护者
            }
            // The intent is built first, but nothing starts unless the adapter was given a jid.
            if (jid != null)
                ((BaseActivity) context).startMyActivity(intent);
        }
    };
    /**
     * Shared by every row's avatar. A tap on the signed-in user's own avatar does nothing. If a
     * NewFriendInfo screen is already alive, it is given the new user and mHandler receives
     * message 0, so setmHandler must have been called before then. Otherwise a new NewFriendInfo
     * screen is started with the User as an extra.
     */
    private View.OnClickListener personClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            User user = (User) view.getTag();
            if (user.getJid().equals(App.myVcard.getJid())) return;
            NewFriendInfo instance = NewFriendInfo.instance;
            if (instance != null) {
                instance.reSetUser(user);
                mHandler.sendEmptyMessage(0);
            } else {
                Intent intent = new Intent(context, NewFriendInfo.class);
                intent.putExtra("user", user);
                if (!user.getJid().equals(App.myVcard.getJid()))
                    ((BaseActivity) context).startMyActivity(intent);
            }

        }

    };

    /**
     * The list is kept by reference, not copied, so clear() also empties the caller's list.
     */
    public ProtectAdapter(Context context, ArrayList<User> proList, String jid, boolean isMyProtect) {
        this.context = context;
        this.proList = proList;
        this.jid = jid;
        this.isMyProtect = isMyProtect;
    }

    /**
     * Null-tolerant, so a view id that findViewById did not find in the layout is skipped.
     */
    private void goneView(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    /**
     * A global glamour rank takes priority over an area rank. For example, a global rank of 2
     * picks index 1 of globalGlamourBig. Area ranks count only from 1 to 3. With neither rank, the
     * image is hidden.
     */
    private void setGlmourImage(User user, ImageView iv) {
        if (user == null)
            return;
        int rankDrawableId = 0;
        if (user.getGlobalGlmour() > 0) {
            rankDrawableId = DataUtils.globalGlamourBig[user
                    .getGlobalGlmour() - 1];
        } else if (user.getAreaGlobalGlmour() > 0
                && user.getAreaGlobalGlmour() <= 3) {
            rankDrawableId = DataUtils.area_globalGlamourBig[user
                    .getAreaGlobalGlmour() - 1];
        }
        if (rankDrawableId == 0) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(rankDrawableId);
        }
    }

    /**
     * An empty sex hides the image. Any other non-female user returns early with the image's
     * visibility left unchanged.
     */
    private void setGreetImage(User user, ImageView iv) {
        if (user == null)
            return;
        if (TextUtils.isEmpty(user.getSex())) {
            iv.setVisibility(View.GONE);
            return;
        }
        // Greet ranks are only shown for female users
        if (!user.getSex().equals("female"))
            return;

        // Same lookup as the glamour rank: global first, then area ranks 1 to 3, each shifted down
        // by one to index its drawable array.
        int rankDrawableId = 0;

        if (user.getGlobalGreet() > 0) {
            rankDrawableId = DataUtils.globalGreeteBig[user.getGlobalGreet() - 1];
        } else if (user.getAreaGlobalGreet() > 0
                && user.getAreaGlobalGreet() <= 3) {
            rankDrawableId = DataUtils.area_globalGreeteBig[user
                    .getAreaGlobalGreet() - 1];
        }
        // When no rank applies, visibility is left as it was, not hidden.
        if (rankDrawableId != 0) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(rankDrawableId);
        }
    }

    /**
     * Releases the context and the list after the base cleanup, so later clicks or row binding
     * would find them null.
     */
    @Override
    public void clear() {
        super.clear();
        context = null;
        if (proList != null) {
            proList.clear();
            proList = null;
        }
    }

    /**
     * Holds each row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public ImageView title;
        public ImageView title_icon;
        public LinearLayout title_layout;
        public NetworkedCacheableImageView avatar;
        public TextView tv_username;
        public TextView tv_goddesslevel;
        public ImageView iv_sex;
        public ImageView iv_vip_state;
        public ImageView iv_hall_of_fame_state;
        public ImageView iv_auth_state;
        public ImageView global_greet_rank;
        public ImageView global_glamour_rank;
        public ImageView protect_icon;
        public TextView protect_title;
        public TextView protect_day;
        public LinearLayout content_layout;
        public FrameLayout icon_layout1;
        public ImageView iv_goddesslevel;
    }

    @Override
    public int getCount() {
        return proList.size();
    }

    @Override
    public Object getItem(int position) {
        return proList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as its tag, so only new rows are inflated and
        // looked up.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = App.layoutinflater.inflate(R.layout.protector_info, null);
            holder.title = (ImageView) convertView.findViewById(R.id.title);
            holder.title_icon = (ImageView) convertView.findViewById(R.id.title_icon);
            holder.title_layout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            holder.avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.userinfo_portrit);
            holder.tv_username = (TextView) convertView.findViewById(R.id.username);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.iv_vip_state = (ImageView) convertView.findViewById(R.id.personinfo_vip_state);
            holder.iv_hall_of_fame_state = (ImageView) convertView.findViewById(R.id.iv_hall_of_fame_state);
            holder.iv_auth_state = (ImageView) convertView.findViewById(R.id.iv_auth_state);
            holder.global_greet_rank = (ImageView) convertView.findViewById(R.id.personinfo_global_greet_rank_iv);
            holder.global_glamour_rank = (ImageView) convertView.findViewById(R.id.personinfo_global_glamour_rank_iv);
            holder.protect_icon = (ImageView) convertView.findViewById(R.id.add_icon);
            holder.protect_title = (TextView) convertView.findViewById(R.id.add_title);
            holder.protect_day = (TextView) convertView.findViewById(R.id.add_day);
            holder.content_layout = (LinearLayout) convertView.findViewById(R.id.protector_info_content);
            holder.icon_layout1 = (FrameLayout) convertView.findViewById(R.id.personinfo_star_sex_frame);
            holder.iv_goddesslevel = (ImageView) convertView.findViewById(R.id.iv_goddesslevel);
            holder.tv_goddesslevel = (TextView) convertView.findViewById(R.id.tv_goddesslevel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still shows the previous user's badges, images and text, so everything is
        // put back to defaults first. This means hidden badges, a male sex icon and the head_bg
        // avatar placeholder. Text color is not reset here.
        goneView(holder.title_layout);
        goneView(holder.iv_vip_state);
        goneView(holder.iv_hall_of_fame_state);
        goneView(holder.iv_auth_state);
        goneView(holder.global_greet_rank);
        goneView(holder.global_glamour_rank);

        holder.iv_sex.setImageResource(R.drawable.male);
        holder.title.setImageBitmap(null);
        holder.title_icon.setImageBitmap(null);
        holder.protect_icon.setImageBitmap(null);
        holder.protect_title.setText("");
        holder.tv_username.setText("");
        holder.protect_day.setText("");
        holder.avatar.setImageResource(R.drawable.head_bg);

        User user = proList.get(position);
        String avaUrl = App.getBareFileId(user.getmAvatar());
        holder.avatar.loadImage(avaUrl, false, 100, getRecyleTag());

        // Relation levels map to drawables in reverse: 3 uses add_no_two, 2 add_no_one, and 1
        // add_no_thr. Any other non-zero level makes the title layout visible while its images
        // stay cleared.
        if (user.getRelation().getLevel() != 0) {
            holder.title_layout.setVisibility(View.VISIBLE);
            switch (user.getRelation().getLevel()) {
                case 3:
                    holder.title_icon.setImageResource(R.drawable.add_no_two);
                    holder.title.setImageResource(R.drawable.add_no_two_a);
                    break;
                case 2:
                    holder.title_icon.setImageResource(R.drawable.add_no_one);
                    holder.title.setImageResource(R.drawable.add_no_one_a);
                    break;
                case 1:
                    holder.title_icon.setImageResource(R.drawable.add_no_thr);
                    holder.title.setImageResource(R.drawable.add_no_thr_a);
                    break;
            }
        }
        // The title level sets the icon, label, label color and title_layout background. Level 3
        // pairs the protect_lvl1 string with the protect_lvl3_bg background. An unmatched level
        // leaves the label empty but keeps the color left by the previous row. With a relation
        // level of 0, the background is still set while the layout stays gone.
        if (user.getTitleLevel() != 0) {
            switch (user.getTitleLevel()) {
                case 3:
                    holder.protect_icon.setImageResource(R.drawable.add_no_two);
                    holder.protect_title.setText(context.getString(R.string.protect_lvl1));
                    holder.protect_title.setTextColor(Color.parseColor("#ff5915"));
                    holder.title_layout.setBackgroundResource(R.drawable.protect_lvl3_bg);

                    break;
                case 2:
                    holder.protect_icon.setImageResource(R.drawable.add_no_one);
                    holder.protect_title.setText(context.getString(R.string.protect_lvl2));
                    holder.protect_title.setTextColor(Color.parseColor("#ff6a6a"));
                    holder.title_layout.setBackgroundResource(R.drawable.protect_lvl2_bg);
                    break;
                case 1:
                    holder.protect_icon.setImageResource(R.drawable.add_no_thr);
                    holder.protect_title.setText(context.getString(R.string.protect_lvl3));
                    holder.protect_title.setTextColor(Color.parseColor("#2fa1fe"));
                    holder.title_layout.setBackgroundResource(R.drawable.protect_lvl1_bg);

                    break;
            }
        }
        DataUtils.setNickMaxWidth(holder.tv_username, 0);
        holder.tv_username.setText(user.getNick());
        // Fills the protact_day format string with the relation's protect-day count.
        String format = String.format(context.getString(R.string.protact_day), user.getRelation().getProtectDays());
        holder.protect_day.setText(format);
        DataUtils.setVip(user.getViplevel(), holder.iv_vip_state, false);
        DataUtils.setHeadVerification(user.getVauthed(), holder.iv_auth_state);
        DataUtils.setStarMiniImg(user.getFamouslevel(),
                holder.iv_hall_of_fame_state);
        // A positive shen value swaps the sex icon for the goddess-level image and text. Otherwise
        // those two views are hidden and the sex icon comes back, because a recycled row may have
        // hidden it.
        if (NumericUtils.parseInt(user.shen, 0) > 0) {
            holder.iv_sex.setVisibility(View.GONE);
            holder.iv_goddesslevel.setVisibility(View.VISIBLE);
            holder.tv_goddesslevel.setVisibility(View.VISIBLE);
            DataUtils.setShenLevelorBG(context,
                    holder.iv_goddesslevel,
                    holder.tv_goddesslevel, user.getSex(),
                    user.shen);
        } else {
            goneView(holder.iv_goddesslevel);
            goneView(holder.tv_goddesslevel);
            holder.iv_sex.setVisibility(View.VISIBLE);
            DataUtils.setSex(user.getSex(),
                    holder.iv_sex);
        }
        // The User is stored on both clickable views, so the shared listeners know which row was
        // tapped.
        holder.avatar.setTag(user);
        holder.content_layout.setTag(user);
        holder.avatar.setOnClickListener(personClickListener);
        holder.content_layout.setOnClickListener(contentClickListener);
        return convertView;
    }

    /**
     * Supplies the handler that personClickListener signals when a NewFriendInfo screen already
     * exists.
     */
    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
}
