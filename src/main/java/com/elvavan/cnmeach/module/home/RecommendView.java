/*
 * Shows up to two recommendation entries from App.reconmendInfo inside an inflated tuijian layout
 * and reports dismissal to the owner's Handler. Construction inflates the layout, collects the
 * child views into a ViewHolder and binds the data once. Tapping an entry opens its URL through
 * WebViewManager and, like tapping close, sends empty message 5 to the handler, so the owner
 * handles both the same way.
 */
package com.elvavan.cnmeach.module.home;

import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.WebViewManager;

import net.dalrira.TuiJianKuangInfo;

public class RecommendView extends RelativeLayout {

	/**
	 * Needed both as the inflation context and for opening the web page when an item is clicked.
	 */
	private BaseActivity activity;
	/**
	 * Must be non-null, since both click listeners send to it.
	 */
	private Handler handler;
	private ViewHolder holder;

	public RecommendView(BaseActivity activity, AttributeSet attrs,
			int defStyle, Handler handler) {
		super(activity, attrs, defStyle);
		this.activity = activity;
		this.handler = handler;
		initViews();
	}

	public RecommendView(BaseActivity activity, AttributeSet attrs,
			Handler handler) {
		super(activity, attrs);
		this.activity = activity;
		this.handler = handler;
		initViews();
	}

	public RecommendView(BaseActivity activity, Handler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		initViews();
	}

	private void initViews() {
		View.inflate(activity, R.layout.tuijian, this);
		holder = new ViewHolder();
		holder.doubleView = findViewById(R.id.double_view);
		holder.doubleViewSub1 = findViewById(R.id.double_view_sub1);
		holder.doubleViewSub2 = findViewById(R.id.double_view_sub2);
		holder.singleView = findViewById(R.id.single_view);
		holder.close = findViewById(R.id.close);
		holder.doubleImage1 = (ImageView) findViewById(R.id.imageitems_up);
		holder.doubleImage2 = (ImageView) findViewById(R.id.imageitems_down);
		holder.singleImage = (ImageView) findViewById(R.id.view_single_img);
		holder.doubleTxt1 = (TextView) findViewById(R.id.txt_one);
		holder.doubleTxt2 = (TextView) findViewById(R.id.txt_two);
		holder.singleTxt = (TextView) findViewById(R.id.single_txt);
		// closeListener is a field initializer, which runs before the constructor body, so it is
		// already assigned when initViews runs here.
		holder.close.setOnClickListener(closeListener);
		bindData();
	}

	private class ViewHolder {
		public View close;
		public ImageView doubleImage1;
		public ImageView doubleImage2;
		public TextView doubleTxt1;
		public TextView doubleTxt2;
		public ImageView singleImage;
		public TextView singleTxt;
		public View doubleView;
		public View doubleViewSub1;
		public View doubleViewSub2;
		public View singleView;
	}

	private void bindData() {
		// A null list, like an empty one, changes nothing and leaves both layouts at their
		// inflated visibility.
		if (App.reconmendInfo == null) {
			return;
		}
		// Exactly one entry uses the single layout; two or more use the double layout with only
		// the first two entries, so a list of three never shows the third.
		if (App.reconmendInfo.size() == 1) {
			holder.singleView.setVisibility(View.VISIBLE);
			holder.doubleView.setVisibility(View.GONE);
			TuiJianKuangInfo img1 = App.reconmendInfo.get(0);
			// A null entry leaves that slot's image and text unset, with no click listener
			// attached.
			if (img1 != null) {
				App.displayImageWithoutPlugin(App.getBareFileId(img1.getActivePic()),
						holder.singleImage, App.normalImageDisplayOptions);
				holder.singleTxt.setText(img1.getActiveName());
				// The entry's URL is stored as the view tag so the shared itemClickListener can
				// read it back on click.
				holder.singleView.setTag(img1.getActiveUrl());
				holder.singleView.setOnClickListener(itemClickListener);
			}
		} else if (App.reconmendInfo.size() > 1) {
			holder.doubleView.setVisibility(View.VISIBLE);
			holder.singleView.setVisibility(View.GONE);
			TuiJianKuangInfo imageItems_up = App.reconmendInfo.get(0);
			TuiJianKuangInfo imageItems_down = App.reconmendInfo.get(1);
			if (imageItems_up != null) {
				App.displayImageWithoutPlugin(App
						.getBareFileId(imageItems_up.getActivePic()), holder.doubleImage1,
						App.normalImageDisplayOptions);
				holder.doubleTxt1.setText(imageItems_up.getActiveName());
				holder.doubleViewSub1.setTag(imageItems_up.getActiveUrl());
				holder.doubleViewSub1.setOnClickListener(itemClickListener);

			}
			if (imageItems_down != null) {
				App.displayImageWithoutPlugin(App
						.getBareFileId(imageItems_down.getActivePic()), holder.doubleImage2,
						App.normalImageDisplayOptions);
				holder.doubleTxt2.setText(imageItems_down.getActiveName());
				holder.doubleViewSub2.setTag(imageItems_down.getActiveUrl());
				holder.doubleViewSub2.setOnClickListener(itemClickListener);

			}
		}

	}

	private OnClickListener closeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			handler.sendEmptyMessage(5);

		}
	};

	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads back the URL stored by bindData; the cast relies on only String tags being set
			// on these views.
			String url = (String) v.getTag();
			WebViewManager.getInstance().gotoLeftMenuAdBannerWeb(activity, url);
			handler.sendEmptyMessage(5);
		}
	};

}
