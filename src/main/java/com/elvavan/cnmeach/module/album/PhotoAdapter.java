/*
 * Feeds an album grid with photo thumbnails, reusing cell views through a holder. Unless the album
 * is the user's own, the number of cells is capped at App.canLookPhotosNum. Each cell is first
 * reset to a default image and hidden label, and then filled from the photo's thumbnail id. A
 * verified photo gets an approval badge, and in the user's own album an in-verification photo gets
 * a pending badge. The cell whose index matches the user's picindex gets the head-photo marker.
 */
package com.elvavan.cnmeach.module.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Photo;

public class PhotoAdapter extends ViewAdapter
{
@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	private View pro;
	private boolean isMyIcon = false;
	private boolean isVauth = false;
	private LayoutInflater layoutInflater;
	private ArrayList<Photo> photos;
	private ArrayList<String> ignores;
	
	/**
	 * Keeps a reference to the caller's list, so later changes to it show after
	 * notifyDataSetChanged.
	 */
	public PhotoAdapter(ArrayList<Photo> imapcachefiles, boolean isMyIcon, Context context, boolean isvauth)
	{
		super();
		this.photos = imapcachefiles;
		this.ignores = new ArrayList<String>();
		this.isMyIcon = isMyIcon;
		layoutInflater=App.layoutinflater;
		this.isVauth = isvauth;
	}

	@Override
	public int getCount()
	{
		// Example: 10 photos, a limit of 6 and someone else's album gives 6 cells; the user's own
		// album shows all 10.
		int rawSize = photos.size();
		if(!isMyIcon){
			if(rawSize > App.canLookPhotosNum){
				rawSize = App.canLookPhotosNum;
			}
		}
		
		return rawSize;
	}

	@Override
	public Object getItem(int position)
	{
		return photos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A new cell is inflated only when there is no view to recycle; recycled cells reuse the
		// holder stored in the tag.
		if(null==convertView)
		{
			
			convertView=layoutInflater.inflate(R.layout.album_grid_item, null);
			holder=new ViewHolder();
			holder.hall_imageview=(NetworkedCacheableImageView)convertView.findViewById(R.id.ica);
			holder.hall_textview=(TextView)convertView.findViewById(R.id.news_main_content1);
			holder.viewIsHead = (ImageView) convertView.findViewById(R.id.ic_head);
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// The reset runs first because a recycled cell still shows the previous photo's image and
		// badge.
		holder.hall_textview.setVisibility(View.GONE);
		holder.hall_imageview.setImageResource(R.drawable.default_man);
		// With an empty thumbnail id the cell keeps the default image and no badge.
		if (photos != null && photos.size() > 0 && !StringUtil.isEmpty(photos.get(position).getThumbnailFileid()))
		{
			String imagePath = null;
			// Ids containing "http" go through getBareFileId twice, once here and once below; all
			// others go through it once.
			if (photos.get(position)
					.getThumbnailFileid().contains("http")) {
				imagePath = App.getBareFileId(photos.get(position)
						.getThumbnailFileid());
			}
			
			imagePath = App.getBareFileId(imagePath == null ? photos.get(position)
					.getThumbnailFileid() :  imagePath);
			
			holder.hall_textview.setVisibility(View.GONE);
			// The verified badge takes precedence over the in-verification one.
			if(photos.get(position).isVauth())
			{
				holder.hall_textview.setVisibility(View.VISIBLE);
				holder.hall_textview.setBackgroundResource(R.drawable.approved_0dp);
			}
			else {
				if(photos.get(position).isRenZhengIng())
				{
					if(isMyIcon)
					{
						holder.hall_textview.setVisibility(View.VISIBLE);
						holder.hall_textview.setBackgroundResource(R.drawable.authenticating_0dp);
					}else
					{
						holder.hall_textview.setVisibility(View.GONE);
					}
					
				}else
				{
					holder.hall_textview.setVisibility(View.GONE);
				}
			}
			
			holder.hall_imageview.loadImage(imagePath, false, 0, this.getRecyleTag());
		}
		
		// An unparseable picindex becomes -1, which matches no position, so no cell gets the head
		// marker.
		if(isMyIcon && position == NumericUtils.parseInt(App.myVcard.getPicindex(), -1))
		{
			holder.viewIsHead.setVisibility(View.VISIBLE);
		}else
		{
			holder.viewIsHead.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private class ViewHolder
	{
		public  NetworkedCacheableImageView hall_imageview;
		public TextView hall_textview;
		public ImageView viewIsHead;
	}
	
	

}
