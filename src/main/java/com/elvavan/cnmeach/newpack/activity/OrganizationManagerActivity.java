/*
 * Screen for managing the user's current organization. It shows the organization held in
 * TalreraService.ServiceTypes.myOrganization, sends each row tap to an input, members, privacy or
 * blacklist screen, and lets the user pick, crop and upload a new avatar through a chat message
 * broadcast. Edits go out as broadcasts. Their results come back through overridden callbacks such
 * as onEditResponse and onRoleChangeResult, which update the shared organization and bind it
 * again. A receiver for edit, upload and info results is registered in onCreate and unregistered
 * in finish and onDestroy.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.CropImage;
import com.elvavan.cnmeach.activity.UserBlackListActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.CropUri;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.NetworkCallback;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;

import java.io.File;

import net.dalrira.BroadcastActions;
import net.dalrira.ChatMessage;
import net.dalrira.Organization;
import net.dalrira.OrganizationEdit;
import net.dalrira.PhotoItem;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class OrganizationManagerActivity extends BaseActivity implements View.OnClickListener,
		NetworkCallback {
	private final String TAG = OrganizationManagerActivity.class
			.getSimpleName();

	private LayoutInflater inflater;
	/**
	 * Points to the live screen from the end of onCreate until onDestroy; it is null at all other
	 * times.
	 */
	public static OrganizationManagerActivity instance = null;
	private ImageButton backButton;
	private ImageButton rightButton;
	private RelativeLayout editNameLayout;
	private RelativeLayout memberLayout;
	private RelativeLayout privacyLayout;
	private RelativeLayout editIntroLayout;
	private RelativeLayout blackListLayout;
	private NetworkedCacheableImageView avatarView;
	private ImageView orgIconView;
	private TextView nameText;
	private TextView descText;
	private TextView membersCountText;
	private Button disbandButton;

	/**
	 * Set to true in onStop and to false again in onStart.
	 */
	private boolean stopped = false;

	/**
	 * Filled once by registerActionReceiver, then reused by finish and onDestroy to register the
	 * receiver again before unregistering it.
	 */
	IntentFilter intentFilter = new IntentFilter();
	/**
	 * Read by onEditResponse as the new organization name when pendingEditType is 0.
	 */
	private String pendingValue = null;
	/**
	 * 30 * 1000 milliseconds, which is 30 seconds.
	 */
	private final long requestTimeout = 30 * 1000;
	/**
	 * -1 means no edit is waiting. sendEditRequest sets it to 0 for a name or 1 for a description,
	 * and a successful onEditResponse sets it back to -1.
	 */
	private int pendingEditType = -1;
	private boolean updating = false;
	/**
	 * Built from the cropped image file in onActivityResult. onEditResponse reads its path and
	 * thumbnail when the pending edit is not a name.
	 */
	PhotoItem photoItem;
	/**
	 * Cancelled by onEditResponse when a response arrives, if one exists.
	 */
	RequestTask requestTask;
	String currentOrgId = null;

	/**
	 * Must run after setContentLayout, because every lookup here depends on the inflated layout.
	 * It caches the views, sends all their clicks to onClick and turns off slide-to-finish.
	 */
	private void initViews() {
		inflater = LayoutInflater.from(this);
		initBackView(findViewById(2131165217));
		backButton = (ImageButton) findViewById(2131165217);
		rightButton = (ImageButton) findViewById(2131165355);
		editNameLayout = (RelativeLayout) findViewById(2131168943);
		memberLayout = (RelativeLayout) findViewById(2131168952);
		privacyLayout = (RelativeLayout) findViewById(2131168646);
		editIntroLayout = (RelativeLayout) findViewById(2131168949);
		blackListLayout = (RelativeLayout) findViewById(2131168955);
		avatarView = (NetworkedCacheableImageView) findViewById(2131168713);
		orgIconView = (ImageView) findViewById(2131168647);
		nameText = (TextView) findViewById(2131168661);
		descText = (TextView) findViewById(2131167778);
		membersCountText = (TextView) findViewById(2131168954);
		disbandButton = (Button) findViewById(2131168958);

		// This view is not kept in a field; onClick treats its id as the avatar picker.
		findViewById(2131168941).setOnClickListener(this);
		editNameLayout.setOnClickListener(this);
		memberLayout.setOnClickListener(this);
		privacyLayout.setOnClickListener(this);
		editIntroLayout.setOnClickListener(this);
		blackListLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		descText.setOnClickListener(this);
		disbandButton.setOnClickListener(this);
		setSlideFinishEnabled(false);
	}

	private void registerActionReceiver() {
		intentFilter.addAction(BroadcastActions.ORGANIZATION_EDIT_RESULT);
		intentFilter.addAction(BroadcastActions.UPLOAD_FILE_RESULT);
		intentFilter.addAction(BroadcastActions.ORGANIZATION_INFO_RESULT);
		registerReceiver(organizationReceiver, intentFilter);
	}

	private void loadImage(String url, NetworkedCacheableImageView iv) {
		iv.loadImage(url, false, 10.0F,
				OrganizationManagerActivity.class.getSimpleName());
	}

	/**
	 * Only non-empty arguments are set on the request. The description check runs after the nick
	 * check, so with ("A", "B", null) pendingEditType ends at 1. An icon alone leaves
	 * pendingEditType unchanged. Without network nothing is sent and no dialog appears, but
	 * pendingEditType has already been set.
	 */
	private void sendEditRequest(String orgNick, String orgDesc, String orgIcon) {
		OrganizationEdit oe = new OrganizationEdit();
		if (!StringUtils.isEmpty(orgNick)) {
			pendingEditType = 0;
			oe.setNick(orgNick);
		}
		if (!StringUtils.isEmpty(orgDesc)) {
			pendingEditType = 1;
			oe.setDescription(orgDesc);
		}

		if (!StringUtils.isEmpty(orgIcon)) {
			oe.setIcon(orgIcon);
		}
		if (App.checkNetwork()) {
			showLoadingDialog();
			Intent broadcast = new Intent(BroadcastActions.ORGANIZATION_EDIT_REQUEST);
			broadcast.putExtra("mmOrganizationEditReq", oe);
			this.sendBroadcast(broadcast);
		}
	}

	/**
	 * Does nothing for null. If the online count is greater than
	 * OrganizationMembersActivity.sPageState, that value is subtracted once and the static is
	 * reset to 0. For example, 10 online with sPageState 3 shows "(7/20)" for 20 members and
	 * stores 7 back on the organization. Otherwise the count shows unchanged and sPageState is
	 * kept.
	 */
	private void bindOrganization(Organization o) {
		if (o != null) {
			loadImage(App.getImageUrl(o.getAvatar()), avatarView);
			nameText.setText(o.getName());
			descText.setText(o.getDescription());
			int onlineCount = o.getOnlineCount();
			if (onlineCount > OrganizationMembersActivity.sPageState) {
				onlineCount = onlineCount
						- OrganizationMembersActivity.sPageState;
				OrganizationMembersActivity.sPageState = 0;
				o.setOnlineCount(onlineCount);
			}
			membersCountText.setText("(" + onlineCount + "/" + o.getMemberCount() + ")");

			// Types 1 and 2 show the privacy row, and only type 1 also shows the disband button. A
			// privacy value of exactly "1" picks one icon; any other value, including null or
			// empty, picks the other.
			int type = o.getType();
			if (type == 1 || type == 2) {
				privacyLayout.setVisibility(View.VISIBLE);
				String p = o.getPrivacy();
				if (!StringUtils.isEmpty(p)) {
					if (p.equals("1")) {
						orgIconView.setImageResource(2130841064);
					} else {
						orgIconView.setImageResource(2130841063);
					}
				} else {
					orgIconView.setImageResource(2130841063);
				}
				if (type == 1) {
					disbandButton.setVisibility(View.VISIBLE);
				} else {
					disbandButton.setVisibility(View.GONE);
				}
			} else {
				privacyLayout.setVisibility(View.GONE);
				disbandButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Used by both the back button and the system back key, so the caller always receives
	 * RESULT_OK.
	 */
	private void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Chooses between two dialog classes based on App.useNewDialogStyle. Both get the same title
	 * and message, and their listener objects are given this activity to act on the user's choice.
	 */
	private void showExitConfirm() {
		String content = getResources().getString(2131298141);

		if (!App.useNewDialogStyle) {
			ConfirmDialog dialog = new ConfirmDialog(this, false, false, getResources()
					.getString(2131298140), content, null);
			dialog.setCancelText(getString(2131296441));
			dialog.setIcon(2130838511);
			dialog.setConfirmListener(new DisbandConfirmListener(this, dialog));
			dialog.setCancelListener(new DisbandCancelListener(this, dialog));
			dialog.show();
		} else {
			final com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog dialog = com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog
					.create(this, false);
			dialog.setTitle(getString(2131298140));
			dialog.setMessage(content);
			dialog.setListener(new DisbandDialogListener(this));
			dialog.show();
		}
	}

	/**
	 * Created as the activity is constructed, so finish and onDestroy always have an instance to
	 * unregister.
	 */
	private BroadcastReceiver organizationReceiver = new OrganizationReceiver(
			this);

	/**
	 * Shows the loading dialog whenever the network check passes. The broadcast carrying the
	 * organization id is sent only if myOrganization exists and reports itself valid.
	 */
	final void sendOrgIdBroadcast() {
		if (App.checkNetwork()) {
			showLoadingDialog();
			if (TalreraService.ServiceTypes.myOrganization != null
					&& TalreraService.ServiceTypes.myOrganization.isValid()) {
				Intent broadcast = new Intent(BroadcastActions.ORGANIZATION_ACTION);
				broadcast.putExtra("id", TalreraService.ServiceTypes.myOrganization.getId());
				OrganizationManagerActivity.this.sendBroadcast(broadcast);
			}
		}
	}

	/**
	 * Sends nothing unless App.isConnected() is true. The message has type 36 and carries the file
	 * path plus a name, and it is broadcast through the application context.
	 */
	private void sendChatMessage(String filePath, String msg) {
		if (App.isConnected()) {
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.setType(36);
			chatMessage.setFilePath(filePath);
			chatMessage.setFileName(msg);
			Intent intent = new Intent(BroadcastActions.SEND_MESSAGE);
			intent.putExtra("msg", chatMessage);
			App.appContext.sendBroadcast(intent);
		}
	}

	/**
	 * A null error code means success. In that case a pending type of 0 applies pendingValue as
	 * the name, and any other pending value copies photoItem's path and thumbnail into the avatar
	 * fields, so photoItem must be set then. Error codes "801" and "802" each show their own
	 * toast; other codes show nothing.
	 */
	@Override
	public void onEditResponse(NetResponse netResponse) {
		super.onEditResponse(netResponse);
		dismissLoadingDialog();
		if (requestTask != null) {
			requestTask.cancel();
		}
		String code = netResponse.getErrorCode();
		if (code == null) {
			if (pendingEditType != -1) {
				if (pendingEditType == 0) {
					TalreraService.ServiceTypes.myOrganization.setName(pendingValue);
				} else {// avatar
					TalreraService.ServiceTypes.myOrganization.setAvatar(photoItem.getPath());
					TalreraService.ServiceTypes.myOrganization.setAvatarThumbnail(photoItem.getThumbnail());
				}
				pendingEditType = -1;
				bindOrganization(TalreraService.ServiceTypes.myOrganization);
			}
		} else {
			if (code.equals("801")) {
				ToastManager.getInstance().show(getString(2131298106));
			} else if (code.equals("802")) {
				ToastManager.getInstance().show(getString(2131298117));
			}
		}
	}

	/**
	 * super.finish() still runs if the receiver calls throw, because the exception is caught and
	 * printed.
	 */
	@Override
	public void finish() {
		try {
			// registering first keeps unregisterReceiver from failing when it is not registered
			this.registerReceiver(organizationReceiver, intentFilter);
			this.unregisterReceiver(this.organizationReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	/**
	 * A result of 0 closes this screen; any other result leaves it open.
	 */
	@Override
	public void onRoleChangeResult(NetResponse netResponse) {
		super.onRoleChangeResult(netResponse);
		dismissLoadingDialog();
		if (netResponse.getResult() == 0) {
			finish();
		}
	}

	/**
	 * The photo directory is created first, because every branch writes crop output into it.
	 * Request 2 takes the image from CropUri.imageUri and request 3 takes the picked URI; both
	 * start a 640x640 square crop under request code 7. Request 7 receives the cropped file.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		File f = new File(App.photoDir);
		if (!f.exists()) {
			f.mkdirs();
		}

		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Uri imageUri = CropUri.imageUri;
				if (imageUri != null) {
					Intent intent = new Intent(this, CropImage.class);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 640);
					intent.putExtra("outputY", 640);
					intent.putExtra("return-data", false);
					String path = imageUri.getPath();
					File file = new File(path);
					// The crop output keeps the source file name but is placed in the photo
					// directory.
					File output = new File(App.photoDir + "/" + file.getName());
					intent.putExtra("save_path", output.getPath());
					intent.putExtra("image-path", path);
					intent.putExtra("scale", true);
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri originalUri = data.getData();
					if (originalUri != null) {
						// Falls back to the URI's own path when FileUtil cannot resolve a real
						// path.
						String filePath = FileUtil.getRealPath(originalUri) != null ? FileUtil
								.getRealPath(originalUri) : originalUri.getPath();
						Intent intent = new Intent(this, CropImage.class);
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 640);
						intent.putExtra("outputY", 640);
						intent.putExtra("return-data", false);
						// The file name is the current time in milliseconds, so each gallery crop
						// writes a new file.
						File f1 = new File(App.photoDir + "/" + System.currentTimeMillis());
						intent.putExtra("image-path", filePath);
						intent.putExtra("save_path", f1.getPath());
						intent.putExtra("scale", true);
						startActivityForResult(intent, 7);
					}
				}
			}
		} else if (requestCode == 7) {
			if (resultCode == RESULT_OK) {
				// The crop activity returns the saved file path in the intent's action string.
				String file = data.getAction();
				if(file != null) {
					File f1 = new File(file);
					if (f1.exists()) {
						PhotoItem p = new PhotoItem();
						p.setFilePath(f1.getAbsolutePath());
						p.setPath(f1.getAbsolutePath());
						photoItem = p;

						if (App.checkNetwork() && App.isConnected()) {
							showLoadingDialog();
							String dragFrom = f1.getAbsolutePath();
							final String filePath = dragFrom;
							// The text after the last slash becomes the message name:
							// "/a/b/123.jpg" gives "123.jpg". A path with no slash gives index -1
							// + 1 = 0, so the whole string is used.
							final String tempPath = filePath.substring(
									filePath.lastIndexOf("/") + 1,
									filePath.length());
							sendChatMessage(filePath, tempPath);
						}
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	/**
	 * The name row, the description text and the intro row each open OrganizationInputActivity,
	 * with editType 116, 117 and 118 respectively. The members row reads myOrganization directly,
	 * so it must not be null at that point.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131168941:
			CropUri.showPickDialog(this, getString(2131296495), null);
			break;
		case 2131168943: {
			Intent intent = new Intent(this, OrganizationInputActivity.class);
			intent.putExtra("editType", 116);
			startMyActivity(intent);
		}
			break;

		case 2131168952: {
			Intent intent = new Intent(this, OrganizationMembersActivity.class);
			intent.putExtra("id", TalreraService.ServiceTypes.myOrganization.getId());
			intent.putExtra("myorg", TalreraService.ServiceTypes.myOrganization.getType());
			intent.putExtra("ismanager", true);
			intent.putExtra("isShowSetting", true);
			startMyActivity(intent);
		}
			break;
		case 2131168646: {
			startMyActivity(new Intent(this, OrganizationPrivacySetting.class));
		}
			break;

		case 2131168949: {
			Intent intent = new Intent(this, OrganizationInputActivity.class);
			intent.putExtra("editType", 118);
			startMyActivity(intent);
		}
			break;
		case 2131168955: {
			Intent intent = new Intent();
			intent.setClass(this, UserBlackListActivity.class);
			intent.putExtra("type", 110);

			startMyActivity(intent);

		}
			break;
		case 2131167778: {
			Intent intent = new Intent(this, OrganizationInputActivity.class);
			intent.putExtra("editType", 117);
			startMyActivity(intent);
		}
			break;
		case 2131165217:
			finishWithResult();
			break;
		case 2131168958:
			showExitConfirm();
			break;
		default:
			break;
		}
	}

	/**
	 * The layout must be set before initViews, and the receiver is registered before instance is
	 * published.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, TAG);
		setContentLayout(2130903469);
		initViews();
		this.registerActionReceiver();
		instance = this;
	}

	/**
	 * Uses the same register-then-unregister pattern as finish, so the receiver is removed even
	 * when the activity is destroyed without finish being called. The activity monitor is told
	 * true here and false in onStop.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.with(this).getActivityMonitor().setActivityState(true, TAG);
		try {
			this.registerReceiver(organizationReceiver, intentFilter);
			this.unregisterReceiver(this.organizationReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
		instance = null;
	}

	/**
	 * Binds again on every resume, so changes made in the child screens show up after returning.
	 * It checks both the service types object and the organization for null.
	 */
	@Override
	protected void onResume() {
		initBackView(findViewById(2131165217));
		super.onResume();
		if (TalreraService.ServiceTypes != null
				&& TalreraService.ServiceTypes.myOrganization != null) {
			currentOrgId = TalreraService.ServiceTypes.myOrganization.getId();
			bindOrganization(TalreraService.ServiceTypes.myOrganization);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	protected void onStop() {
		stopped = true;
		super.onStop();
		App.with(this).getActivityMonitor().setActivityState(false, TAG);
	}

}
