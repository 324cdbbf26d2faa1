/*
 * Shows a list of MarryProps as fixed-size grid cells, using a ViewHolder so recycled cells skip
 * their view lookups. Each getView call first blanks the cell, because a recycled cell still shows
 * the previous row. It then fills in the image, name, price and currency icon. A discount string
 * of "0" means no discount; any other value shows a discount label and the original price struck
 * through. clear() empties and drops the list, so the adapter must not be asked for rows after
 * that.
 */
package com.elvavan.cnmeach.module.marry;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.MarryProps;

public class MarryPropsAdapter extends ViewAdapter {
    /**
     * This is the caller's own list object, not a copy, so clear() empties it for the caller too.
     */
    private ArrayList<MarryProps> propsList;

    public MarryPropsAdapter(ArrayList<MarryProps> list) {
        this.propsList = list;
    }

    /**
     * Null-safe hide, used for views that a layout might not contain.
     */
    private void goneView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The checked marker is visible only for checked props; otherwise it is removed from layout
     * rather than left as blank space.
     */
    private void showIsChecked(final ImageView view, boolean isCheck) {
        if (isCheck) {
            view.setVisibility(View.VISIBLE);
        } else {
            goneView(view);
        }
    }

    /**
     * Type 0 selects the gold coin drawable, and every other value falls back to the money
     * drawable.
     */
    private void showMoneyType(final ImageView view, int type) {
        if (type == 0) {
            view.setBackgroundResource(R.drawable.gold_coin);
        } else {
            view.setBackgroundResource(R.drawable.money);
        }
    }

    /**
     * Cached child views for one cell, stored as the cell's tag so a recycled cell can reuse them.
     */
    class ViewHolder {
        private LinearLayout container;
        private NetworkedCacheableImageView image;
        private TextView nameText;
        private TextView priceText;
        private ImageView moneyTypeIcon;
        private ImageView checkedIcon;
        public TextView tv_zhekou;
        public TextView dis_money_value;

    }

    @Override
    public void clear() {
        super.clear();
        // After this the list is null, so getCount, getItem and getView would fail until a new
        // adapter is made.
        if (propsList != null) {
            propsList.clear();
            propsList = null;
        }
    }

    @Override
    public int getCount() {
        return propsList.size();
    }

    @Override
    public Object getItem(int index) {
        return propsList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = App.layoutinflater.inflate(
                    R.layout.myinfo_props_grid_item, null);
            // The cell width is a fifth of the screen plus 25 px. For example, a width of 1080
            // gives 216 + 25 = 241.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    App.screen_width / 5 + 25, ViewGroup.LayoutParams.FILL_PARENT));
            holder.image = (NetworkedCacheableImageView) convertView
                    .findViewById(R.id.props_image);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.props_name);
            holder.priceText = (TextView) convertView
                    .findViewById(R.id.price_textview);
            holder.moneyTypeIcon = (ImageView) convertView
                    .findViewById(R.id.money_type_icon);
            holder.checkedIcon = (ImageView) convertView
                    .findViewById(R.id.checked_icon);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.props_container);
            holder.tv_zhekou = convertView.findViewById(R.id.tv_zhekou);//折扣率
            holder.dis_money_value = convertView.findViewById(R.id.dis_money_value);//原价显示
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The reset is needed because convertView may come from another row and would otherwise
        // keep its text, checked marker and icon.
        goneView(holder.checkedIcon);
        holder.nameText.setText("");
        holder.priceText.setText("");
        holder.dis_money_value.setText("");
        holder.tv_zhekou.setText("");
        holder.moneyTypeIcon.setBackgroundResource(R.drawable.money);
        MarryProps mp = propsList.get(position);
        //设置折扣样式
        if(mp.getDiscount().equals("0")){
            holder.tv_zhekou.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_zhekou.setVisibility(View.VISIBLE);
            holder.tv_zhekou.setText(mp.getDiscount()+"折");
        }
        String fileId = App.getBareFileId(mp.getPic());
        // Images are loaded under the adapter's recycle tag, so the screen that owns the adapter
        // can trim them as a group.
        holder.image.loadImage(fileId, false, 10.0f, getRecyleTag(), false, true);
        holder.nameText.setText( mp.getName());
        //无折扣显示原价，有折扣显示现价和原价
        if(mp.getDiscount().equals("0")){
            holder.priceText.setText(mp.getPrice());
        }else {
            holder.priceText.setText( mp.getCurprice());
            holder.dis_money_value.setText("（"+mp.getPrice()+"）");
        }

        showMoneyType(holder.moneyTypeIcon, mp.getMoneyType());

        showIsChecked(holder.checkedIcon, mp.isChecked());
        // The original price is parsed with a default of 0. An unparseable or zero price hides
        // both the price and its currency icon, even for a discounted item.
        if(NumericUtils.parseInt(mp.getPrice(), 0) == 0){
            holder.priceText.setVisibility(View.GONE);
            holder.moneyTypeIcon.setVisibility(View.GONE);
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.moneyTypeIcon.setVisibility(View.VISIBLE);
        }

        //原价有折扣才显示，没有就隐藏
        if(mp.getDiscount().equals("0")){
            holder.dis_money_value.setVisibility(View.GONE);
        }else {
            holder.dis_money_value.setVisibility(View.VISIBLE);
            holder.dis_money_value.getPaint().setAntiAlias(true);//抗锯齿
            // setFlags replaces the whole flag set, so the anti-alias flag is passed again
            // alongside strike-through.
            holder.dis_money_value.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        }


        return convertView;
    }

}
