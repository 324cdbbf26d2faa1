/*
 * Grid adapter that shows one cell per privilege, each with an icon and a description. Its list is
 * swapped by VipCenterActivity through setList, followed by notifyDataSetChanged.
 */
package com.elvavan.cnmeach.module.mall;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.VipPrivilegeBean;

public class VipMyGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<VipPrivilegeBean> list;

    /**
     * Keeps a cell's two child views in its tag so recycled cells skip findViewById.
     */
    class ViewHolder {
        NetworkedCacheableImageView image;
        TextView desc;
    }

    public VipMyGridAdapter(Context context,ArrayList<VipPrivilegeBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null here; the activity passes an empty list at construction.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_gridview_item, null);
            holder.image = (NetworkedCacheableImageView)convertView.findViewById(R.id.vipMy_Image);
            holder.desc = (TextView) convertView.findViewById(R.id.vipMy_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipPrivilegeBean beans = list.get(position);

        String imagePath = beans.getIcon();
        // A non-empty icon value is passed through App.getBareFileId before loading. An empty or
        // null one falls back to the default icon, which also replaces any image left from a
        // recycled cell.
        if (! TextUtils.isEmpty(imagePath)) {
            imagePath = App.getBareFileId(imagePath);
            holder.image.loadImage(imagePath,App.normalImageDisplayOptions);
        } else {
            holder.image.setImageResource(R.drawable.default_user_icon);
        }
        holder.desc.setText(beans.getDesc());
        return convertView;
    }

    /**
     * Only the reference is replaced, so the caller must call notifyDataSetChanged to redraw the
     * grid.
     */
    public void setList(ArrayList<VipPrivilegeBean> list){
        this.list = list;
    }
}
