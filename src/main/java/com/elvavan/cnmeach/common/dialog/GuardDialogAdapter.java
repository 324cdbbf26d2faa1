/*
 * Adapts a list of User objects to grid cells. Each cell shows the user's avatar loaded from the
 * network, a background drawable chosen by relation level, and the number of protect days. The
 * list is held by reference, so its owner changes it in place and then calls notifyDataSetChanged.
 * Cells are recycled through a ViewHolder kept in each view's tag.
 */
package com.elvavan.cnmeach.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

public class GuardDialogAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private ArrayList<User> mDatas;


    public GuardDialogAdapter(Context mContext, ArrayList<User> mDatas) {
        super();
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an id points to a different user after the list is reordered
        // or shrunk.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When there is no recycled cell, the layout is inflated and its child views are looked up
        // once and cached in a ViewHolder tag. Later calls for a recycled cell reuse those
        // references.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gird_head, null);
            holder.iv_head = (NetworkedCacheableImageView) convertView.findViewById(R.id.iv_head);
            holder.iv_head_state = (ImageView) convertView.findViewById(R.id.iv_head_state);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        User u = mDatas.get(position);
        // Each rebind of a recycled cell replaces the avatar's tag with the current position.
        holder.iv_head.setTag(position);
        showProtectPersonPhoto(u, holder.iv_head, holder.iv_head_state, holder.tv_name);
        return convertView;
    }

    /*
    * 根据等级显示不同的图标
    * */
    private void showProtectPersonPhoto(User vcard, NetworkedCacheableImageView iv_head, ImageView iv_head_state, TextView tv_name) {
        final String headImageId = vcard.getmAvatar();
        iv_head.loadImage(App.getBareFileId(headImageId), false,false,100.0F, "");
        ALlog.e("testzz level" + vcard.getNick() + ",,," + vcard.getRelation().getLevel());
        // Levels 1 to 3 each get their own gradient background. Any other level, such as 0 or 4,
        // clears the background with resource id 0.
        switch (vcard.getRelation().getLevel()) {
            case 1:
                iv_head_state.setBackgroundResource(R.drawable.gradient_level_1);
                break;
            case 2:
                iv_head_state.setBackgroundResource(R.drawable.gradient_level_2);
                break;
            case 3:
                iv_head_state.setBackgroundResource(R.drawable.gradient_level_3);
                break;
            default:
                iv_head_state.setBackgroundResource(0);
                break;
        }
        if (tv_name != null) {
            // The day count and the day_or_day string are joined directly, so 12 days gives "12"
            // followed by that suffix.
            tv_name.setText(vcard.getRelation().getProtectDays() + mContext.getString(R.string.day_or_day));
        }
    }


    private class ViewHolder {
        public NetworkedCacheableImageView iv_head;
        public ImageView iv_head_state;
        public TextView tv_name;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


}
