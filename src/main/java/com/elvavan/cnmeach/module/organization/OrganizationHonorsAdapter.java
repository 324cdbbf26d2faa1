/*
 * Supplies the medal grid cells, drawing each OrgHonor icon over a shared background and padding
 * the grid with blank cells. The constructor creates the background through initDefaultBitmap;
 * setItems stores the list and refreshes the grid; clear drops the list and recycles that
 * background.
 */
package com.elvavan.cnmeach.module.organization;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.OrgHonor;

/**
 * 军团勋章列表适配器
 */
public class OrganizationHonorsAdapter extends ViewAdapter {

    private ArrayList<OrgHonor> items;
    private BitmapDrawable background;

    private static final String TAG = "OrganizationHonorsAdapter";
    /**
     * Set when the screen is narrower than 480 pixels; getView then forces each icon to a centred
     * 100dp square.
     */
    private boolean isLowDpi = false;

    public OrganizationHonorsAdapter(OrganizationHonorsActivity activity) {
        if (App.screen_width < 480) {
            isLowDpi = true;
        }
        initDefaultBitmap();
    }

    @Override
    public void clear() {
        super.clear();
        if (items != null) {
            items.clear();
            items = null;
        }
        recycleDefaultBitmap();
    }

    @Override
    public int getCount() {
        if (items != null) {
            int number = items.size();
            int maxCount = number;
            // Counts that divide by 3 get 12 extra blank cells, and other counts under 12 are
            // padded to 12: 0 gives 12, 6 gives 18, 5 gives 12, 14 stays 14.
            if (number % 3 == 0) {
                maxCount += 12;
            } else if (number < 12) {
                maxCount += 12 - number;
            }

            return maxCount;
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

    private class ViewHolder {
        public View parent;
        public NetworkedCacheableImageView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = App.layoutinflater.inflate(R.layout.item_organization_honor, null);
            holder = new ViewHolder();
            holder.icon = (NetworkedCacheableImageView) convertView.findViewById(R.id.icon);
            holder.parent = convertView.findViewById(android.support.constraint.R.id.parent);
            // Every cell shares the single background drawable that initDefaultBitmap created.
            holder.parent.setBackgroundDrawable(background);
            if (isLowDpi) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        App.dip2px(App.ctx, 100), App.dip2px(App.ctx, 100), Gravity.CENTER);
                holder.icon.setLayoutParams(layoutParams);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions past the list are padding cells; their image is cleared so a reused view does
        // not keep an earlier icon.
        if (position < items.size()) {
            OrgHonor honor = items.get(position);
            String fileId = App.getBareFileId(honor.getFileid());
            String lighten = honor.getLighten();
            // A lighten value of "0" switches to fileid2, used as given; otherwise the bare id of
            // fileid is loaded.
            if (!StringUtil.isNull(lighten) && lighten.equals("0")) {
                fileId = honor.getFileid2();
            }
            holder.icon.loadImage(fileId, 0, false, App.commonImageDisplayOpt);
        } else {
            holder.icon.setImageDrawable(null);
        }
        return convertView;
    }

    @Override
    protected void initDefaultBitmap() {
        super.initDefaultBitmap();
        background = BitmapUtil.createBitmapDrawable(R.drawable.medal_398);
    }

    @Override
    protected void recycleDefaultBitmap() {
        super.recycleDefaultBitmap();
        // Recycles the shared background used by every cell, so clear should run only once the
        // grid is no longer shown.
        RecycleBitmapUtils.recycleBitmap(background);
    }

    public void setItems(ArrayList<OrgHonor> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
