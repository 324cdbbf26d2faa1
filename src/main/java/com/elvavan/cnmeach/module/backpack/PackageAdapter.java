/*
 * Shows backpack goods as a grid, with each list row holding five cells. getCount turns the flat
 * goods list into a number of rows, rounding up. getView clears every cell of the row, then fills
 * cell k from list element position*5+k when that element exists. Tapping an icon whose goods has
 * a non-empty cell id sends a message to the caller's Handler, with what 1000 and the goods as
 * obj, so the click is handled outside the adapter. The adapter keeps the caller's list reference,
 * so later changes to that list show after the next refresh of the adapter.
 */
package com.elvavan.cnmeach.module.backpack;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.Goods;
import net.dalrira.PackageGoods;
import net.dalrira.PackageGoods.TYPE;

public class PackageAdapter extends ViewAdapter {

    /**
     * Flat goods list; row r draws indices 5r through 5r+4.
     */
    private List<PackageGoods> mList;
    private Context mContext;
    /**
     * Receives the click messages; it must be non-null by the time a clickable icon is tapped.
     */
    private Handler mHandler;

    public PackageAdapter(Context context, List<PackageGoods> datas, Handler handler) {
        super();
        mContext = context;
        mList = datas;
        mHandler = handler;
    }

    @Override
    public int getCount() {
		// Rows = size / 5, plus one for a partial row. For example, 12 goods gives 2 + 1 = 3 rows,
		// 10 goods gives exactly 2, and an empty list gives 0.
		int goodscount = 0;
		if (mList.size() % 5 > 0) {
			goodscount = mList.size() / 5 + 1;
		} else {
			goodscount = mList.size() / 5;
		}
        return goodscount;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	/**
	 * Resets all five cells of a possibly recycled row. Bitmaps are cleared, counts hidden and
	 * click listeners removed, so an empty cell cannot show or post a goods item from an earlier
	 * binding. Icons and frames use INVISIBLE rather than GONE, so they keep their space and a
	 * partial last row stays aligned.
	 */
	private void setAllInvisible(ViewHolder holder) {
		if (holder != null) {
			// 消除缓存效果
			holder.icon1.setImageBitmap(null);
			holder.icon2.setImageBitmap(null);
			holder.icon3.setImageBitmap(null);
			holder.icon4.setImageBitmap(null);
			holder.icon5.setImageBitmap(null);

			holder.tv_num1.setVisibility(View.GONE);
			holder.tv_num2.setVisibility(View.GONE);
			holder.tv_num3.setVisibility(View.GONE);
			holder.tv_num4.setVisibility(View.GONE);
			holder.tv_num5.setVisibility(View.GONE);

			holder.icon1.setVisibility(View.INVISIBLE);
			holder.icon2.setVisibility(View.INVISIBLE);
			holder.icon3.setVisibility(View.INVISIBLE);
			holder.icon4.setVisibility(View.INVISIBLE);
			holder.icon5.setVisibility(View.INVISIBLE);

			holder.icon1.setOnClickListener(null);
			holder.icon2.setOnClickListener(null);
			holder.icon3.setOnClickListener(null);
			holder.icon4.setOnClickListener(null);
			holder.icon5.setOnClickListener(null);
			holder.fl_icon1.setVisibility(View.INVISIBLE);
			holder.fl_icon2.setVisibility(View.INVISIBLE);
			holder.fl_icon3.setVisibility(View.INVISIBLE);
			holder.fl_icon4.setVisibility(View.INVISIBLE);
			holder.fl_icon5.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View item_view = convertView;
		// Inflates the row and looks up all five sets of child views once, storing them in the tag
		// for reuse.
		if (item_view == null) {
			holder = new ViewHolder();
			item_view = View.inflate(mContext, R.layout.package_grid_item2, null);

			holder.icon1 = (NetworkedCacheableImageView) item_view.findViewById(R.id.iv_icon1);
			holder.icon2 = (NetworkedCacheableImageView) item_view.findViewById(R.id.iv_icon2);
			holder.icon3 = (NetworkedCacheableImageView) item_view.findViewById(R.id.iv_icon3);
			holder.icon4 = (NetworkedCacheableImageView) item_view.findViewById(R.id.iv_icon4);
			holder.icon5 = (NetworkedCacheableImageView) item_view.findViewById(R.id.iv_icon5);

			holder.fl_icon1 = (FrameLayout) item_view.findViewById(R.id.fl_icon1);
			holder.fl_icon2 = (FrameLayout) item_view.findViewById(R.id.fl_icon2);
			holder.fl_icon3 = (FrameLayout) item_view.findViewById(R.id.fl_icon3);
			holder.fl_icon4 = (FrameLayout) item_view.findViewById(R.id.fl_icon4);
			holder.fl_icon5 = (FrameLayout) item_view.findViewById(R.id.fl_icon5);

			holder.tv_num1 = (TextView) item_view.findViewById(R.id.tv_num1);
			holder.tv_num2 = (TextView) item_view.findViewById(R.id.tv_num2);
			holder.tv_num3 = (TextView) item_view.findViewById(R.id.tv_num3);
			holder.tv_num4 = (TextView) item_view.findViewById(R.id.tv_num4);
			holder.tv_num5 = (TextView) item_view.findViewById(R.id.tv_num5);

			holder.tv_finish1 = (TextView) item_view.findViewById(R.id.tv_finish1);
			holder.tv_finish2 = (TextView) item_view.findViewById(R.id.tv_finish2);
			holder.tv_finish3 = (TextView) item_view.findViewById(R.id.tv_finish3);
			holder.tv_finish4 = (TextView) item_view.findViewById(R.id.tv_finish4);
			holder.tv_finish5 = (TextView) item_view.findViewById(R.id.tv_finish5);

			holder.badge1 = (ImageView) item_view.findViewById(R.id.v_point1);
			holder.badge2 = (ImageView) item_view.findViewById(R.id.v_point2);
			holder.badge3 = (ImageView) item_view.findViewById(R.id.v_point3);
			holder.badge4 = (ImageView) item_view.findViewById(R.id.v_point4);
			holder.badge5 = (ImageView) item_view.findViewById(R.id.v_point5);

			item_view.setTag(holder);
		} else {
			holder = (ViewHolder) item_view.getTag();
		}
		// This reset must run before filling, because a recycled view may carry cells from a
		// different row.
		setAllInvisible(holder);
		// First cell, index position*5. For position 2 with 12 goods, indices 10 and 11 fill cells
		// one and two, and cells three to five stay invisible.
		if (position < mList.size() && mList.size() > position * 5) {
			PackageGoods info = mList.get(position * 5);
			String icon_url;
			String fileId;
			fileId = info.getFileId();
			icon_url = App.getBareFileId(fileId);
			holder.icon1.loadImage(icon_url, 0, true, App.commonImageDisplayOpt);
			holder.icon1.setVisibility(View.VISIBLE);
			holder.fl_icon1.setVisibility(View.VISIBLE);
			// The count label appears only for stacks larger than one.
			if (info.getPropsNum() > 1) {
				holder.tv_num1.setVisibility(View.VISIBLE);
				holder.tv_num1.setText(info.getPropsNum() + "");
			}
			// Only goods with a non-empty cell id become clickable; the tag carries the goods
			// object to the shared listener.
			if (!TextUtils.isEmpty(info.getCellId())) {
				holder.icon1.setTag(info);
				holder.icon1.setOnClickListener(listenr);
			}
			// The finished label shows only for Equip goods whose is_over is true; all other goods
			// set it to GONE.
			if(info.getItemType() == TYPE.Equip && info.is_over()){
				holder.tv_finish1.setVisibility(View.VISIBLE);
			}else{
				holder.tv_finish1.setVisibility(View.GONE);
			}

		}

		// Second cell, index position*5+1, filled by the same rules as the first.
		if (mList.size() > position * 5 + 1) {
			PackageGoods info = mList.get(position * 5 + 1);
			String icon_url;
			String fileId;
			fileId = info.getFileId();
			icon_url = App.getBareFileId(fileId);
			holder.icon2.loadImage(icon_url, 0, true, App.commonImageDisplayOpt);
			holder.icon2.setVisibility(View.VISIBLE);
			holder.fl_icon2.setVisibility(View.VISIBLE);
			if (info.getPropsNum() > 1) {
				holder.tv_num2.setVisibility(View.VISIBLE);
				holder.tv_num2.setText(info.getPropsNum() + "");
			}
			if (!TextUtils.isEmpty(info.getCellId())) {
				holder.icon2.setTag(info);
				holder.icon2.setOnClickListener(listenr);
			}
			if(info.getItemType() == TYPE.Equip && info.is_over()){
				holder.tv_finish2.setVisibility(View.VISIBLE);
			}else{
				holder.tv_finish2.setVisibility(View.GONE);
			}
		}

		// Third cell, index position*5+2.
		if (mList.size() > position * 5 + 2) {
			PackageGoods info = mList.get(position * 5 + 2);
			String icon_url;
			String fileId;
			fileId = info.getFileId();
			icon_url = App.getBareFileId(fileId);
			holder.icon3.loadImage(icon_url, 0, true, App.commonImageDisplayOpt);
			holder.icon3.setVisibility(View.VISIBLE);
			holder.fl_icon3.setVisibility(View.VISIBLE);
			if (info.getPropsNum() > 1) {
				holder.tv_num3.setVisibility(View.VISIBLE);
				holder.tv_num3.setText(info.getPropsNum() + "");
			}
			if (!TextUtils.isEmpty(info.getCellId())) {
				holder.icon3.setTag(info);
				holder.icon3.setOnClickListener(listenr);
			}
			if(info.getItemType() == TYPE.Equip && info.is_over()){
				holder.tv_finish3.setVisibility(View.VISIBLE);
			}else{
				holder.tv_finish3.setVisibility(View.GONE);
			}
		}

		// Fourth cell, index position*5+3.
		if (mList.size() > position * 5 + 3) {
			PackageGoods info = mList.get(position * 5 + 3);
			String icon_url;
			String fileId;
			fileId = info.getFileId();
			icon_url = App.getBareFileId(fileId);
			holder.icon4.loadImage(icon_url, 0, true, App.commonImageDisplayOpt);
			holder.icon4.setVisibility(View.VISIBLE);
			holder.fl_icon4.setVisibility(View.VISIBLE);
			if (info.getPropsNum() > 1) {
				holder.tv_num4.setVisibility(View.VISIBLE);
				holder.tv_num4.setText(info.getPropsNum() + "");
			}
			if (!TextUtils.isEmpty(info.getCellId())) {
				holder.icon4.setTag(info);
				holder.icon4.setOnClickListener(listenr);
			}
			if(info.getItemType() == TYPE.Equip && info.is_over()){
				holder.tv_finish4.setVisibility(View.VISIBLE);
			}else{
				holder.tv_finish4.setVisibility(View.GONE);
			}
		}

		// Fifth cell, index position*5+4; for the last row this exists only when the goods count
		// is a multiple of five.
		if (mList.size() > position * 5 + 4) {
			PackageGoods info = mList.get(position * 5 + 4);
			String icon_url;
			String fileId;
			fileId = info.getFileId();
			icon_url = App.getBareFileId(fileId);
			holder.icon5.loadImage(icon_url, 0, true, App.commonImageDisplayOpt);
			holder.icon5.setVisibility(View.VISIBLE);
			holder.fl_icon5.setVisibility(View.VISIBLE);
			if (info.getPropsNum() > 1) {
				holder.tv_num5.setVisibility(View.VISIBLE);
				holder.tv_num5.setText(info.getPropsNum() + "");
			}
			if (!TextUtils.isEmpty(info.getCellId())) {
				holder.icon5.setTag(info);
				holder.icon5.setOnClickListener(listenr);
			}
			if(info.getItemType() == TYPE.Equip && info.is_over()){
				holder.tv_finish5.setVisibility(View.VISIBLE);
			}else{
				holder.tv_finish5.setVisibility(View.GONE);
			}
		}

        return item_view;
    }

    /**
     * One listener is shared by every icon; the goods comes from the clicked view's tag. Code 1000
     * is the value the caller's handler must match, and Message.obtain takes a message from the
     * platform pool.
     */
    private View.OnClickListener listenr = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Goods info = (Goods) v.getTag();
            if (info != null) {
                Message msg = Message.obtain();
                msg.what = 1000;
                msg.obj = info;
                mHandler.sendMessage(msg);
            }

        }
    };

	/**
	 * Holds five of each child view, numbered to match the cell order in the row layout.
	 */
	class ViewHolder {
        public NetworkedCacheableImageView icon1, icon2, icon3, icon4, icon5;
		public TextView tv_num1, tv_num2, tv_num3, tv_num4, tv_num5;
		public TextView tv_finish1, tv_finish2, tv_finish3, tv_finish4, tv_finish5;
		public FrameLayout fl_icon1, fl_icon2, fl_icon3, fl_icon4, fl_icon5;
        private ImageView badge1,badge2,badge3,badge4,badge5;

	}
}
