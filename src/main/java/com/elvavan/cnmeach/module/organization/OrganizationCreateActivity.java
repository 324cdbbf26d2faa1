/*
 * Builds a new organization's fields (type, flag, flag name, logo and name) into one
 * OrganizationEditReq and submits it by broadcast. Text watchers, the type radio group and the
 * flag taps write straight into editReq. A draft saved in OrgCreateCache replaces the defaults and
 * is painted back by fillForm, but only once the flag config arrives in handleOrgFlagConf. The
 * logo goes through pick, crop (request codes 2 or 3, then 7) and an upload broadcast, and
 * eventReceiver stores the file ids from the success reply. validateAndCreate checks the fields,
 * the level and the balance before a confirm dialog sends the create request and starts
 * ProcessTask as a timeout watchdog, and handleGreateOrg handles the reply.
 */
package com.elvavan.cnmeach.module.organization;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator.InvateOrgCheckClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.ImageWorkerManager.ImageWorkerCallBack;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.android.FileUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.album.CropImage;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dalrira.OrgConfigInfoBean;
import net.dalrira.OrgFlagBean;
import net.dalrira.Organization;
import net.dalrira.OrganizationEditReq;
import net.dalrira.OrganizationInfor;
import net.dalrira.Photo;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;

public class OrganizationCreateActivity extends BaseActivity implements ImageWorkerCallBack, OnClickListener {

	private TextView priceText;
	private ImageButton backButton, createButton;
	private EditText nameEdit;
	private ImageView logoView;
	private Button payButton;
	/**
	 * Cropped photo waiting for its upload reply. It is set for request 7 in onActivityResult and
	 * cleared once eventReceiver stores its file ids, so a success broadcast that arrives with no
	 * pending photo is ignored.
	 */
	private Photo pendingPhoto;
	private RadioGroup orgTypeGroup;
	private EditText flagNameEdit;
	private ImageView flagCheck1, flagCheck2, flagCheck3;
	private RelativeLayout flagLayout1, flagLayout2, flagLayout3;
	private NetworkedCacheableImageView flagImage1, flagImage2, flagImage3;

	/**
	 * Flag config from the server. It is null until handleOrgFlagConf runs, and selectFlag and
	 * fillForm do nothing with it until it holds at least three flags.
	 */
	private OrgConfigInfoBean orgConfig;

	private TextView statusText;
	/**
	 * Labels for the invite condition dialog. Indexes 0, 1 and 2 line up with the auth, send-after
	 * and send-before strings chosen in showInviteCheckDialog and shown by statusHandler.
	 */
	private String[] inviteOptions;
	private final String TAG = OrganizationCreateActivity.class.getSimpleName();

	/**
	 * Filled by registerEventReceiver and reused by finish and onDestroy, which register and then
	 * unregister with it.
	 */
	IntentFilter receiverFilter = new IntentFilter();

	/**
	 * The single request under construction. initEditReq may swap it for the cached draft, and
	 * every listener reads this field at call time, so they always write into the current object.
	 */
	private OrganizationEditReq editReq = new OrganizationEditReq();

	/**
	 * Watchdog for the create request. The old one is stopped before a new one replaces it on each
	 * confirm.
	 */
	private ProcessTask processTask;

	/**
	 * Stays at -1 until a recharge package list broadcast brings a numeric gold value. Negative
	 * values are clamped to 0.
	 */
	private long goldBalance = -1;

	{
		// Toggles the create button by the request's validity; this handler is never stored
		new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				if (msg.what == 0) {
					if (editReq.isCreateAvalidate()) {
						createButton.setEnabled(true);
					} else {
						createButton.setEnabled(false);
					}
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);

		// Views must exist before initEditReq and the receiver are set up. The flag config request
		// comes last because its reply runs fillForm against both the views and editReq.
		setContentRes(R.layout.organization_create_layout);

		inviteOptions = getResources().getStringArray(R.array.create_organization_invite_option);
		initViews();
		initEditReq();
		registerEventReceiver();

		requestOrgConfig();
	}

	private void initEditReq() {
		// Defaults are: invite condition send-after, org type 4 (the offline radio button) and
		// flag id "1". A cached draft replaces the whole object, so none of these defaults survive
		// when one exists.
		editReq.createJoin = getString(R.string.app_org_invite_condition_send_after);
		editReq.setOrgType(4);
		editReq.setFlagId("1");

		// 如果本地有缓存的就读取:
		if (OrgCreateCache.get() != null) {
			editReq = OrgCreateCache.get();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		App.getApplication(this).getBitmapCache().trimMemory(true, TAG);
		try {
			// finish() may already have unregistered the receiver. Registering it again first
			// gives unregisterReceiver a registration to remove, and any failure is caught.
			registerReceiver(eventReceiver, receiverFilter);
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	protected void onStart() {
		super.onStart();
	};

	@Override
	protected void onResume() {
		setupView(findViewById(R.id.organization_back_btn));
		super.onResume();
		// Asks for the recharge package list on every resume, for example after returning from
		// MyWallet. The reply lands in eventReceiver and refreshes goldBalance.
		sendBroadcast(new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
	}

	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(false, TAG);
	};

	@Override
	public void finish() {
		try {
			registerReceiver(eventReceiver, receiverFilter);
			unregisterReceiver(eventReceiver);

			// Drops invite-status updates still queued, so statusHandler does not set text after
			// the screen finishes.
			statusHandler.removeMessages(0);
			statusHandler.removeMessages(1);
			statusHandler.removeMessages(2);

			// Stopping the watchdog ends its loop within about a second and cancels its progress
			// dialog, so no timeout toast appears.
			if (processTask != null) {
				processTask.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	private void initViews() {
		setupView(findViewById(R.id.organization_back_btn));
		backButton = (ImageButton) findViewById(R.id.organization_back_btn);
		createButton = (ImageButton) findViewById(R.id.ibtn_create);
		logoView = (ImageView) findViewById(R.id.iv_logo);
		nameEdit = (EditText) findViewById(R.id.et_name);
		priceText = (TextView) findViewById(R.id.tv_price);
		payButton = (Button) findViewById(R.id.ibtn_save);
		payButton.setOnClickListener(this);
		createButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		logoView.setOnClickListener(this);
		findViewById(R.id.tv_select_icon).setOnClickListener(this);
		final OrganizationInfor mOrganizationInfor = TalreraService.instance.mOrganizationInfor;
		if (mOrganizationInfor != null) {
			// The server price string is divided by 10000 for display, so "300000" gives 30, and a
			// non-numeric value parses to 0. Without server info the text falls back to level 5
			// and price 30.
			int price = (NumericUtils.parseInt(mOrganizationInfor.getNormalpricejd(), 0) / 10000);
			priceText.setText(String.format(getString(R.string.app_create_organization_price_desc),
					TalreraService.instance.mOrganizationInfor.getExplevel(), price));
			payButton.setText(getString(R.string.app_fund_pay_amount, price));
		} else {
			priceText.setText(String.format(getString(R.string.app_create_organization_price_desc), "5", "30"));
			payButton.setText(getString(R.string.app_fund_pay_amount, "30"));
		}

		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only names are stored as null so the empty check in validateAndCreate
				// rejects them. Any other text is kept untrimmed.
				String name = nameEdit.getText().toString();
				if (name.trim().length() != 0) {
					editReq.setName(name);
				} else {
					editReq.setName(null);
				}
			}

		});

		// Users cannot cancel the loading progress. It stays up until eventReceiver or
		// handleGreateOrg dismisses it.
		setLoadingProgressCancelAble(false);

		loadRecommendBackground();

		findViewById(R.id.tv_invite_condition).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showInviteCheckDialog();
			}
		});

		statusText = (TextView) findViewById(R.id.tv_invite_content);

		flagNameEdit = (EditText) findViewById(R.id.et_flag);
		flagNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Stores each change, then wipes text that fails isValidFlagName: "12" stays,
				// while "ab" or "a1" is cleared. The setText("") call re-enters this method with
				// empty text, which is stored and skips the check.
				editReq.setFlagName("" + s.toString());
				if (!TextUtils.isEmpty(s.toString()) && !isValidFlagName()) {
					flagNameEdit.setText("");
					editReq.setFlagName("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		orgTypeGroup = (RadioGroup) findViewById(R.id.rg_org);
		orgTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkId) {
				// Maps each radio button to the type code in editReq: live 1, music pet 2, pet
				// league 3, offline 4. fillForm uses the same mapping in reverse.
				switch (checkId) {
				case R.id.rbtn_music_pet:
					editReq.setOrgType(2);
					break;
				case R.id.rbtn_pet_league:
					editReq.setOrgType(3);
					break;
				case R.id.rbtn_live:
					editReq.setOrgType(1);
					break;
				case R.id.rbtn_offline:
					editReq.setOrgType(4);
					break;
				}
			}

		});

		flagLayout1 = (RelativeLayout) findViewById(R.id.rl_flag1);
		flagLayout2 = (RelativeLayout) findViewById(R.id.rl_flag2);
		flagLayout3 = (RelativeLayout) findViewById(R.id.rl_flag3);
		flagImage1 = (NetworkedCacheableImageView) findViewById(R.id.iv_flag1);
		flagImage2 = (NetworkedCacheableImageView) findViewById(R.id.iv_flag2);
		flagImage3 = (NetworkedCacheableImageView) findViewById(R.id.iv_flag3);
		flagCheck1 = (ImageView) findViewById(R.id.iv_check1);
		flagCheck2 = (ImageView) findViewById(R.id.iv_check2);
		flagCheck3 = (ImageView) findViewById(R.id.iv_check3);
		flagLayout1.setOnClickListener(this);
		flagLayout2.setOnClickListener(this);
		flagLayout3.setOnClickListener(this);

	}

	private void registerEventReceiver() {
		receiverFilter.addAction(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST);
		receiverFilter.addAction(Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS);
		// One receiver handles both replies: the gold balance from the package list and the file
		// ids from the icon upload.
		registerReceiver(eventReceiver, receiverFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.organization_back_btn:
			finish();
			break;
		case R.id.ibtn_pay:
			WebViewManager.getInstance().gotoPlayMeachActivity(this, 21);
			break;
		case R.id.ibtn_create:
			// 创建公会按钮
			validateAndCreate();
			break;
		case R.id.ibtn_save:
			// The pay button saves the current draft to OrgCreateCache before validating, so the
			// form can be restored if the user leaves, for example to recharge. The create button
			// does not save.
			OrgCreateCache.save(editReq);
			validateAndCreate();
			break;
		case R.id.iv_logo:
		case R.id.tv_select_icon:
			// 选择照片
			try {
				// getCurrentFocus() can be null when nothing has focus. The exception is caught so
				// the picker still opens.
				App.imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			MediaHelper.photoDetail(this, getString(R.string.title_edit_information_photo), null);
			break;
		case R.id.rl_flag1:
			selectFlag(0);
			break;
		case R.id.rl_flag2:
			selectFlag(1);
			break;
		case R.id.rl_flag3:
			selectFlag(2);
			break;
		}
	}

	/**
	 * Checks run in a fixed order (flag name, logo, then name) and only the first missing field is
	 * reported. The logo is set only after an upload succeeds, so a photo that was picked but not
	 * uploaded still fails here.
	 */
	private void validateAndCreate() {
		if (TextUtils.isEmpty(editReq.getFlagName())) {
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.app_org_create_flag_alert));
			return;
		}
		if (TextUtils.isEmpty(editReq.getLogo())) {
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.app_org_create_logo_alert));
			return;
		}
		if (TextUtils.isEmpty(editReq.getName())) {
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.app_org_create_name_alert));
			return;
		}
		final OrganizationInfor mOrganizationInfor = TalreraService.instance.mOrganizationInfor;
		// Uses the raw server price, not the value divided by 10000 that the layout shows, and
		// this raw value reaches the balance check and both dialogs.
		long price = Long.parseLong(mOrganizationInfor.getNormalpricejd());
		int serverLevel = Integer.parseInt(mOrganizationInfor.getExplevel());
		// A missing experience or level on the user's card counts as level 0.
		int myLevel = 0;
		if (App.myVcard.getExperience() != null) {
			final String level = App.myVcard.getExperience().getLevel();
			if (!StringUtil.isNull(level)) {
				myLevel = Integer.parseInt(level);
			}
		}

		// Creation needs the user's level to be at least the server's; with server 5 and user 3,
		// the level alert shows 5. Once the level is met, a short balance opens the recharge
		// dialog with the shortfall instead of the confirm dialog.
		if (serverLevel <= myLevel) {
			if (MyBalanceUtils.myJindouEnough(price)) {

				showConfirmCreateDialog("" + price);
			} else {
				showRechargeDialog("" + MyBalanceUtils.myJindouDiference(price));
			}
		} else {
			String str = "" + serverLevel;
			showCreatefailDialog(String.format(getString(R.string.app_org_create_level_alert), str));
		}
	}

	private void loadRecommendBackground() {
		if (TalreraService.instance != null) {
			if (TalreraService.instance.orgRecommendBack != null && TalreraService.instance.orgRecommendBack.size() > 0) {
				String bgUrl = App.getBareFileId(TalreraService.instance.orgRecommendBack.get(0).getLargefileid());
			}
		}
	}

	private void showInviteCheckDialog() {
		InvateOrgCheckClickListener listener = new InvateOrgCheckClickListener() {

			@Override
			public void onClick(int which) {
				// Choices 0, 1 and 2 select auth, send-after and send-before. The same index is
				// posted to statusHandler to show the matching label, and any other index leaves
				// createJoin unchanged and blanks the label.
				switch (which) {
				case 0:
					editReq.createJoin = getString(R.string.app_org_invite_condition_auth);
					break;
				case 1:
					editReq.createJoin = getString(R.string.app_org_invite_condition_send_after);
					break;
				case 2:
					editReq.createJoin = getString(R.string.app_org_invite_condition_send_before);
					break;
				default:
					break;
				}

				statusHandler.sendEmptyMessage(which);
			}
		};
		AlertDialogCreator
				.createOrgInvateCheckDialog(this, false, getString(R.string.login_accredit_invitation_join), inviteOptions, listener)
				.showDialog();
	}

	/**
	 * Paints a restored request back into the form. performClick fires the radio listener, which
	 * writes the same type back into editReq. Setting the text fields fires their watchers, which
	 * copy the text back into editReq and run the flag name through isValidFlagName again.
	 */
	private void fillForm(OrganizationEditReq req) {
		switch (req.getOrgType()) {
		case 3:
			findViewById(R.id.rbtn_pet_league).performClick();
			break;
		case 2:
			findViewById(R.id.rbtn_music_pet).performClick();
			break;
		case 4:
			findViewById(R.id.rbtn_offline).performClick();
			break;
		case 1:
			findViewById(R.id.rbtn_live).performClick();
			break;
		}

		// The stored flag id is matched against the config list. With no match, or a match past
		// index 2, no flag gets checked and the stored id is kept.
		if (orgConfig != null && orgConfig.getFlagList() != null && orgConfig.getFlagList().size() >= 3) {
			int i = -1;
			ArrayList<OrgFlagBean> flags = orgConfig.getFlagList();
			for (int j = 0; j < flags.size(); j++) {
				OrgFlagBean bean = flags.get(j);
				if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals(req.getFlagId())) {
					i = j;
					break;
				}
			}
			if (i >= 0) {
				selectFlag(i);
			}
		}

		if (!TextUtils.isEmpty(req.getFlagName())) {
			flagNameEdit.setText(req.getFlagName());
		}

		// The logo is redrawn only when the cached file and both file ids are present, which
		// happens only after a completed upload.
		if (!TextUtils.isEmpty(req.getFilePath()) && !TextUtils.isEmpty(req.getLogo()) && !TextUtils.isEmpty(req.getLargelogo())) {
			logoView.setBackgroundDrawable(BitmapDrawable.createFromPath(req.getFilePath()));
		}

		if (!TextUtils.isEmpty(req.getName())) {
			nameEdit.setText(req.getName());
		}

	}

	/**
	 * Maps an index of 0 to 2 to its inviteOptions label and blanks the label for any other value.
	 */
	private Handler statusHandler = new Handler() {
		public void handleMessage(Message msg) {
			String status = "";
			switch (msg.what) {
			case 0:
				status = inviteOptions[0];
				break;
			case 1:
				status = inviteOptions[1];
				break;
			case 2:
				status = inviteOptions[2];
				break;
			}
			statusText.setText(status);
		}
	};

	@Override
	public void iwCallback(ImageWorkerParams params) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent roomResult) {

		// Makes sure the icon folder exists before any crop output or renamed upload file is
		// written into it.
		File folder = new File(App.ICON_PATH);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		// Request 2 crops the file at MediaHelper.tmpuri and saves the result in the icon folder
		// under the same file name.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Uri uri = MediaHelper.tmpuri;

				if (uri != null) {
					Intent intent = new Intent(this, CropImage.class);
					// The crop is square, 640 by 640, and returns a file path rather than bitmap
					// data.
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 640);
					intent.putExtra("outputY", 640);
					intent.putExtra("return-data", false);

					String path = uri.getPath();
					File f = new File(path);
					String file = App.ICON_PATH + "/" + f.getName();
					intent.putExtra("save_path", new File(file).getPath());

					intent.putExtra("image-path", path);
					intent.putExtra("scale", true);
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 3) {
			// Request 3 resolves the picked URI to a file path, falling back to the URI's own
			// path, and crops into a file named by the current time in milliseconds.
			if (resultCode == RESULT_OK && roomResult != null) {
				Uri selectedImage = roomResult.getData();

				if (selectedImage != null) {
					// 获取选中图片的路径
					String path = null;

					String filePathByUri = FileUtil.getFilePathByUri(selectedImage);
					if (filePathByUri != null) {
						path = filePathByUri;
					} else {
						path = selectedImage.getPath();
					}

					Intent scale = new Intent(this, CropImage.class);
					scale.putExtra("aspectX", 1);
					scale.putExtra("aspectY", 1);
					scale.putExtra("outputX", 640);
					scale.putExtra("outputY", 640);
					scale.putExtra("return-data", false);
					String path_temp = App.ICON_PATH + "/" + System.currentTimeMillis();
					File tempFile = new File(path_temp);
					scale.putExtra("image-path", path);
					scale.putExtra("save_path", tempFile.getPath());
					scale.putExtra("scale", true);
					startActivityForResult(scale, 7);
				}
			}
		} else if (requestCode == 7) {
			if (resultCode == RESULT_OK) {
				// The crop screen returns the saved file's path as the result intent's action.
				String path = roomResult.getAction();
				if (path != null) {
					File file = new File(path);

					if (!file.exists()) {
						return;
					}

					// The photo and its thumbnail point at the same file.
					File thumbnailFile = new File(path);
					Photo photo = new Photo();
					photo.setPicPath(file.getAbsolutePath());
					photo.setThumbnailPath(thumbnailFile.getAbsolutePath());

					pendingPhoto = photo;

					// With sending disabled the photo stays pending but nothing is uploaded, so
					// the logo in editReq stays unset.
					if (!App.isSendDataEnable()) {
						return;
					}
					showLoadingProgress();

					String filePath = file.getAbsolutePath();
					Intent intent = new Intent(Events.ACTION_REQUEST_UPLOAD_ICON_TO_MDEIA_SERVER);
					intent.putExtra("path", filePath);
					// The upload name is the part after the last slash, so "/sdcard/icon/123"
					// gives "123".
					intent.putExtra("name", filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
					sendBroadcast(intent);
				}
			}
		}

	}

	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A reply on either action dismisses the loading progress and stops the watchdog,
			// whichever request caused it.
			dismissLoadingProgress();
			String action = intent.getAction();

			if (processTask != null) {
				processTask.finish();
			}
			if (action.equals(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST)) {
				String golds = intent.getStringExtra("gold");
				// Only an all-digit string is parsed. isNumeric treats "" as numeric, which the
				// isEmpty check rules out.
				if (!StringUtil.isEmpty(golds) && isNumeric(golds)) {
					goldBalance = Integer.parseInt(golds);
					if (goldBalance < 0) {
						goldBalance = 0;
					}
				}
			} else if (action.equals(Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS)) {
				String lFileIdPro = intent.getStringExtra("lFileid");
				String sFileIdPro = intent.getStringExtra("sFileid");
				if (pendingPhoto != null) {
					String lFileId = "";

					int position = lFileIdPro.indexOf("fileid=");
					if (position >= 0) {
						lFileId = lFileIdPro.substring(position + 7);
					}

					lFileId = App.getBareFileId(lFileIdPro);
					String sFileId = App.getBareFileId(sFileIdPro);
					// Shows the local thumbnail, then renames the cropped file to the bare large
					// id and copies it under the bare small id, so the icon folder holds a copy
					// under each id.
					logoView.setBackgroundDrawable(BitmapDrawable.createFromPath(pendingPhoto.getThumbnailPath()));
					// 重新命名文件
					boolean rename = new File(pendingPhoto.getPicPath()).renameTo(new File(App.ICON_PATH + "/" + lFileId));
					File filePath = new File(App.ICON_PATH + "/" + lFileId);

					pendingPhoto.setPicFileid(lFileIdPro);
					pendingPhoto.setThumbnailFileid(sFileIdPro);

					try {
						FileUtils.copyFile(filePath, new File(App.ICON_PATH + "/" + sFileId));
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The request keeps the full file id strings from the broadcast, while local
					// file names use the bare ids. filePath is what fillForm reloads from a cached
					// draft.
					editReq.setLogo(sFileIdPro);
					editReq.setLargelogo(lFileIdPro);
					editReq.setFilePath(filePath.getAbsolutePath());
					pendingPhoto = null;

				}
			}
		}
	};

	/**
	 * Walks from the last character down and returns true only when every character is 0 to 9. So
	 * "" and "007" count as numeric, while "-5" and "1.5" do not.
	 */
	private boolean isNumeric(String str) {
		int i = str.length();

		do {
			if (--i < 0) {
				return true;
			}
		} while (str.charAt(i) >= '0' && str.charAt(i) <= '9');

		return false;
	}

	/**
	 * Both dialog implementations, chosen by App.isUseNewDialog, share one confirm action. It
	 * dismisses the dialog and, when sending is enabled, shows loading, broadcasts the create
	 * request carrying editReq and restarts the watchdog. The reply arrives in handleGreateOrg.
	 */
	private void showConfirmCreateDialog(final String fee) {

		String createOrganizationDialogContent = String.format(getResources().getString(R.string.app_create_organization_dialog), fee);
		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getResources().getString(
					R.string.app_org_create_tip), createOrganizationDialogContent, null);
			// In the older dialog the right button cancels and the left one confirms.
			dialog.setRightButtonName(getString(R.string.app_org_create_cancel));
			dialog.setRightKeySelector(R.drawable.selector_white_button);
			dialog.setRightKeyListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.setLeftKeyListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					if (App.isSendDataEnable()) {
						showLoadingProgress();
						Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_CREATE);
						intent.putExtra("mOrganizationEditReq", editReq);
						sendBroadcast(intent);
						// The previous watchdog is stopped first, which closes its progress dialog
						// without a timeout toast before the new one starts.
						if (processTask != null) {
							processTask.finish();
						}

						processTask = new ProcessTask();
						processTask.execute(new String[] { "" });
					}
				}
			});

			dialog.showDialog();
		} else {
			final AlertDialogCreator dialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
			dialogCreator.setTitle(getString(R.string.app_org_create_tip));
			dialogCreator.setMessage(createOrganizationDialogContent);
			dialogCreator.setLeftKeyListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					dialogCreator.dismissDialog();
					if (App.isSendDataEnable()) {
						showLoadingProgress();
						Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_CREATE);
						intent.putExtra("mOrganizationEditReq", editReq);
						sendBroadcast(intent);
						if (processTask != null) {
							processTask.finish();
						}

						processTask = new ProcessTask();
						processTask.execute(new String[] { "" });
					}
				}
			});

			dialogCreator.showDialog();
		}
	}

	/**
	 * fee is the shortfall computed by MyBalanceUtils. Confirming opens MyWallet, and onResume
	 * asks for the package list again on return.
	 */
	private void showRechargeDialog(final String fee) {

		String organizationRechargeDialogContent = String.format(getResources().getString(R.string.app_create_organization_recharge_dialog),
				"" + fee);
		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getResources().getString(
					R.string.app_create_organization_recharge_tip), organizationRechargeDialogContent, null);
			dialog.setRightButtonName(getString(R.string.app_org_create_cancel));
			dialog.setRightKeySelector(R.drawable.selector_white_button);
			dialog.setRightKeyListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.setLeftKeyListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到钱包页面
					dialog.dismissDialog();
					Intent i = new Intent(OrganizationCreateActivity.this, MyWallet.class);
					startMyActivity(i);
				}
			});

			dialog.showDialog();
		} else {
			final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
			dialog.setTitle(getString(R.string.app_create_organization_recharge_tip));
			dialog.setMessage(organizationRechargeDialogContent);
			dialog.setLeftKeyListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					dialog.dismissDialog();
					Intent i = new Intent(OrganizationCreateActivity.this, MyWallet.class);
					startMyActivity(i);
				}
			});

			dialog.showDialog();
		}
	}

	private void requestOrgConfig() {
		IQSender.requestOrgConfigInfo();
	}

	/**
	 * Checks one of the three flag marks and stores that flag's id. It does nothing before a
	 * config with at least three flags arrives, or for an index outside 0 to 2.
	 */
	private void selectFlag(int i) {
		if (orgConfig != null) {
			if (orgConfig.getFlagList() != null && orgConfig.getFlagList().size() >= 3) {
				// 可以继续选择:
				switch (i) {
				case 0:
					flagCheck1.setVisibility(View.VISIBLE);
					flagCheck2.setVisibility(View.INVISIBLE);
					flagCheck3.setVisibility(View.INVISIBLE);

					editReq.setFlagId(orgConfig.getFlagList().get(0).getId());
					break;
				case 1:
					flagCheck1.setVisibility(View.INVISIBLE);
					flagCheck2.setVisibility(View.VISIBLE);
					flagCheck3.setVisibility(View.INVISIBLE);
					editReq.setFlagId(orgConfig.getFlagList().get(1).getId());
					break;
				case 2:
					flagCheck1.setVisibility(View.INVISIBLE);
					flagCheck2.setVisibility(View.INVISIBLE);
					flagCheck3.setVisibility(View.VISIBLE);
					editReq.setFlagId(orgConfig.getFlagList().get(2).getId());
					break;

				}
			}
		}
	}

	private boolean isValidFlagName() {
		// 全是数字，或单个字母，或单个汉字
		Matcher matcher = null;
		CharSequence inputStr = flagNameEdit.getText().toString();
		// [0-9]* also matches the empty string, so an empty field counts as valid. Each pattern is
		// compiled anew on every call.
		String pattern = "[0-9]*";
		Pattern patternnumber = Pattern.compile(pattern);
		matcher = patternnumber.matcher(inputStr);
		boolean ret = matcher.matches();
		if (!ret) {
			pattern = "[a-zA-Z]";
			Pattern patternabc = Pattern.compile(pattern);
			matcher = patternabc.matcher(inputStr);
			ret = matcher.matches();
			if (!ret) {
				pattern = "[\u4e00-\u9fa5]";
				Pattern patternch = Pattern.compile(pattern);
				matcher = patternch.matcher(inputStr);
				ret = matcher.matches();
			}
		}
		return ret;
	}

	@Override
	public void handleOrgFlagConf(ALXmppEvent event) {
		super.handleOrgFlagConf(event);
		// Flag images load only for the first three entries. The draft is painted only here, so a
		// cached draft stays hidden until a config reply with at least three flags arrives.
		this.orgConfig = (OrgConfigInfoBean) event.getData();
		if (orgConfig != null) {
			if (orgConfig.getFlagList() != null && orgConfig.getFlagList().size() >= 3) {
				flagImage1.loadImage(App.getBareFileId(orgConfig.getFlagList().get(0).getFileid()), 0, false, App.commonImageDisplayOpt);
				flagImage2.loadImage(App.getBareFileId(orgConfig.getFlagList().get(1).getFileid()), 0, false, App.commonImageDisplayOpt);
				flagImage3.loadImage(App.getBareFileId(orgConfig.getFlagList().get(2).getFileid()), 0, false, App.commonImageDisplayOpt);
				fillForm(editReq);
			}
		}
	}

	@Override
	public void handleGreateOrg(ALXmppEvent event) {
		super.handleGreateOrg(event);
		dismissLoadingProgress();
		String code = event.getStrData3();
		String msg = event.getStrData4();
		// A null or empty code means success. The cached draft is deleted, and a new Organization
		// with the returned id, the name and the uploaded logos becomes the service's current
		// organization. The detail screen then opens with isCreate set, and this screen finishes.
		if (StringUtil.isNull(code)) {
			OrgCreateCache.remove();
			String id, name;
			id = event.getStrData1();
			name = event.getStrData2();

			Organization organization = new Organization();
			organization.setId(id);
			organization.setName(name);
			organization.setLogo(editReq.getLogo());
			organization.setLargelogo(editReq.getLargelogo());
			TalreraService.instance.myOrganization = organization;

			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.app_org_create_success));
			final Intent intent = new Intent(this, OrganizationDetailActivity.class);
			intent.putExtra("id", organization.getId());
			intent.putExtra("isCreate", true);
			startActivity(intent);
			finish();

		} else {
			// Known error codes map to fixed messages. For 10001 to 10004 the server's message is
			// shown when present, and any other code shows nothing. The draft cache is kept, so a
			// retry can restore it.
			if (code.equals("801")) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.app_org_create_codo_801));
			} else if (code.equals("802")) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.app_org_create_codo_802));
			} else if (code.equals("803")) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.app_org_create_codo_803));
			} else if (code.equals("805")) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.app_org_create_codo_805));
			} else if (code.equals("10001")) {
				if (TextUtils.isEmpty(msg)) {
					MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.remote_business_error_10001));
				} else {
					MyToastUtil.getInstance().showToastOnCenter(msg);
				}
			} else if (code.equals("10002")) {
				if (TextUtils.isEmpty(msg)) {
					MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.remote_business_error_10002));
				} else {
					MyToastUtil.getInstance().showToastOnCenter(msg);
				}
			} else if (code.equals("10003")) {
				if (TextUtils.isEmpty(msg)) {
					MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.remote_business_error_10003));
				} else {
					MyToastUtil.getInstance().showToastOnCenter(msg);
				}
			} else if (code.equals("10004")) {
				if (TextUtils.isEmpty(msg)) {
					MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.remote_business_error_10004));
				} else {
					MyToastUtil.getInstance().showToastOnCenter(msg);
				}
			}
			setResult(RESULT_CANCELED);
		}
	}

	/**
	 * Watchdog for the create request. The background loop sleeps one second at a time and ends
	 * after about 31 seconds, or sooner once finish() clears done. A progress dialog shows
	 * meanwhile, and onPostExecute re-enables the buttons and toasts a timeout only if that dialog
	 * is still showing.
	 */
	private class ProcessTask extends AsyncTask<String, String, String> {

		public volatile boolean done = true;
		private ProgressDialog progress;
		private int waitSeconds = 0;

		public void finish() {
			if (progress != null && progress.isShowing()) {
				progress.cancel();
			}
			// Pushing waitSeconds past 30 also ends the loop at its next check, even if done was
			// read before the change.
			waitSeconds = 31;
			done = false;
		}

		@Override
		protected String doInBackground(String... params) {

			while (done) {

				// Starting from 0, this check passes after the 31st sleep, when waitSeconds is 31
				// and so greater than 30; the timeout is therefore about 31 seconds.
				if (waitSeconds > 30) {
					done = false;
					break;
				}

				try {
					Thread.sleep(1000);
					waitSeconds++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progress != null && progress.isShowing()) {
				progress.cancel();
				progress = null;
			}

			// The dialog can be cancelled with back. A cancelled dialog is no longer showing, so
			// onPostExecute skips the toast but still re-enables the buttons.
			progress = ProgressDialog.show(OrganizationCreateActivity.this, getString(R.string.app_org_titile),
					getString(R.string.app_org_create_waitting), true, true);
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (createButton != null) {
				createButton.setEnabled(true);
			}

			if (payButton != null) {
				payButton.setEnabled(true);
			}

			if (progress != null && progress.isShowing()) {
				progress.cancel();
				Toast.makeText(OrganizationCreateActivity.this, R.string.roster_mgr_error_operation_timeout_simple, Toast.LENGTH_SHORT)
						.show();
			}

		}

	}

	/**
	 * One-button alert used for the level failure. The older dialog cannot be cancelled, and its
	 * button only dismisses it.
	 */
	private void showCreatefailDialog(String message) {
		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "", message, null);
			dialog.setCancelable(false);
			dialog.setLeftKeyListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.showDialog();
		} else {
			final AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
			dialog.setMessage(message);
			dialog.showDialog();
		}
	}

}
