/*
 * Shows each Car as one image in a grid. Every image is sized from the screen width and density,
 * and DataUtils draws the car into it.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.Car;

public class HomeCarAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty list here is replaced by the list passed to the constructor.
     */
    private ArrayList<Car> cars = new ArrayList<Car>();

    public HomeCarAdapter(Context context, ArrayList<Car> cars) {
        this.context = context;
        this.cars = cars;

    }

    @Override
    public int getCount() {
        return this.cars.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_user_detail_car_adapter_item, null);
            viewHolder.iv_amage = (ImageView) convertView.findViewById(R.id.iv_amage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Width is a quarter and height a fifth of the screen width less 16 dp. On a 1080 px
        // screen at density 3 that is 1032 px, giving 258 px wide by 206 px high (206.4
        // truncated).
        int with = (int) ((App.screen_width - 16 * App.density) / 4);
        int height = (int) ((App.screen_width - 16 * App.density) / 5);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(with, height);
        // The layout params are applied on every bind, so recycled rows get the same size too.
        viewHolder.iv_amage.setLayoutParams(lp);

        DataUtils.setCarDrawable(viewHolder.iv_amage, cars.get(position));
        return convertView;
    }


    static class ViewHolder {
        public ImageView iv_amage;
    }

}
