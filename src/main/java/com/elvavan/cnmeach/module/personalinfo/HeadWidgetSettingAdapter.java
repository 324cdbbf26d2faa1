/*
 * Shows each pendant setting as a row with its name, image and an open or closed state, and sends
 * a toggle request when the row is tapped. The bean itself is never changed here. A row's state
 * only changes once the owning screen reloads the list after the set reply.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.HeadWidgetSettingBean;
import net.calnovan.IQSender;

public class HeadWidgetSettingAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's list, not a copy, so changes the owner makes show up after
     * notifyDataSetChanged.
     */
    private ArrayList<HeadWidgetSettingBean> list;

    public HeadWidgetSettingAdapter(Context context, ArrayList<HeadWidgetSettingBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadWidgetSettingViewHolder holder;
        if (convertView == null) {
            holder = new HeadWidgetSettingViewHolder();
            convertView = inflater.inflate(R.layout.item_head_widget_setting, null);
            holder.avatarImage = (NetworkedCacheableImageView) convertView.findViewById(R.id.image_view_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.well_text);
            holder.container = (LinearLayout) convertView.findViewById(R.id.linear_container);
            holder.stateText = (TextView) convertView.findViewById(R.id.state_text);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.state_icon);

            convertView.setTag(holder);
        } else {
            holder = (HeadWidgetSettingViewHolder) convertView.getTag();
        }

        final HeadWidgetSettingBean bean = list.get(position);
        holder.nameText.setText(bean.getName());
        holder.avatarImage.loadImage(App.getBareFileId(bean.getFileid()), 0.0f, true, App.personalTitleImageDisplayOptions,
                ImageView.ScaleType.CENTER_INSIDE);
        // Only the exact string "false" shows the closed state. Any other value, null included,
        // shows open.
        if ("false".equals(bean.getEffective())) {
            holder.stateText.setText(context.getResources().getString(R.string.string_head_widget_close));
            holder.stateText.setTextColor(context.getResources().getColor(R.color.adapter_item_dynamic_flowers_title));
            holder.stateIcon.setImageResource(R.drawable.icon_close);
        } else {
            holder.stateText.setText(context.getResources().getString(R.string.string_head_widget_open));
            holder.stateText.setTextColor(context.getResources().getColor(R.color.title_bar_green_background));
            holder.stateIcon.setImageResource(R.drawable.icon_open);
        }

        // The listener is set again on every bind, so a recycled row captures the bean for its
        // current position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exact "false" sends "true"; any other value, null included, sends
                // "false".
                String sign = "false".equals(bean.getEffective()) ? "true" : "false";
                // No state changes locally here; the result arrives later as an event to the
                // owning screen.
                IQSender.setHeadWidget(bean.getProps_name(), sign);
            }
        });

        return convertView;
    }

    class HeadWidgetSettingViewHolder {
        private NetworkedCacheableImageView avatarImage;
        private TextView nameText;
        private LinearLayout container;
        private TextView stateText;
        private ImageView stateIcon;
    }
}
