/*
 * Shows the wedding photo scene for one marriage id: background, dress figure, ring, an optional
 * bride-price picture, both avatars and a formatted time. start passes the id through the Intent.
 * setupView inflates the layout, binds the views, reads the id, shows a loading indicator and
 * requests the data through IQSender. For code 0, onEventMainThread passes the bean to
 * showPictures; otherwise errorDesc is shown as a toast.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import net.dalrira.MarryPicturesInfoBean;
import net.dalrira.event.GetMarryPicturesEvent;
import net.calnovan.IQSender;

public class MarryPicturesActivity extends TitleBarActivity {
	Unbinder unbinder;

	@BindView(R.id.iv_wedding_venue_bg)
	ImageView ivWeddingVenueBg;
	@BindView(R.id.niv_wedding_venue_bridegroom_avatar)
	NetworkedCacheableImageView nivWeddingVenueBridegroomAvatar;
	@BindView(R.id.niv_wedding_venue_bride_avatar)
	NetworkedCacheableImageView nivWeddingVenueBrideAvatar;
	@BindView(R.id.iv_wedding_venue_person)
	ImageView ivWeddingVenuePerson;
	@BindView(R.id.iv_wedding_venue_ring)
	NetworkedCacheableImageView ivWeddingVenueRing;
	@BindView(R.id.iv_wedding_venue_brideprice)
	NetworkedCacheableImageView ivWeddingVenueBrideprice;
	@BindView(R.id.iv_left_widget)
	ImageView ivLeftWidget;
	@BindView(R.id.iv_right_widget)
	ImageView ivRightWidget;
	@BindView(R.id.tv_time)
	TextView tvTime;
	private String marryId;

	/**
	 * A null bean leaves the scene untouched. backpic_id and dress_id are each parsed with 0 as
	 * the fallback and handed to AppUtils for the background and the dress figure.
	 */
	private void showPictures(MarryPicturesInfoBean bean) {
		if (bean == null) {
			return;
		}
		AppUtils.setWeddingBg(NumericUtils.parseInt(bean.backpic_id, 0), ivWeddingVenueBg);
		AppUtils.setWeddingDressBg(NumericUtils.parseInt(bean.dress_id, 0), ivWeddingVenuePerson);
		// The ring and gift pictures load from the bean's values as they are, through the
		// six-argument loadImage overload.
		ivWeddingVenueRing.loadImage(bean.ring_pic, false, 100.0F, "", false, true);
		// TextUtils.isEmpty counts both null and "" as empty, and either one hides the bride-price
		// view with GONE so it takes no space. The view is set VISIBLE again when a picture is
		// present, which undoes a GONE left by an earlier event.
		if (TextUtils.isEmpty(bean.gift_pic)) {
			ivWeddingVenueBrideprice.setVisibility(View.GONE);
		} else {
			ivWeddingVenueBrideprice.setVisibility(View.VISIBLE);
			ivWeddingVenueBrideprice.loadImage(bean.gift_pic, false, 100.0F, "", false, true);
		}
		// The avatars go through App.getBareFileId first. For the time below, dateling is parsed
		// with 0 as the fallback and multiplied by 1000, so 90 seconds becomes 90,000 ms before
		// DateUtils formats it.
		nivWeddingVenueBridegroomAvatar.loadImage(App.getBareFileId(bean.husavatar), false, 100.0F, null);
		nivWeddingVenueBrideAvatar.loadImage(App.getBareFileId(bean.wifeavatar), false, 100.0F, null);
		// dateling is in seconds
		tvTime.setText(DateUtils.getFormatTime2(NumericUtils.parseLong(bean.dateling, 0) * 1000));
	}

	public static void start(Context context, String marryId) {
		Intent intent = new Intent(context, MarryPicturesActivity.class);
		intent.putExtra("marryId", marryId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView(null);
		enableSlidFinish(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}

	@Override
	protected void setupView(View contentView) {
		super.setupView(contentView);
		App.registerActivity(this, MarryPicturesActivity.class.getSimpleName());

		// The layout is set before ButterKnife.bind so that the required scene views exist when
		// they are looked up.
		setTitleBarActivityContentView(R.layout.activity_wedding_pictures);
		unbinder = ButterKnife.bind(this);
		setCenterTextViewMessage("婚纱照");
		marryId = getIntent().getStringExtra("marryId");
		leftUseImageButton(false);
		hideRightButton(true);
		setLeftButtonClickListener(this);

		// The indicator is shown before the request, because the reply handler dismisses it.
		showLoadingProgress();
		IQSender.requestWeddingPictures(marryId);

	}

	/**
	 * The indicator is dismissed on both paths. A nonzero code skips showPictures and shows
	 * errorDesc in a centered toast.
	 */
	public void onEventMainThread(GetMarryPicturesEvent event) {
		dismissLoadingProgress();
		if (event.code == 0) {
			showPictures(event.bean);
		} else {
			MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
		}
	}
}
