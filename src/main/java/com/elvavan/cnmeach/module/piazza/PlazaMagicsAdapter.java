/*
 * Adapter for one page of a paged grid of Magics. Each cell shows an image, a name and a marker on
 * the item currently chosen in PlazaSendActivity. setData copies the page's slice out of the full
 * list. getView reads the static PlazaSendActivity.selectMagics on every bind, so a
 * notifyDataSetChanged after the selection changes moves the marker to the new item.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.ImageParam;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Magics;

public class PlazaMagicsAdapter extends ViewAdapter {
    /**
     * Items per page. It starts at 6 and is overwritten by each setData call.
     */
    public int APP_PAGE_SIZE;
    private ArrayList<Magics> mList;

    private class ViewHolder {
        public NetworkedCacheableImageView plaza_magic_image;
        public ImageView plaza_magic_state_icon;
        public TextView plaza_magic_text;

        private ViewHolder() {
        }
    }

    public PlazaMagicsAdapter(Context context, ImageParam imageParam) {
        this.APP_PAGE_SIZE = 6;
        this.mList = new ArrayList<Magics>();
    }

    public int getCount() {
        return this.mList.size();
    }

    public Object getItem(int position) {
        return this.mList.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Magics magics = (Magics) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = App.layoutinflater.inflate(R.layout.plaza_magics_item, null);
            holder = new ViewHolder();
            holder.plaza_magic_image = (NetworkedCacheableImageView) convertView.findViewById(R.id.plaza_magic_image);
            holder.plaza_magic_text = (TextView) convertView.findViewById(R.id.plaza_magic_text);
            holder.plaza_magic_state_icon = (ImageView) convertView.findViewById(R.id.plaza_magic_state_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The placeholder is set first, so a reused cell shows it until the new image loads, and
        // keeps it when the item has no image.
        holder.plaza_magic_image.setImageResource(R.drawable.wall_bg_2);
        if (!StringUtil.isNull(magics.getImg())) {
            holder.plaza_magic_image.loadImage(App.getBareFileId(magics.getImg()), false, 0f, getRecyleTag());
        }
        holder.plaza_magic_text.setText(magics.getName());
        // Hidden by default and shown only for the selected item, so a reused cell never keeps a
        // marker from the item it showed before.
        holder.plaza_magic_state_icon.setVisibility(View.GONE);
        // The match is by id using equals, so getId() of a bound item must not be null whenever a
        // selection exists.
        if (PlazaSendActivity.selectMagics != null && magics.getId().equals(PlazaSendActivity.selectMagics.getId())) {
            holder.plaza_magic_state_icon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setData(ArrayList<Magics> mMagicsList, int page, int APP_PAGE_SIZE) {
        int i;
        this.APP_PAGE_SIZE = APP_PAGE_SIZE;
        // The slice for page p is [p*size, p*size+size), cut off at the end of the list. For
        // example, 14 items with page 2 and size 6 give a start of 12, and items 12 and 13 are
        // added.
        int startPosition = page * APP_PAGE_SIZE;
        // mList is appended to and never cleared, so calling setData twice adds both slices. A
        // page that starts past the end of the list adds nothing.
        for (i = startPosition; i < mMagicsList.size() && i < APP_PAGE_SIZE + startPosition; i++) {
            this.mList.add(mMagicsList.get(i));
        }
    }
}
