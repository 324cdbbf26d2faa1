/*
 * List adapter for recommended organization backgrounds. Each row loads a thumbnail from the
 * item's bare file id and picks its state from the bare large file id. A row that matches the
 * current background shows the downloaded layout. A large file already under App.ICON_PATH hides
 * both layouts. Otherwise the not-downloaded layout shows, with a progress bar while
 * TalreraService.mOrgBackground lists the id. Rows appear only after setItems.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.dalrira.OrganizationRecommendBackgrouds;
import net.calnovan.TalreraService;

public class OrganizationRecommendBackgroudsAdapter extends ViewAdapter {

    private static final String TAG = OrganizationRecommendBackgroudsAdapter.class.getSimpleName();
    private ArrayList<OrganizationRecommendBackgrouds> items;
    private Context context;
    private LayoutInflater layoutInflater;

    private String backgroud;

    public OrganizationRecommendBackgroudsAdapter(Context context, String backgroud) {
        super();
        this.context = context;
        this.backgroud = backgroud;// 当前的背景
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null item list counts as empty, so the list can be shown before setItems is called.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.organization_recommend_backgroud_list_item, null);
            holder = new ViewHolder();
            holder.backgroud_icon = (NetworkedCacheableImageView) convertView.findViewById(R.id.backgroud_filed);
            holder.downloaded_ll = (LinearLayout) convertView.findViewById(R.id.download_ll);
            holder.undownload_ll = (LinearLayout) convertView.findViewById(R.id.undownload_ll);
            holder.undownload_tv = (TextView) convertView.findViewById(R.id.undownload_tv);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.downloading_progressbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrganizationRecommendBackgrouds oi = items.get(position);
        // The default image is set before loadImage so that a recycled row does not show the
        // previous item's picture while the new one loads.
        holder.backgroud_icon.setImageResource(R.drawable.organization_default_head);
        String bigPicFileId=oi.getFileid();
        bigPicFileId=App.getBareFileId(bigPicFileId);

        String fileId=oi.getLargefileid();
        fileId=App.getBareFileId(fileId);
        holder.backgroud_icon.loadImage(bigPicFileId, false, 0.0F, getRecyleTag());
        
        // The bar is hidden on every bind and shown again only when an id matches below, so
        // recycled rows start without it.
        holder.progressBar.setVisibility(View.GONE);
        
        // Only an exact match between the current background and the large file id counts as
        // downloaded. A null on either side goes to the other branch.
        if (backgroud == null || fileId == null||!backgroud.equals(fileId)) {
            holder.downloaded_ll.setVisibility(View.GONE);
            if (FileUtil.isFileExist(App.ICON_PATH + File.separator + fileId)) {
                holder.undownload_ll.setVisibility(View.GONE);
            } else {
                //显示正在下载progressbar
            	List<String> downloadingSetCopy = TalreraService.mOrgBackground;
            	// The bar is shown while the id appears in TalreraService.mOrgBackground.
            	if(null!=downloadingSetCopy){
            		// The loop does not stop at the first match. One equal entry is enough to show
            		// the bar.
            		for(int i=0;i<downloadingSetCopy.size();i++){
            			if(fileId != null && fileId.equals(downloadingSetCopy.get(i))){
            				holder.progressBar.setVisibility(View.VISIBLE);
            			}
            		}
            	}
            	
                holder.undownload_ll.setVisibility(View.VISIBLE);
            }
        } else {
            holder.downloaded_ll.setVisibility(View.VISIBLE);
            holder.undownload_ll.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Keeps the caller's list object rather than a copy of it, then redraws the list.
     */
    public void setItems(ArrayList<OrganizationRecommendBackgrouds> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public NetworkedCacheableImageView backgroud_icon;
        public LinearLayout downloaded_ll;
        public LinearLayout undownload_ll;
        public TextView undownload_tv;
        public ProgressBar progressBar;
    }
}
