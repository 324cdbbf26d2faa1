/*
 * BaseAdapter over the activity's gift list. Each row shows an icon, a name, a price with a
 * currency suffix, a description, and a button whose look depends on the bean's is_set text.
 * Tapping a row that is not set sends setReceiveGiftSetting; the activity's event handler then
 * updates is_set on the shared beans and refreshes this adapter. Rows are reused through a
 * ViewHolder kept in the view tag.
 */
package com.elvavan.cnmeach.module.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.ReceiveGiftSettingBean;
import net.calnovan.IQSender;

public class ReceiveGiftSettingAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the activity makes to this list are what getView shows.
     */
    private ArrayList<ReceiveGiftSettingBean> list;

    public ReceiveGiftSettingAdapter(Context context, ArrayList<ReceiveGiftSettingBean> list) {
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
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. Otherwise the cached holder
        // is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_receive_gift_setting_item, null);
            holder.avatarImage = (NetworkedCacheableImageView) convertView.findViewById(R.id.gift_icon_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.gift_name_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.gift_price_tv);
            holder.descText = (TextView) convertView.findViewById(R.id.gift_desc_tv);
            holder.actionButton = (Button) convertView.findViewById(R.id.gift_action_bt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ReceiveGiftSettingBean item = list.get(position);
        holder.nameText.setText(item.getProp_name());
        String moneyString = item.getMoney();
        // A money type of "gold" gets 金币 appended; any other type, including null, gets 银币. For
        // example, "100" with "gold" becomes "100金币".
        if ("gold".equals(item.getMoney_type())) {
            moneyString = moneyString + "金币";
        } else {
            moneyString = moneyString + "银币";
        }
        holder.priceText.setText(moneyString);
        holder.descText.setText(item.getDsc());
        // A row with neither a name nor a price is shown as description only: name and price are
        // hidden and the text becomes size 16 in the theme colour. Both branches set visibility,
        // size and colour, because a recycled row may carry the other style.
        if (TextUtils.isEmpty(item.getProp_name()) && TextUtils.isEmpty(item.getMoney())) {
            holder.nameText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.descText.setTextSize(16);
            holder.descText.setTextColor(context.getResources().getColor(R.color.meach_theme_color));
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.descText.setTextSize(12);
            holder.descText.setTextColor(context.getResources().getColor(R.color.cp_gift_set_gray_3));
        }
        holder.avatarImage.loadImage(App.getBareFileId(item.getFileid()), 0, true,
                App.personalTitleImageDisplayOptions, ImageView.ScaleType.CENTER_INSIDE);

        // The button style is likewise set in both branches, so a reused row never keeps the
        // previous row's look.
        if ("true".equals(item.getIs_set())) {
            holder.actionButton.setText(context.getResources().getString(R.string.cp_gift_set_text_already_set));
            holder.actionButton.setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.white));
            holder.actionButton.setBackgroundResource(R.drawable.all_btn_orange);
        } else {
            holder.actionButton.setText(context.getResources().getString(R.string.cp_gift_set_text_set));
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.cp_gift_set_orange));
            holder.actionButton.setBackgroundResource(R.drawable.cp_gift_set_btn_orange_bg);
        }

        // A new listener is attached on each bind and captures this row's bean. Rows already set
        // ignore taps. For other rows the button is not changed here; the change comes from the
        // activity's event handler.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals(item.getIs_set())) {
                    return;
                }
                IQSender.setReceiveGiftSetting(item.getId(), item.getProp_id());
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views, so getView looks them up only once per inflated row.
     */
    class ViewHolder {
        private NetworkedCacheableImageView avatarImage;
        private TextView nameText;
        private TextView priceText;
        private TextView descText;
        private Button actionButton;
    }
}
