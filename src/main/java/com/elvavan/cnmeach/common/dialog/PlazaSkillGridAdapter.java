/*
 * Grid adapter that shows each Skill as an icon and a name in plaza_gallery_item views. Recycled
 * views keep a SkillViewHolder in their tag, so the child views are looked up only once. setList
 * swaps the backing list.
 */
package com.elvavan.cnmeach.common.dialog;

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

import java.util.List;

import net.dalrira.Skill;

public class PlazaSkillGridAdapter extends BaseAdapter {

    private Context context;
    private List<Skill> list;

    public PlazaSkillGridAdapter(Context context, List<Skill> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since the count, the item and the view all read it directly.
        return list.size();
    }

    @Override
    public Object getItem(final int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position, so ids are stable only while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SkillViewHolder holder;
        // A new view is inflated only when there is none to recycle; a recycled view reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new SkillViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.plaza_gallery_item, null);
            holder.icon = (NetworkedCacheableImageView) view.findViewById(R.id.icon);
            holder.nameText = (TextView) view.findViewById(R.id.skill_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SkillViewHolder) view.getTag();
        }

        Skill skill = list.get(position);
        String pic = skill.getPic();
        // An empty pic shows the default avatar, which also replaces any image left by a recycled
        // row.
        if (!TextUtils.isEmpty(pic)) {
            String bareId = App.getBareFileId(pic);
            holder.icon.loadImage(bareId, App.normalImageDisplayOptions);
        } else {
            holder.icon.setImageResource(R.drawable.nmjy_default_avatar_m);
        }

        holder.nameText.setText(skill.getName());

        return view;
    }

    /**
     * Does not call notifyDataSetChanged, so the grid refreshes only when the caller notifies it.
     */
    public void setList(List<Skill> list) {
        this.list = list;
    }

    /**
     * Caches the two child views of one grid cell.
     */
    class SkillViewHolder {
        NetworkedCacheableImageView icon;
        TextView nameText;
    }
}
