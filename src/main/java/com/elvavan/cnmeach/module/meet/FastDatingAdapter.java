/*
 * Supplies a list view with one image cell per user, kept in an internal list. The add, addAll,
 * remove and clear methods each change the list and then call notifyDataSetChanged so the attached
 * view redraws. getView reuses a recycled row when one is passed in, and loads the user's image
 * file into that row's image view.
 */
package com.elvavan.cnmeach.module.meet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.Collection;

public class FastDatingAdapter extends BaseAdapter {
    /**
     * Backing list that every read and write goes through. An item's index here is its adapter
     * position.
     */
    ArrayList<User> objs = new ArrayList<User>();

    /**
     * A refresh is triggered after every add, whether or not the list was empty before.
     */
    public void add(User item) {
        if (isEmpty()) {
            objs.add(item);
            notifyDataSetChanged();
        } else {
            objs.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Both branches do the same thing. The whole collection is appended in its own iteration order
     * and only one refresh is sent.
     */
    public void addAll(Collection<User> items) {
        if (isEmpty()) {
            objs.addAll(items);
            notifyDataSetChanged();
        } else {
            objs.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        objs.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        User user = getItem(position);
        // A null convertView means no row is free to reuse, so one is inflated. Its holder is kept
        // as the tag so later calls skip the findViewById lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fast_dating_view, parent, false);
            holder = new ViewHolder();
            holder.imageView = (NetworkedCacheableImageView) convertView.findViewById(R.id.image_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView.loadImage(user.getImageFileId(), false, 0, null);
        return convertView;
    }

    public boolean isEmpty() {
        return objs.isEmpty();
    }

    public void remove(int position) {
        // Any index outside 0 to size-1 is silently ignored and sends no refresh. For example,
        // remove(3) on a list of three does nothing.
        if (position > -1 && position < objs.size()) {
            objs.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public User getItem(int position) {
        // On an empty list this returns null instead of throwing. On a non-empty list, an
        // out-of-range index still throws from ArrayList.get.
        if (objs == null || objs.size() == 0) {
            return null;
        }
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so after a remove the items that follow take new ids.
        return position;
    }

    class ViewHolder {
        private NetworkedCacheableImageView imageView;
    }


}
