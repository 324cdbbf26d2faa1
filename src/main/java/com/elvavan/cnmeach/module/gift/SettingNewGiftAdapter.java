/*
 * Shows one grid cell per gift in the given list and keeps each cell's child views in a ViewHolder
 * stored as the view tag, so recycled cells skip the lookups. Each bind sets the count, name and
 * icon, picks at most one tag badge, and shows a discount label when the gift has a discount.
 */
package com.elvavan.cnmeach.module.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.Gifts;

public class SettingNewGiftAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Gifts> lists;

    public SettingNewGiftAdapter(Context context, ArrayList<Gifts> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell's first use inflates gift_item_view and stores the looked-up children in its tag;
        // later binds reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_item_view, parent,false);
            holder.countText = (TextView) convertView.findViewById(R.id.count_item);
            holder.nameText = (TextView) convertView.findViewById(R.id.gift_item_title);
            holder.discountText = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.icon_tag);
            holder.iconImage = (NetworkedCacheableImageView) convertView.findViewById(R.id.car_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Gifts gifts = lists.get(position);
        // The count gets an x prefix, so a sum of 3 reads x3.
        holder.countText.setText("x" + gifts.getSumCount());
        holder.nameText.setText(gifts.getName());

        holder.iconImage.loadImage(gifts.getFileId(),false,0,"",false,true);
        // Limit takes precedence over hot: a gift that is both shows only the limit badge, and a
        // gift that is neither hides the badge.
        if (gifts.isLimit()) {
            holder.tagImage.setVisibility(View.VISIBLE);
            holder.tagImage.setImageResource(R.drawable.gift_icon_limit);
        } else {
            if (gifts.isHot()) {
                holder.tagImage.setVisibility(View.VISIBLE);
                holder.tagImage.setImageResource(R.drawable.gift_hot);
            } else {
                // Each branch sets visibility itself, so a recycled cell does not keep the badge
                // or label of the gift it showed before.
                holder.tagImage.setVisibility(View.GONE);
            }
        }
        if (gifts.isDiscount()) {
            holder.discountText.setVisibility(View.VISIBLE);
            // The discount scale string is parsed and divided by ten, so "85" shows as 8.5
            // followed by 折; a non-numeric scale makes parseDouble throw NumberFormatException.
            holder.discountText.setText(Double.parseDouble(gifts.getDiscountScale()) / 10d + "折");
        } else {
            holder.discountText.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {

        TextView countText;
        TextView nameText;
        TextView discountText;
        ImageView tagImage;
        NetworkedCacheableImageView iconImage;
    }

}
