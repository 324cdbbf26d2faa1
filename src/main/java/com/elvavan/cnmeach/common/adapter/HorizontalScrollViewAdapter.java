/*
 * Builds image views for a list of file identifiers in the style of a list adapter. It extends and
 * implements nothing, so its user calls these methods directly. Each view is inflated once and
 * keeps its ViewHolder in the tag. On every bind the item goes through App.getBareFileId, and the
 * result is passed to loadImage.
 */
package com.elvavan.cnmeach.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

public class HorizontalScrollViewAdapter {

    private List<String> items;
    private LayoutInflater inflater;

    public HorizontalScrollViewAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ImageViewHolder holder = null;
        if (convertView == null) {
            holder = new ImageViewHolder();
            // Inflating with the parent and attachToRoot false applies the parent's layout params
            // but leaves adding the view to the caller.
            convertView = inflater.inflate(
                    R.layout.zoo_item, parent, false);
            holder.imageView = (NetworkedCacheableImageView) convertView
                    .findViewById(R.id.zoom_item_img);
            convertView.setTag(holder);

        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        String url = App.getBareFileId(items.get(position));
        holder.imageView.loadImage(url, false, 1.0f, "");
        return convertView;

    }

    private class ImageViewHolder {
        NetworkedCacheableImageView imageView;
    }
}
