/*
 * Shows Photo items in a grid cell as a network image with its name below it, using a holder
 * stored in each cell's tag so recycled cells skip view lookups. Images are loaded with an empty
 * recycle tag, so they belong to no named cache group.
 */
package com.elvavan.cnmeach.module.marry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Photo;

public class MarryReportGridAdapter extends BaseAdapter {

    /**
     * This is the caller's list by reference; changes to it show after notifyDataSetChanged.
     */
    private ArrayList<Photo> mData;

    private Context context;

    public MarryReportGridAdapter(Context context, ArrayList<Photo> data){
        this.context = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder item;
        if (convertView == null) {
            item = new GridItemHolder();
            // Inflating with a null parent makes the grid supply the layout params for the cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.report_grid_item, null);
            item.image = convertView.findViewById(R.id.report_image);
            item.name = convertView.findViewById(R.id.tv_report_grid_item);
            convertView.setTag(item);
        } else {
            item = (GridItemHolder) convertView.getTag();
        }

        Photo photo = mData.get(position);

        // Logs each photo's file id at error level on every bind.
        ALlog.e("test,==="+photo.getPicFileid());

        item.image.loadImage(photo.getPicFileid(), false, 10.0f, "", false, true);
        item.name.setText(photo.getName());

        return convertView;
    }

    class GridItemHolder {
        NetworkedCacheableImageView image;
        TextView name;
    }

}
