/*
 * Renders each User of a list handed in by the caller as a blacklist row showing avatar, nickname
 * and user id. The list is kept by reference, so it reflects the caller's changes once the caller
 * notifies the adapter. Rows reuse recycled views through a ViewHolder stored in the view's tag. A
 * game-mode flag picks between two color schemes, and the avatar comes from the thumbnail of the
 * user's first photo, falling back to a default image.
 */
package com.elvavan.cnmeach.module.blacklist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.HashMap;

import net.dalrira.Photo;

public class UserBlackListAdapter extends NewViewAdapter {

    /**
     * Replaced in the constructor by the caller's list, and that list is used directly.
     */
    private ArrayList<User> mList = new ArrayList<User>();
    private HashMap<String, Drawable> map = new HashMap();
    private boolean isGameing = false;
    private LayoutInflater mInflater;

    public UserBlackListAdapter(ArrayList<User> alist, Context context) {
        mList = alist;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getRealCount() {
        // Both counts report the same size, so every position maps to one User.
        return mList.size();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the item id.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final User user = (User) getItem(position);
        ViewHolder holder;
        // A fresh row is inflated only when there is no view to reuse. Otherwise the holder saved
        // in the tag supplies the child views without another findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.user_black_list_item_layout, null);

            holder = new ViewHolder();
            holder.parents = (RelativeLayout) convertView
                    .findViewById(R.id.list_item_parents);
            holder.headPicBg = (ImageView) convertView
                    .findViewById(R.id.list_item_head);
            holder.headPic = (NetworkedCacheableImageView) convertView
                    .findViewById(R.id.new_friend_head_pic);
            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.userid = (TextView) convertView.findViewById(R.id.userid);
            holder.userid_prefix = (TextView) convertView
                    .findViewById(R.id.userid_prefix);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /**
         * ## 判断是否在游戏中设置item背景颜色
         */
        if (isGameing) {
            holder.parents.setBackgroundResource(0);
            holder.headPicBg
                    .setImageResource(R.drawable.invite_users_icon_panel_bg_game_selected);
            holder.username.setTextColor(Color.parseColor("#8d3d16"));
            holder.userid.setTextColor(Color.parseColor("#b8946e"));
            holder.userid_prefix.setTextColor(Color.parseColor("#b8946e"));

        } else {
            holder.parents
                    .setBackgroundResource(R.drawable.nearbyfragment_user_list_item_bg_selector);
            holder.headPicBg
                    .setImageResource(R.drawable.invite_users_icon_panel_bg_selected);
            holder.username.setTextColor(Color.parseColor("#515151"));
            holder.userid.setTextColor(Color.parseColor("#515151"));
            holder.userid_prefix.setTextColor(Color.parseColor("#515151"));

        }

        // Stays empty unless the first photo has a non-empty thumbnail id. An empty value leads to
        // the default head image below.
        String tmep_thumbnailid = "";
        if (user.getPhotos() != null && user.getPhotos().size() > 0
                && ((Photo) user.getPhotos().get(0)).getThumbnailFileid() != null
                && ((Photo) user.getPhotos().get(0)).getThumbnailFileid().length() > 0) {
            tmep_thumbnailid = ((Photo) user.getPhotos().get(0)).getThumbnailFileid();
        }

        // The view id comes from the user's hash code plus a fixed offset. For example, a hashCode
        // of -10 gives 10 + 454552521 = 454552531.
        holder.headPic.setId(Math.abs(user.hashCode()) + 454552521);
        // Reset before any load, so a recycled row does not show the previous user's avatar while
        // the new one loads.
        holder.headPic.setImageResource(R.drawable.default_user_head);

        if (!StringUtil.isEmpty(tmep_thumbnailid)) {
            // Loads by the bare form of the thumbnail id, tagged with the adapter's recycle tag.
            holder.headPic
                    .loadImage(App.getBareFileId(tmep_thumbnailid), false,
                            100.0F, getRecyleTag());
        } else {
            holder.headPic.setImageResource(R.drawable.default_user_head);
        }

        holder.username.setText(user.getNick());
        // The displayed id is derived from the jid rather than taken from a separate field.
        holder.userid.setText(StringUtil.getUserId(user.getJid()));

        return convertView;
    }

    class ViewHolder {
        // 背景色块
        public ImageView headPicBg;
        public RelativeLayout parents;
        // 头像图片
        public NetworkedCacheableImageView headPic;
        public TextView username;
        public TextView userid;
        /**
         * Only recolored in getView and never given text there.
         */
        public TextView userid_prefix;
    }

    /**
     * Does not refresh the list by itself. The new scheme applies to rows bound after the change.
     */
    public void setGameing(boolean state) {
        isGameing = state;
    }

}
