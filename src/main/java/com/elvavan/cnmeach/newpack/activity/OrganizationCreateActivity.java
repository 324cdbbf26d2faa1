/*
 * Lets the user create an organization by picking a photo, entering a name and submitting once the
 * level and fund requirements in TalreraService.instance.orgRequirement are met. A camera or
 * gallery image goes through CropImage, and the cropped file's path is broadcast for upload.
 * Network replies reach onResponse, which builds the Organization from the reply and orgDraft and
 * shows a success dialog. A broadcast receiver for create and photo notifications is registered in
 * onCreate and unregistered in both finish and onDestroy. Every dialog has an old and a new form,
 * chosen by App.useNewStyle.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.CropImage;
import com.elvavan.cnmeach.newpack.util.BetValidator;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.view.dialog.NewStyleConfirmDialog;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.CropUri;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.NetworkCallback;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;

import java.io.File;

import net.dalrira.BroadcastActions;
import net.dalrira.ConnectionState;
import net.dalrira.ImageEntry;
import net.dalrira.Organization;
import net.dalrira.OrganizationEdit;
import net.dalrira.PhotoItem;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class OrganizationCreateActivity extends BaseActivity implements
		View.OnClickListener, NetworkCallback {
	private final String tag = "OrganizationCreateActivity";

	private ImageButton backButton;
	ImageButton submitButton;
	ImageView photoView;
	EditText inputEdit;
	String[] categoryNames;
	OrgPhotoUploader uploader;
	PhotoItem photoInfo;
	Button confirmButton;
	IntentFilter intentFilter = new IntentFilter();

	/**
	 * Holds the name, category and intro for the new organization; submit validates its name and
	 * category, and onResponse copies all three into the created Organization.
	 */
	OrganizationEdit orgDraft = null;
	long pendingId = -1;
	private final long timeoutMillis = 30000;
	private Handler uiHandler = new OrgCreateUiHandler(this);

	private TextView costText;
	TextView hintText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);

		setContentLayout(2130903466);

		categoryNames = getResources().getStringArray(2131361891);

		// The draft must exist before the default category is written into it at the end of
		// onCreate.
		orgDraft = new OrganizationEdit();

		initViews();
		registerReceivers();
		// The category starts from a string resource value rather than empty.
		orgDraft.category = getString(2131299573);
	}

	private void initViews() {
		setupTitleView(findViewById(R.id.top_back_btn));
		backButton = (ImageButton) findViewById(R.id.top_back_btn);
		submitButton = (ImageButton) findViewById(R.id.submit_btn);
		photoView = (ImageView) findViewById(R.id.iv_avatar);
		inputEdit = (EditText) findViewById(R.id.et_input);
		costText = (TextView) findViewById(R.id.tv_cost);
		confirmButton = (Button) findViewById(R.id.send_btn);

		confirmButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
		findViewById(R.id.iv_left).setOnClickListener(this);

		// With requirement data present, the level and fund figures come from the service;
		// otherwise the fixed fallbacks "5" (level) and "300000" (funds) fill the same format
		// strings.
		if (TalreraService.instance.orgRequirement != null) {
			setViewText(R.id.tv_warning,
					String.format(getString(2131298527),
							TalreraService.instance.orgRequirement.getRequiredLevel()));
			setViewText(R.id.tv_funds_needed,
					String.format(
							getString(2131298431),
							TalreraService.instance.orgRequirement.getRequiredFunds()));
			// The cost format takes funds first and level second, in the same order in both
			// branches.
			costText.setText(String.format(
					getString(2131298097),
					TalreraService.instance.orgRequirement.getRequiredFunds(),
					TalreraService.instance.orgRequirement.getRequiredLevel()));
		} else {
			setViewText(R.id.tv_warning,
					String.format(getString(2131298527),
							"5"));
			setViewText(R.id.tv_funds_needed,
					String.format(
							getString(2131298431),
							"300000"));
			costText.setText(String.format(
					getString(2131298097), "300000",
					"5"));
		}

		inputEdit.addTextChangedListener(new OrgNameTextWatcher(this));

		setRightButtonEnabled(false);

		loadAvatar();

		findViewById(R.id.content_layout).setOnClickListener(
				new OrgCreateLayoutClickListener(this));

		hintText = (TextView) findViewById(R.id.tv_update_hint);
	}

	/**
	 * Shows a list dialog over the categoryNames loaded in onCreate; OrgCategorySelectListener
	 * handles the chosen entry.
	 */
	final void showCategoryPicker() {
		NewStyleConfirmDialog
				.createListDialog(OrganizationCreateActivity.this, false,
						getString(2131299571), categoryNames,
						new OrgCategorySelectListener(this))
				.show();
	}

	private void showSuccessDialog(final Organization org) {
		String tips = String.format(
				getResources().getString(2131298111),
				org.getName());

		// Before the dialog appears, true is committed synchronously under a preference key read
		// from a string resource.
		App.preferences.edit()
				.putBoolean(
						getResources()
								.getString(2131298659),
						true).commit();

		if (!App.useNewStyle) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(
					OrganizationCreateActivity.this, false, false, getResources()
							.getString(2131298112),
					tips, null);

			confirmDialog.setShowCancel(false);
			confirmDialog.setConfirmListener(new OrgCreatedConfirmListener(this, confirmDialog, org));

			confirmDialog.show();

		} else {
			final NewStyleConfirmDialog confirmDialog = NewStyleConfirmDialog
					.createSingleButtonDialog(this, false);
			confirmDialog.setTitleText(getString(2131298112));
			confirmDialog.setMessageText(tips);

			confirmDialog.setSingleButtonListener(new OrgCreatedDialogListener(this, confirmDialog, org));

			confirmDialog.show();
		}
	}

	private void loadAvatar() {
		if (TalreraService.instance != null && TalreraService.instance.photos != null
				&& TalreraService.instance.photos.size() > 0) {
			App.getImageUrl(((ImageEntry) TalreraService.instance.photos.get(0)).getFileId());
		}
	}

	/**
	 * Runs its checks in a fixed order: level, then funds, then name, then category. The first
	 * failure shows its message and returns, and only when every check passes does the confirm
	 * dialog appear with the fund cost.
	 */
	private void submit() {
		ConnectionState connectionState = TalreraService.instance.orgRequirement;
		long minFund = Long.parseLong(connectionState.getRequiredFunds());

		int need = Integer.parseInt(connectionState.getRequiredLevel());
		String myFund;
		int my;
		// Missing level info or an empty level counts as level 0. For example, with a required
		// level "5" and a user level "3", 5 > 3 shows the error dialog with "5".
		if (App.myself.getLevelInfo() != null
				&& !StringUtils.isEmpty(myFund = App.myself.getLevelInfo().getLevel())) {
			my = Integer.parseInt(myFund);
		} else {
			my = 0;
		}
		if (need > my) {
			showErrorDialog(String.format(getString(2131298093),
					need + ""));
			return;
		}

		// If the balance is short, the recharge dialog shows the shortfall from
		// BetValidator.getLack instead of the full cost.
		if (BetValidator.hasEnough(minFund)) {
			if (orgDraft != null) {
				String title = orgDraft.getName();
				String info = orgDraft.getCategory();

				// The name must be non-empty and at most 4 characters after trimming, so "abcde"
				// is rejected while " abcd " passes because trimming leaves 4.
				if (StringUtils.isEmpty(title) || title.trim().length() > 4) {
					ToastManager.getInstance().showToast(getString(2131298208));
					return;
				}

				if (StringUtils.isEmpty(info)) {
					ToastManager.getInstance().showToast(
							getString(2131298251));
					return;
				}

				showConfirmDialog(minFund + "");
			}
		} else {
			showRechargeDialog(BetValidator.getLack(minFund) + "");
		}
	}

	/**
	 * Both actions go into the shared intentFilter field, which finish and onDestroy reuse when
	 * re-registering before they unregister.
	 */
	private void registerReceivers() {
		intentFilter.addAction(BroadcastActions.ACTION_ORG_CREATE_NOTIFY);
		intentFilter.addAction(BroadcastActions.ACTION_ORG_PHOTO_NOTIFY);
		registerReceiver(receiver, intentFilter);
	}

	@SuppressWarnings("unused")
	private boolean isNumeric(String text) {
		for (int i = text.length(); --i >= 0;) {
			int chr = text.charAt(i);
			if (chr < '0' || chr > '9') {
				return false;
			}
		}

		return true;
	}

	/**
	 * The old-style dialog adds a second button with its own text, icon and listener; the
	 * new-style dialog sets only a confirm listener.
	 */
	private void showRechargeDialog(final String fundNum) {
		String tip = String.format(
				getResources().getString(2131298098),
				fundNum + "");

		if (!App.useNewStyle) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(
					OrganizationCreateActivity.this, false, false, getResources()
							.getString(2131296535), tip, null);

			confirmDialog.setOtherButtonText(getString(2131296441));
			confirmDialog.setOtherButtonIcon(2130838511);
			confirmDialog.setOtherListener(new RechargeDialogButtonListener(this, confirmDialog));

			confirmDialog.setConfirmListener(new RechargeDialogConfirmListener(this, confirmDialog));
			confirmDialog.show();
		} else {
			NewStyleConfirmDialog confirmDialog = NewStyleConfirmDialog
					.createDialog(this, false);
			confirmDialog.setTitleText(getString(2131296535));
			confirmDialog.setMessageText(tip);

			confirmDialog.setConfirmListener(new RechargeNewDialogListener(this, confirmDialog));

			confirmDialog.show();
		}
	}

	/**
	 * Follows the same two-style pattern as showRechargeDialog: a second button in the old style,
	 * and only a confirm listener in the new style.
	 */
	private void showConfirmDialog(final String fundNum) {
		String tip = String.format(
				getResources().getString(
						2131298169), fundNum);

		if (!App.useNewStyle) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(
					OrganizationCreateActivity.this, false, false, getResources()
							.getString(2131298084),
					tip, null);

			confirmDialog.setOtherButtonText(getString(2131296441));
			confirmDialog.setOtherButtonIcon(2130838511);
			confirmDialog.setOtherListener(new CreateConfirmButtonListener(this, confirmDialog));

			confirmDialog.setConfirmListener(new CreateConfirmDialogListener(this, confirmDialog));

			confirmDialog.show();
		} else {
			NewStyleConfirmDialog confirmDialog = NewStyleConfirmDialog
					.createDialog(this, false);

			confirmDialog.setTitleText(getString(2131298084));
			confirmDialog.setMessageText(tip);
			confirmDialog.setConfirmListener(new CreateConfirmNewDialogListener(this, confirmDialog));

			confirmDialog.show();
		}
	}

	/**
	 * The parameter carries the whole message text, because submit passes a formatted level
	 * message. The old style hides the cancel button, and the new style uses a single-button
	 * dialog.
	 */
	private void showErrorDialog(final String fundNum) {
		if (!App.useNewStyle) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(
					OrganizationCreateActivity.this, false, false, "", fundNum, null);
			confirmDialog.setShowCancel(false);

			confirmDialog.setConfirmListener(new NoticeDialogConfirmListener(this, confirmDialog));

			confirmDialog.show();
		} else {
			NewStyleConfirmDialog confirmDialog = NewStyleConfirmDialog
					.createSingleButtonDialog(this, false);

			confirmDialog.setMessageText(fundNum);
			confirmDialog.show();
		}
	}

	/**
	 * finish removes pending messages 0, 1 and 2 from this handler so that none of them run after
	 * the activity closes.
	 */
	Handler messageHandler = new OrgCreateMessageHandler(this);

	@Override
	public void onResponse(NetResponse response) {
		super.onResponse(response);
		// The loading dialog is dismissed first, whether the reply succeeded or failed.
		dismissLoadingDialog();

		String errCode = response.getErrorCode();
		// An empty error code means success; the reply supplies only the id and picture, and the
		// draft supplies the rest.
		if (StringUtils.isEmpty(errCode)) {
			String orgId = response.getId();
			String organizationPic = response.getPicture();
			final Organization organization = new Organization();
			organization.setId(orgId);
			organization.setAvatar(organizationPic);
			organization.setName(orgDraft.getName());
			organization.setCategory(orgDraft.getCategory());
			organization.setIntro(orgDraft.getIntro());
			// The new organization is stored on the service's shared myOrganization field before
			// the success dialog is shown.
			TalreraService.instance.myOrganization = organization;
			showSuccessDialog(organization);
		} else {
			// Codes 801, 802, 803 and 805 each show their own toast. Any other non-empty code
			// shows nothing but still sets RESULT_CANCELED.
			if (errCode.equals("801")) {
				ToastManager.getInstance().showToast(
						getString(2131298106));
			} else if (errCode.equals("802")) {
				ToastManager.getInstance().showToast(
						getString(2131298107));
			} else if (errCode.equals("803")) {
				ToastManager.getInstance().showToast(
						getString(2131298108));
			} else if (errCode.equals("805")) {
				ToastManager.getInstance().showToast(
						getString(2131298109));
			}

			setResult(RESULT_CANCELED);
		}
	}

	private BroadcastReceiver receiver = new OrgCreateReceiver(this);

	@Override
	public void finish() {
		try {
			// Registering right before unregistering gives unregisterReceiver a registration to
			// remove even after an earlier finish or onDestroy has already unregistered, so that
			// call does not throw.
			registerReceiver(receiver, intentFilter);
			unregisterReceiver(receiver);

			messageHandler.removeMessages(0);
			messageHandler.removeMessages(1);
			messageHandler.removeMessages(2);

			if (uploader != null) {
				uploader.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The photo directory is created up front because both crop requests write their output
		// into App.photoDir.
		File file = new File(App.photoDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		// Request 2 crops the image at CropUri.cameraUri and keeps the camera file's name inside
		// photoDir. Request 3 crops the returned gallery Uri and names the output by the current
		// time in milliseconds. Both launch CropImage as request 7 for a 1:1, 640x640 result.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Uri uri = CropUri.cameraUri;
				if (uri != null) {
					Intent intent = new Intent(this, CropImage.class);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 640);
					intent.putExtra("outputY", 640);
					intent.putExtra("return-data", false);

					String path = uri.getPath();
					File f = new File(path);
					File fi = new File(App.photoDir + "/" + f.getName());
					intent.putExtra("save_path", fi.getPath());
					intent.putExtra("image-path", path);
					intent.putExtra("scale", true);
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					// Prefers the path that FileUtil resolves and falls back to the Uri's own path
					// when it returns null.
					String path = FileUtil.getRealPath(uri) != null ? FileUtil
							.getRealPath(uri) : uri.getPath();
					Intent intent = new Intent(this, CropImage.class);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 640);
					intent.putExtra("outputY", 640);
					intent.putExtra("return-data", false);

					File fi = new File(App.photoDir + "/"
							+ System.currentTimeMillis());

					intent.putExtra("image-path", path);
					intent.putExtra("save_path", fi.getPath());
					intent.putExtra("scale", true);
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 7) {
			if (resultCode == RESULT_OK) {

				// the cropper returns the saved file path as the action
				String path = data.getAction();
				if (path != null) {
					File f = new File(path);
					if (f.exists()) {
						PhotoItem info = new PhotoItem();
						info.setPath(f.getAbsolutePath());
						info.setLocalPath(f.getAbsolutePath());
						// photoInfo is set whenever the cropped file exists, even when the service
						// is not ready and no upload is sent.
						photoInfo = info;

						if (App.isServiceReady()) {
							showLoadingDialog();
							String p = f.getAbsolutePath();
							Intent intent = new Intent(
									BroadcastActions.ACTION_UPLOAD_ORG_PHOTO);
							intent.putExtra("path", p);
							// The name extra is the text after the last slash, so a path ending in
							// "/123" gives "123".
							intent.putExtra("name", p.substring(
									p.lastIndexOf("/") + 1, p.length()));
							sendBroadcast(intent);
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn:
			submit();
			break;
		case R.id.top_back_btn:
			finish();
			break;
		case 2131167495:
			BlogLauncher.getInstance().openHelpPage(this, 21);
			break;
		case R.id.iv_avatar:
		case R.id.iv_left:
			try {
				// getCurrentFocus returns null when no view has focus; the catch lets the photo
				// picker still open in that case.
				App.inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CropUri.showPhotoPicker(this, getString(2131296495), null);
			break;
		case R.id.submit_btn:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getApp(this).getImageLoader()
				.clearByTag(true, tag);
		try {
			registerReceiver(receiver, intentFilter);
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		setupTitleView(findViewById(R.id.top_back_btn));
		super.onResume();
		sendBroadcast(new Intent(BroadcastActions.ACTION_PAGE_RESUMED));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStop clears this tag's image loader entries with false, while onDestroy clears them
		// with true.
		App.getApp(this).getImageLoader()
				.clearByTag(false, tag);
	}
}
