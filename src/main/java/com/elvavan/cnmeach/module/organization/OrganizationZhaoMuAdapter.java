/*
 * Binds a list of Organization records to recycled row views, and opens a detail screen when a row
 * is tapped. setItems swaps in the whole list and triggers a redraw. getView fills each row
 * through a cached ViewHolder. clear drops the list, so getCount reports zero afterwards. The
 * activity given to the constructor is kept for reading string resources and for launching the
 * detail screen with a result request.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Organization;

public class OrganizationZhaoMuAdapter extends NewViewAdapter {
    private BaseActivity context;
    private ArrayList<Organization> items;

    private static final String TAG = OrganizationZhaoMuAdapter.class
            .getSimpleName();

    /**
     * The default bitmap setup runs once here, before any row is drawn.
     */
    public OrganizationZhaoMuAdapter(BaseActivity context){
        this.context = context;
        initDefaultBitmap();
    }

    @Override
    public void clear() {
        // The list is emptied and then nulled; with items null, getCount returns 0, so the list
        // view shows no rows.
        if (items != null) {
            items.clear();
            items = null;
        }
        recycleDefaultBitmap();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads items directly, unlike getCount, so it requires setItems to have supplied a list
     * first.
     */
    @Override
    public int getRealCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views looked up once, then stored as the view's tag;
        // recycled rows get those lookups back through getTag.
        if (convertView == null) {
            convertView = App.layoutinflater.inflate(
                    2131428060, null);
            holder = new ViewHolder();
            holder.image_avatar = (NetworkedCacheableImageView) convertView
                    .findViewById(2131298373);
            holder.name_tv = (TextView) convertView
                    .findViewById(2131300281);
            holder.zhaomu_time_txt = (TextView) convertView
                    .findViewById(2131303465);
            holder.human_num_tv = (TextView) convertView.findViewById(2131298282);
            holder.level_num_tv = (TextView) convertView
                    .findViewById(2131299377);
            holder.content_tv = (TextView) convertView
                    .findViewById(2131297145);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Organization organization = items.get(position);
        // The placeholder is set first so a recycled row does not keep showing the previous
        // organization's logo while the new one loads.
        holder.image_avatar.setImageResource(2131234419);
        // The logo value is reduced to a bare file id and loaded under this adapter's recycle tag.
        String imgurl = App.getBareFileId(organization.getLogo());
        holder.image_avatar.loadImage(imgurl, false, 10, getRecyleTag());

        // A non-empty name colour is read as hex digits without the leading hash, so "FF0000"
        // becomes "#FF0000"; otherwise black is set explicitly so a recycled row drops any earlier
        // colour.
        if(!StringUtil.isNull(organization.getNamecolor())){
            holder.name_tv.setTextColor(Color.parseColor("#"+organization.getNamecolor()));
        }else{
            holder.name_tv.setTextColor(Color.BLACK);
        }

        holder.name_tv.setText(organization.getName());

        // The level is inserted into a format string taken from the activity's resources.
        String lvStr = String.format(context.getResources().getString(2131626635), organization.getLevel());
        holder.level_num_tv.setText(lvStr);

        holder.content_tv.setText(organization.desc);
        // Shows current over maximum members, so 12 and 50 give "(12/50)".
        holder.human_num_tv.setText("(" + organization.getMemberCur() + "/" + organization.getMemberMax() + ")");
        // The dateline is parsed as seconds and multiplied by 1000 to get milliseconds, so
        // "1600000000" becomes 1600000000000; a non-numeric value throws NumberFormatException.
        holder.zhaomu_time_txt.setText(DateUtils.getFormatTime3(Long.parseLong(organization.getDateline()) * 1000));

        // A fresh listener is attached on every bind so the captured organization always matches
        // the row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrganizationDetailActivity.class);
                intent.putExtra("id", organization.getId());
                intent.putExtra("isCreate", false);
                // Opens the detail screen for an existing organization (isCreate false) with
                // request code 0.
                context.startMyActivityForResult(intent, 0);
            }
        });

        return convertView;
    }

    @Override
    protected void initDefaultBitmap() {
        super.initDefaultBitmap();
    }

    /**
     * Keeps the caller's list reference rather than a copy, then asks the list view to redraw.
     */
    public void setItems(ArrayList<Organization> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public NetworkedCacheableImageView image_avatar;
        public TextView name_tv;
        public TextView content_tv;
        public TextView level_num_tv;
        public TextView human_num_tv;
        public TextView zhaomu_time_txt;
    }

    @Override
    protected void recycleDefaultBitmap() {
    }

}
