/*
 * Shows one marriage certificate fetched from the server. start puts a marriage id and a jid into
 * the Intent. onCreate then runs setupView, which inflates the layout, binds the views, reads both
 * extras, shows a loading indicator and sends the request through IQSender. When a
 * GetMarryCertificateEvent arrives, onEventMainThread hides the indicator and either fills the
 * bound views through showCertificate or shows the error text as a toast. The Unbinder kept from
 * setupView is released in onDestroy.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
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
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import net.dalrira.MarryCertificateInfoBean;
import net.dalrira.event.GetMarryCertificateEvent;
import net.calnovan.IQSender;

public class MarryCertificateActivity extends TitleBarActivity {
	/**
	 * Returned by ButterKnife.bind in setupView and released in onDestroy. The bound view fields
	 * below are only usable between those two calls.
	 */
	Unbinder unbinder;

	@BindView(R.id.iv_wedding_venue_bg)
	ImageView ivWeddingVenueBg;
	@BindView(R.id.tv_certificate_title)
	TextView tvCertificateTitle;
	@BindView(R.id.tv_holder_title)
	TextView tvHolderTitle;
	@BindView(R.id.tv_register_date_title)
	TextView tvRegisterDateTitle;
	@BindView(R.id.marry_num_title)
	TextView marryNumTitle;
	@BindView(R.id.tv_holder_name)
	TextView tvHolderName;
	@BindView(R.id.tv_register_date)
	TextView tvRegisterDate;
	@BindView(R.id.marry_num)
	TextView marryNum;
	@BindView(R.id.niv_bridegroom_avatar)
	NetworkedCacheableImageView nivBridegroomAvatar;
	@BindView(R.id.niv_bride_avatar)
	NetworkedCacheableImageView nivBrideAvatar;
	@BindView(R.id.tv_bride_name_title)
	TextView tvBrideNameTitle;
	@BindView(R.id.tv_bride_org_title)
	TextView tvBrideOrgTitle;
	@BindView(R.id.tv_bride_id_title)
	TextView tvBrideIdTitle;
	@BindView(R.id.tv_bridegroom_name_title)
	TextView tvBridegroomNameTitle;
	@BindView(R.id.tv_bridegroom_org_title)
	TextView tvBridegroomOrgTitle;
	@BindView(R.id.tv_bridegroom_id_title)
	TextView tvBridegroomIdTitle;
	@BindView(R.id.tv_bride_name)
	TextView tvBrideName;
	@BindView(R.id.tv_bride_org_name)
	TextView tvBrideOrgName;
	@BindView(R.id.tv_bride_id)
	TextView tvBrideId;
	@BindView(R.id.tv_bridegroom_name)
	TextView tvBridegroomName;
	@BindView(R.id.tv_bridegroom_org_name)
	TextView tvBridegroomOrgName;
	@BindView(R.id.tv_bridegroom_id)
	TextView tvBridegroomId;
	@BindView(R.id.tv_bride_sex_title)
	TextView tvBrideSexTitle;
	@BindView(R.id.tv_bride_birthday_title)
	TextView tvBrideBirthdayTitle;
	@BindView(R.id.tv_bridegroom_sex_title)
	TextView tvBridegroomSexTitle;
	@BindView(R.id.tv_bridegroom_birthday_title)
	TextView tvBridegroomBirthdayTitle;
	@BindView(R.id.tv_bride_sex)
	TextView tvBrideSex;
	@BindView(R.id.tv_bride_birthday)
	TextView tvBrideBirthday;
	@BindView(R.id.tv_bridegroom_sex)
	TextView tvBridegroomSex;
	@BindView(R.id.tv_bridegroom_birthday)
	TextView tvBridegroomBirthday;
	@BindView(R.id.cl_wedding_certificate)
	ConstraintLayout clWeddingCertificate;
	/**
	 * Both values are read from the launching Intent in setupView and passed unchanged to the
	 * certificate request. getStringExtra gives null for an extra that was not supplied.
	 */
	private String marryId;
	private String jid;

	/**
	 * Copies the certificate bean into the views, and a null bean leaves the screen as laid out.
	 * Text fields take the bean's strings as they are. The two sex fields get fixed literals
	 * instead of bean values, so the bride always shows 女 and the groom 男.
	 */
	private void showCertificate(MarryCertificateInfoBean bean) {
		if (bean == null) {
			return;
		}
		// backpic_id is parsed to an int with 0 passed as the fallback, and AppUtils sets the
		// venue background from that number.
		AppUtils.setWeddingBg(NumericUtils.parseInt(bean.backpic_id, 0), ivWeddingVenueBg);
		tvHolderName.setText(bean.owner_nick);
		tvRegisterDate.setText(bean.owner_date);
		marryNum.setText(bean.owner_serial);

		tvBrideName.setText(bean.wife_nick);
		tvBrideSex.setText("女");
		tvBrideOrgName.setText(bean.wife_org);
		tvBrideBirthday.setText(bean.wife_birthday);
		tvBrideId.setText(bean.wife_jid);

		tvBridegroomName.setText(bean.husband_nick);
		tvBridegroomSex.setText("男");
		tvBridegroomOrgName.setText(bean.husband_org);
		tvBridegroomBirthday.setText(bean.husband_birthday);
		tvBridegroomId.setText(bean.husband_jid);

		// Unlike the text fields, the avatar values go through App.getBareFileId before they are
		// loaded.
		nivBridegroomAvatar.loadImage(App.getBareFileId(bean.husband_avatar), false, 100.0F, null);
		nivBrideAvatar.loadImage(App.getBareFileId(bean.wife_avatar), false, 100.0F, null);
	}

	/**
	 * Launch helper. The extra keys "marryId" and "jid" must match the keys read in setupView.
	 */
	public static void start(Context context, String marryId, String jid) {
		Intent intent = new Intent(context, MarryCertificateActivity.class);
		intent.putExtra("marryId", marryId);
		intent.putExtra("jid", jid);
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
		App.registerActivity(this, MarryCertificateActivity.class.getSimpleName());

		// The content view must be set before ButterKnife.bind, because binding looks up every
		// required view and would fail on an empty content area.
		setTitleBarActivityContentView(R.layout.activity_marry_certificate);
		unbinder = ButterKnife.bind(this);
		setCenterTextViewMessage("结婚证");
		marryId = getIntent().getStringExtra("marryId");
		jid = getIntent().getStringExtra("jid");
		leftUseImageButton(false);
		hideRightButton(true);
		setLeftButtonClickListener(this);

		showLoadingProgress();
		IQSender.requestMarryCertificate(marryId, jid);

	}

	/**
	 * Runs for each GetMarryCertificateEvent and dismisses the indicator on both paths. Code 0
	 * fills the certificate. Any other code leaves the views unchanged and shows errorDesc in a
	 * centered toast.
	 */
	public void onEventMainThread(GetMarryCertificateEvent event) {
		dismissLoadingProgress();
		if (event.code == 0) {
			showCertificate(event.bean);
		} else {
			MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
		}
	}
}
