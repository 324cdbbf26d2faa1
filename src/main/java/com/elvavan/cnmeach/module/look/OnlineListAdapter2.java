/*
 * Binds DateRecords entries to rows of a people list, and opens a profile when a row's item layout
 * is tapped. getView recycles rows through a ViewHolder. It sets or resets the nick color, badges,
 * age, level icons and car logo on each bind, so these views do not keep a recycled row's previous
 * record. A tap on a record whose jid differs from App.myVcard's opens NewFriendInfo. A tap on the
 * user's own record posts a GOTO_MY_FRAGMENT event and finishes the hosting activity.
 */
package com.elvavan.cnmeach.module.look;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.CarLogoUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.DateRecords;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class OnlineListAdapter2 extends ViewAdapter {
    /**
     * Holds one row's views. One instance is made per inflated row and kept in the row's tag.
     */
    class ViewHolder {
        public NetworkedCacheableImageView icon;
        public RelativeLayout online_item_layout;
        public ImageView iv_sex, iv_isv, iv_ismingren, iv_goddesslevel, iv_vipLevel, iv_car_logo;
        public TextView tv_age, tv_constellation, tv_nick, tv_distance, tv_goddesslevel;
    }

    /**
     * Used for inflating and resources, and in jumpToUser for starting or finishing the activity.
     */
    private BaseActivity ctx;
    private LayoutInflater layoutinflater;
    private ArrayList<DateRecords> list;
    private String TAG = "OnlineListAdapter2";
    private boolean isPkModel = false;

    public OnlineListAdapter2(ArrayList<DateRecords> list, BaseActivity ctx) {
        this.ctx = ctx;
        this.list = list;
        this.layoutinflater = LayoutInflater.from(ctx);
    }

    /**
     * record.getJid() is dereferenced first, so each record must carry a jid. Another user's
     * record opens NewFriendInfo through ctx.startMyActivity, with a User that holds only the jid.
     * The user's own record posts the event, finishes ctx, then calls showAbove on whichever
     * activity ActivityManager reports as current, if there is one.
     */
    private void jumpToUser(BaseActivity ctx, DateRecords record) {
        Intent intent = new Intent();
        if (!record.getJid().equals(App.myVcard.getJid())) {
            User user = new User();
            user.setJid(record.getJid());
            intent.setClass(ctx, NewFriendInfo.class);
            intent.putExtra("user", user);
            ctx.startMyActivity(intent);
        } else {
            ALXmppEvent event = new ALXmppEvent();
            event.setType(ALXmppEventType.GOTO_MY_FRAGMENT);
            EventBus.getDefault().post(event);
            ctx.finish();
            BaseActivity currentActivity = ActivityManager.getActivityManager().getCurrentActivity();
            if (currentActivity != null)
                currentActivity.showAbove();
        }
    }

    /**
     * An empty distance clears the text, so a recycled row does not keep the old distance.
     */
    private void setDistance(TextView tv_distance, DateRecords record) {
        if (!TextUtils.isEmpty(record.getDistance()))
            tv_distance.setText(record.getDistance());
        else
            tv_distance.setText("");
    }

    private void setNick(TextView nickTv, DateRecords record) {
        String nickStr2 = record.getNick();
        // Nicks longer than six characters show their first five characters plus "...": "abcdefg"
        // becomes "abcde...". A nick of exactly six characters is shown whole.
        nickTv.setText(nickStr2.length() > 6 ? nickStr2.substring(0, 5) + "..." : nickStr2);

        // Without a VIP level the default color is set, so a recycled row does not keep its
        // previous color. Level 2 and above is red. A non-numeric level throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(record.getViplevel())) {
            int vipLevel = Integer.parseInt(record.getViplevel());
            if (vipLevel >= 2)
                nickTv.setTextColor(Color.RED);
            else
                nickTv.setTextColor(Color.parseColor("#333333"));
        } else {
            nickTv.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the boxed position, not the DateRecords entry.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutinflater.inflate(2131428050, null);
            viewHolder.online_item_layout = (RelativeLayout) convertView.findViewById(R.id.online_item_layout);
            viewHolder.icon = (NetworkedCacheableImageView) convertView.findViewById(R.id.icon);
            viewHolder.iv_ismingren = (ImageView) convertView.findViewById(R.id.iv_ismingren);
            viewHolder.iv_isv = (ImageView) convertView.findViewById(R.id.iv_isv);
            viewHolder.iv_vipLevel = (ImageView) convertView.findViewById(R.id.iv_vip_level);
            viewHolder.iv_goddesslevel = (ImageView) convertView.findViewById(R.id.iv_goddess_level);
            viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.iv_car_logo = (ImageView) convertView.findViewById(R.id.seat_logo);
            viewHolder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
            viewHolder.tv_goddesslevel = (TextView) convertView.findViewById(R.id.tv_goddess_level);
            viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.tv_constellation = (TextView) convertView.findViewById(R.id.tv_constellation);
            viewHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Clears any click listener left on the row root. Taps are handled by the listener set on
        // online_item_layout further down.
        convertView.setOnClickListener(null);

        final DateRecords record = list.get(position);
        setNick(viewHolder.tv_nick, record);
        // famlev and vauthed are parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(record.famlev)) {
            viewHolder.iv_ismingren.setVisibility(View.VISIBLE);
            DataUtils.setStarMiniImg(Integer.parseInt(record.famlev), viewHolder.iv_ismingren);
        } else {
            viewHolder.iv_ismingren.setVisibility(View.GONE);
        }
        // iv_isv is hidden on every bind before a verification value, if there is one, goes to
        // DataUtils.setHeadVerification.
        viewHolder.iv_isv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(record.getVauthed()))
            DataUtils.setHeadVerification(Integer.parseInt(record.getVauthed()), viewHolder.iv_isv);
        // Clears the previous record's picture before the new image is requested or the
        // placeholder background is set.
        viewHolder.icon.setImageBitmap(null);

        String imageFileId = record.getImageFileId();
        if (!TextUtils.isEmpty(imageFileId)) {
            viewHolder.icon.loadImage(App.getBareFileId(imageFileId), false, 100, getRecyleTag());
        } else {
            viewHolder.icon.setBackgroundResource(2131236163);

        }
        // The VIP level is parsed again here, after setNick parsed it for the nick color. An empty
        // level hides the badge.
        if (!TextUtils.isEmpty(record.getViplevel())) {
            viewHolder.iv_vipLevel.setVisibility(View.VISIBLE);
            DataUtils.setVip(Integer.parseInt(record.getViplevel()), viewHolder.iv_vipLevel, false);
        } else {
            viewHolder.iv_vipLevel.setVisibility(View.GONE);
        }

        setDistance(viewHolder.tv_distance, record);
        String age = record.age;
        // When age is empty, tv_age is cleared.
        if (!TextUtils.isEmpty(age)) {
            viewHolder.tv_age.setText(age + ctx.getResources().getString(2131624267));
        } else {
            viewHolder.tv_age.setText("");
        }
        viewHolder.tv_constellation.setText(record.zodiac);

        // The goddess views and the sex icon are all reset first, so only the branch chosen below
        // shows anything.
        viewHolder.tv_goddesslevel.setText("");
        viewHolder.iv_goddesslevel.setBackgroundResource(0);
        viewHolder.tv_goddesslevel.setBackgroundResource(0);
        viewHolder.iv_goddesslevel.setVisibility(View.GONE);
        viewHolder.tv_goddesslevel.setVisibility(View.GONE);
        viewHolder.iv_sex.setVisibility(View.GONE);
        // shenlevel is parsed with 0 passed as the default. Below 1, for example "0", the small
        // sex drawable for record.getSex() is shown. At 1 or more, for example "3", the raw string
        // and the sex go to DataUtils.setShenLevelorBG.
        int godessLevel = NumericUtils.parseInt(record.shenlevel, 0);
        if (godessLevel < 1) {
            viewHolder.iv_sex.setVisibility(View.VISIBLE);
            viewHolder.iv_sex.setBackgroundResource(0);
            viewHolder.iv_sex.setBackgroundResource(ALSexFormatter.transSmallSexDrawable(record.getSex()));
        } else {
            viewHolder.iv_sex.setVisibility(View.GONE);
            DataUtils.setShenLevelorBG(ctx, viewHolder.iv_goddesslevel, viewHolder.tv_goddesslevel, record.getSex(), record.shenlevel);
        }

        // A new listener is attached on each bind, so it captures this position's record rather
        // than the one the recycled row showed before.
        viewHolder.online_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUser(ctx, record);
            }
        });

        // The car logo is only set when a saddle exists. Otherwise the logo is hidden.
        if (record.getSaddle() != null) {
            viewHolder.iv_car_logo.setVisibility(View.VISIBLE);
            CarLogoUtil.setCarLogo(viewHolder.iv_car_logo, record.getSaddle().getSaddle());
        } else {
            viewHolder.iv_car_logo.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setPkModel(boolean isPkModel) {
        this.isPkModel = isPkModel;
    }
}
