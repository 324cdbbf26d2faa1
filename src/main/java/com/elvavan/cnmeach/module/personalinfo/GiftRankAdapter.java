/*
 * Builds the rows of a ranked list of gift senders. Each row shows the avatar, nickname, gold
 * count, badge icons and a coloured "No.N" label. The rank comes only from the row position, so
 * the list must already be in rank order. Row views are reused through a ViewHolder kept in the
 * view's tag, so every field is reset or rewritten each time a row is bound.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.ArrayList;

public class GiftRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null. When it is, getCount returns 0 and getItem returns null.
     */
    private ArrayList<User> mSenders;

    public GiftRankAdapter(Context context, ArrayList<User> senders) {
        this.mSenders = senders;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (mSenders != null)
            return mSenders.size();

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mSenders != null)
            return mSenders.get(position);

        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = App.layoutinflater.inflate(R.layout.new_gift_ranklist_item, null);

            viewHolder = new ViewHolder();
            viewHolder.image = (NetworkedCacheableImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            viewHolder.itemCount = (TextView) convertView.findViewById(R.id.item_count);
            viewHolder.image_hall_of_fame_state = (ImageView) convertView.findViewById(R.id.image_hall_of_fame_state);
            viewHolder.image_vip_state = (ImageView) convertView.findViewById(R.id.image_vip_state);
            viewHolder.image_vauth = (ImageView) convertView.findViewById(R.id.image_vauth);
            viewHolder.itemCount = (TextView) convertView.findViewById(R.id.item_count);
            viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.iv_goddesslevel = (ImageView) convertView.findViewById(R.id.iv_goddesslevel);
            viewHolder.tv_goddesslevel = (TextView) convertView.findViewById(R.id.tv_goddesslevel);

            // The holder goes into the tag so that a recycled row can skip all the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        User item = mSenders.get(position);
        String imageFileId = item.getImageFileId();
        // With no image id the drawable is cleared, so a recycled row does not keep the previous
        // sender's avatar.
        if (!StringUtil.isEmpty(imageFileId)) {
            String fileId = App.getBareFileId(imageFileId);
            viewHolder.image.loadImage(fileId, false, 100f, null);
        } else {
            viewHolder.image.setImageDrawable(null);
        }
        // Both texts are blanked before they are refilled, so a recycled row never shows stale
        // text.
        viewHolder.title.setText("");
        viewHolder.subtitle.setText("");

        DataUtils.setNickMaxWidth(viewHolder.title, 0);
        viewHolder.title.setText(item.getNick());

        viewHolder.subtitle.setText(App.ctx.getString(R.string.string_gift_count_gold, item.giftGold));
        // All three badges are hidden first, so a recycled row starts blank. The DataUtils calls
        // below then apply this sender's values.
        viewHolder.image_hall_of_fame_state.setVisibility(View.GONE);
        viewHolder.image_vip_state.setVisibility(View.GONE);
        viewHolder.image_vauth.setVisibility(View.GONE);
        DataUtils.setStarMiniImg(item.getFamouslevel(), viewHolder.image_hall_of_fame_state);
        DataUtils.setHeadVerification(item.getVauthed(), viewHolder.image_vauth);
        // A missing or non-numeric shen value parses to the default 0, which takes the else
        // branch.
        if (NumericUtils.parseInt(item.shen, 0) > 0) {
            viewHolder.iv_sex.setVisibility(View.VISIBLE);
            viewHolder.iv_goddesslevel.setVisibility(View.VISIBLE);
            viewHolder.tv_goddesslevel.setVisibility(View.VISIBLE);
            DataUtils.setShenLevelorBG(context, viewHolder.iv_goddesslevel, viewHolder.tv_goddesslevel, item.getSex(), item.shen);
        } else {
            viewHolder.iv_goddesslevel.setVisibility(View.GONE);
            viewHolder.tv_goddesslevel.setVisibility(View.GONE);
            viewHolder.tv_goddesslevel.setText("");
            DataUtils.setSex(item.getSex(), viewHolder.iv_sex);
        }
        // A VIP level of 2 or more makes the nickname red. Lower levels get the dark brown.
        if (item.getViplevel() >= 2) {
            viewHolder.title.setTextColor(Color.RED);
        } else {
            viewHolder.title.setTextColor(Color.parseColor("#352c20"));
        }

        // This call runs after the VIP colour, so any colour it sets replaces that one.
        DataUtils.setMemberOfFameTextViewColor(item.getHalloffame(), viewHolder.title);

        DataUtils.setVip(item.getViplevel(), viewHolder.image_vip_state, false);
        // The rank is position plus one, so position 0 shows "No.1".
        viewHolder.itemCount.setText("No." + (position + 1));
        String numColorString = "#b4b4b4";
        // Only the first three rows get their own colours: position 0 red, 1 orange and 2 yellow.
        // Any other row stays grey, so position 5 shows a grey "No.6".
        switch (position) {
            case 0:
                numColorString = "#ea4141";
                break;
            case 1:
                numColorString = "#ff8400";
                break;
            case 2:
                numColorString = "#ffcc00";
                break;
            default:
                break;
        }
        viewHolder.itemCount.setTextColor(Color.parseColor(numColorString));

        return convertView;
    }

    private class ViewHolder {
        public NetworkedCacheableImageView image;
        public TextView title;
        public TextView subtitle;
        public TextView itemCount;
        public ImageView image_hall_of_fame_state;
        public ImageView image_vip_state;
        public ImageView image_vauth;
        public ImageView iv_sex;
        public ImageView iv_goddesslevel;
        public TextView tv_goddesslevel;
    }
}
