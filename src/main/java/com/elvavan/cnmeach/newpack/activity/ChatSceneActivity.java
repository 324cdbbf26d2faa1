/*
 * Shows a grid of chat scenes and a popup with each scene's status and price. onCreate builds the
 * views through setupView and then calls loadData, which starts LoadScenesTask; applyConfig starts
 * the task again after a successful apply. Scene images come from the background key when one is
 * set, otherwise from the preview key. A cached file is passed to g_2.a().a. A missing file is
 * downloaded through ImageFetcher, whose progress is forwarded to the grid adapter. Server replies
 * close the loading dialog, show a toast and, on success, reload the scenes or record the current
 * scene id and redraw the grid.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.common.log.core.impl.Logger;
import com.elvavan.cnmeach.newpack.service.download.event.DownloadListener;
import com.elvavan.cnmeach.newpack.service.download.event.ProgressEvent;
import com.elvavan.cnmeach.newpack.service.download.event.ResultEvent;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.util.alutils.fetch.ImageFetcher;
import com.elvavan.cnmeach.util.ToastManager;
import com.d.a.b.f.a_2;
import com.d.a.b.g_2;
import net.dalrira.BroadcastActions;
import net.dalrira.SceneInfo;
import net.calnovan.NetResponse;

import java.util.ArrayList;

public class ChatSceneActivity extends TitleBarActivity implements
		View.OnClickListener, DownloadListener {

	private GridView sceneGrid;
	private ImageView previewImage;
	/**
	 * Adapter over sceneList; created in initViews, which runs inside setupView.
	 */
	SceneGridAdapter sceneAdapter;

	PopupWindow popupWindow;
	private TextView sceneNameText;
	private TextView infoText;
	private TextView stateText;
	private TextView actionText2;
	private ImageView closeImage;
	private AutoBgButton firstButton;
	private AutoBgButton secondButton;
	Panel firstPanel;
	Panel secondPanel;
	
	/**
	 * Scene used by registerActions and onProgressUpdate. onProgressUpdate does nothing while it
	 * is null.
	 */
	SceneInfo selectedScene;
	
	ArrayList sceneList = new ArrayList();
	/**
	 * Set to true when resolveSceneImage has to start a download before a popup can show, and set
	 * to false when the image is already cached and the popup opens at once.
	 */
	boolean pendingLoad = false;

	private AdapterView.OnItemClickListener itemClickListener = new SceneItemClickListener(this);
	private a_2 imageLoadListener = new SceneImageListener(this);

	@Override
	protected void setupView(View mainView) {
		super.setupView(mainView);
		App.registerActivity(this, this.getClass().getSimpleName());
		inflateCustomView(R.layout.chat_scene_activity);
		setTitleRes(R.string.scene_center_title_str);
		setLeftImageMode(false);
		setLeftHidden(true);
		setLeftClickListener(this);
		initViews();
		// Registers this activity with the fetcher, whose progress events reach onUpdateProcess
		// and onProgressUpdate.
		ImageFetcher.getInstance().registerListener(this);
	}

	@Override
	public void onUpdateProcess(ProgressEvent event) {
		Logger.debug("onUpdateProcess");
		// Forwards progress only for keys the adapter reports as downloading, and only once the
		// adapter exists.
		if (sceneAdapter != null && sceneAdapter.isDownloading(event.getKey())) {
			sceneAdapter.updateProgress(event.getKey(), event.getProgress());
		}
	}

	@Override
	public void onResult(ResultEvent result, String key, ProgressEvent event) {
	}

	private void initViews() {
		sceneGrid = (GridView) findViewById(R.id.scene_store_gridview);
		previewImage = (ImageView) findViewById(R.id.activity_scene_preview_image);
		sceneGrid.setOnItemClickListener(itemClickListener);
		sceneAdapter = new SceneGridAdapter(this, this, sceneList);
		sceneGrid.setAdapter(sceneAdapter);
	}

	private void applyConfig() {
		// Each call starts a new LoadScenesTask. loadData and a successful apply in onSendResponse
		// both call it.
		new LoadScenesTask(this).executeTask(new Void[0]);
	}
	
	final void registerActions() {
		Intent intent = new Intent(this , ScenePreviewActivity.class);
		intent.putExtra("scene", selectedScene);
		launchActivity(intent);
	}

	public void downloadSceneImage(String key, boolean saveAlways) {
		ImageFetcher.getInstance().download(this, key, saveAlways);
	}

	/**
	 * Picks the background key if it is set, otherwise the preview key, and checks the matching
	 * cache directory. If the file is cached, the path from buildImageUrl goes to g_2.a().a with
	 * previewImage and imageLoadListener. If not, a download starts only when the fetcher reports
	 * the key as downloadable. Preview downloads pass saveAlways true and background downloads
	 * pass false.
	 */
	private void loadSceneImage(SceneInfo info) {
		if (info != null) {
			if (TextUtils.isEmpty(info.getBackgroundKey())) {
				if (TextUtils.isEmpty(App.getCachedFilePath(App.scenePreviewDir, info.getPreviewKey()))) {
					if (ImageFetcher.getInstance().isDownloadable(info.getPreviewKey())) {
						downloadSceneImage(info.getPreviewKey(), true);
					}
				} else {
					g_2.a().a(buildImageUrl(info),
							previewImage, imageLoadListener);
				}
			} else {
				if (TextUtils.isEmpty(App.getCachedFilePath(App.sceneBackgroundDir, info.getBackgroundKey()))) {
					if (ImageFetcher.getInstance().isDownloadable(info.getBackgroundKey())) {
						downloadSceneImage(info.getBackgroundKey(), false);
					}
				} else {
					g_2.a().a(buildImageUrl(info),
							previewImage, imageLoadListener);
				}
			}
		}
	}
	
	/**
	 * Uses the same key and cache checks as loadSceneImage. A cached image shows the popup at
	 * once; a missing but downloadable one sets pendingLoad and hands off to loadSceneImage to
	 * download. A missing image that can't be downloaded does nothing.
	 */
	private void resolveSceneImage(SceneInfo info) {
		if (info != null) {
			if (TextUtils.isEmpty(info.getBackgroundKey())) {
				if (TextUtils.isEmpty(App.getCachedFilePath(App.scenePreviewDir, info.getPreviewKey()))) {
					if (ImageFetcher.getInstance().isDownloadable(info.getPreviewKey())) {
						pendingLoad = true;
						loadSceneImage(info);
					}
				} else {
					pendingLoad = false;
					showScenePopup(info);
				}
			} else {
				if (TextUtils.isEmpty(App.getCachedFilePath(App.sceneBackgroundDir, info.getBackgroundKey()))) {
					if (ImageFetcher.getInstance().isDownloadable(info.getBackgroundKey())) {
						pendingLoad = true;
						loadSceneImage(info);
					}
				} else {
					pendingLoad = false;
					showScenePopup(info);
				}
			}
		}
	}
	
	/**
	 * Built by plain concatenation, so the cache dir string must end with a separator. For
	 * example, "/cache/" + "a.jpg" gives "/cache/a.jpg". The file name comes from the same key
	 * choice as loadSceneImage.
	 */
	private String buildImageUrl(SceneInfo info) {
		String filename = App.getFileName(TextUtils.isEmpty(info.getBackgroundKey())
				? info.getPreviewKey() : info.getBackgroundKey());
		String imgUrl = getImageCacheDir(false);
		imgUrl += filename;
		return imgUrl;
	}
	
	/**
	 * Sends ACTION_SCENE_OPEN with the scene id under "sencesid", but only while connected. The
	 * loading dialog opened here is closed by onSendResponse or onQueryResponse.
	 */
	private void fileNameOf(String sceneId) {
		if (App.isConnected()) {
			showLoadingDialog();
			Intent intent = new Intent(BroadcastActions.ACTION_SCENE_OPEN);
			intent.putExtra("sencesid", sceneId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Same as fileNameOf but sends ACTION_SCENE_CLOSE. Offline, it neither broadcasts nor shows
	 * the dialog.
	 */
	private void broadcastSceneClose(String sceneId) {
		if (App.isConnected()) {
			showLoadingDialog();
			Intent intent = new Intent(BroadcastActions.ACTION_SCENE_CLOSE);
			intent.putExtra("sencesid", sceneId);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onSceneChanged(String sceneId) {
	}

	/**
	 * Inflates a fresh view and PopupWindow on each call and overwrites the view fields, so those
	 * fields always point at the most recent popup.
	 */
	public void showScenePopup(SceneInfo sceneInfo) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.user_gift_layout, null);
		closeImage = (ImageView) view.findViewById(R.id.advancedSettingButton);
		sceneNameText = (TextView) view.findViewById(R.id.scene_info_title);
		infoText = (TextView) view.findViewById(R.id.scene_price_info);
		firstButton = (AutoBgButton) view.findViewById(R.id.first_button);
		secondButton = (AutoBgButton) view.findViewById(R.id.second_button);
		stateText = (TextView) view.findViewById(R.id.scene_status_info);
		actionText2 = (TextView) view.findViewById(R.id.steal_info);

		String infoMsg = "";
		String actionMsg = "";

		// A free scene (price "0") or an owned one (owned state 1) is "using" with a quit button
		// when its parsed id equals App.myself.currentSceneId, and "active" with an enter button
		// otherwise. Any other scene is "inactive" with an apply button. For example, price "30"
		// with owned state 0 shows scene_inactive and scene_apply.
		if ("0".equals(sceneInfo.getPrice())) {
			if (App.myself.currentSceneId == ParseUtil
					.parseInt(sceneInfo.getId(), 0)) {
				stateText.setText(getString(R.string.scene_using));
				secondButton.setText(getString(R.string.scene_quit));
			} else {
				stateText.setText(getString(R.string.scene_active));
				secondButton.setText(getString(R.string.scene_enter));
			}
		} else {
			if (sceneInfo.getOwnedState() == 1) {
				if (App.myself.currentSceneId == ParseUtil
						.parseInt(sceneInfo.getId(), 0)) {
					stateText.setText(getString(R.string.scene_using));
					secondButton.setText(getString(R.string.scene_quit));
				} else {
					stateText.setText(getString(R.string.scene_active));
					secondButton.setText(getString(R.string.scene_enter));
				}
			} else {
				stateText.setText(getString(R.string.scene_inactive));
				secondButton.setText(getString(R.string.scene_apply));
			}
		}

		// Cost type decides whether the action line shows, and price type picks the info text;
		// price types 1 and 2 put the price into the format string. A cost type outside 0 to 2
		// leaves both texts empty and the action line's visibility unchanged, and a price type
		// outside 0 to 2 leaves the info text empty.
		if (sceneInfo.getCostType() == 0) {

			hideView(actionText2);
			if (sceneInfo.getPriceType() == 0) {
				infoMsg = getString(R.string.scene_price_00);
			} else if (sceneInfo.getPriceType() == 1) {
				infoMsg = String
						.format(getString(R.string.scene_price_01), sceneInfo.getPrice());
			} else if (sceneInfo.getPriceType() == 2) {
				infoMsg = String
						.format(getString(R.string.scene_price_02), sceneInfo.getPrice());
			}

		} else if (sceneInfo.getCostType() == 1) {
			showView(actionText2);
			actionMsg = getString(R.string.scene_price_04);
			if (sceneInfo.getPriceType() == 0) {
				infoMsg = getString(R.string.scene_price_03);
				actionMsg = getString(R.string.scene_price_04);
			} else if (sceneInfo.getPriceType() == 1) {
				infoMsg = String
						.format(getString(R.string.scene_price_01), sceneInfo.getPrice());
				actionMsg = getString(R.string.scene_price_03);
			} else if (sceneInfo.getPriceType() == 2) {
				infoMsg = String
						.format(getString(R.string.scene_price_02), sceneInfo.getPrice());
				actionMsg = getString(R.string.scene_price_03);
			}

		} else if (sceneInfo.getCostType() == 2) {
			showView(actionText2);
			actionMsg = getString(R.string.scene_price_05);
			// With cost type 2 and price type 0, the action line is hidden again even though
			// actionMsg stays scene_price_05.
			if (sceneInfo.getPriceType() == 0) {
				hideView(actionText2);
				infoMsg = getString(R.string.scene_price_10);
			} else if (sceneInfo.getPriceType() == 1) {
				infoMsg = String
						.format(getString(R.string.scene_price_01), sceneInfo.getPrice());
				actionMsg = getString(R.string.scene_price_05);
			} else if (sceneInfo.getPriceType() == 2) {
				infoMsg = String
						.format(getString(R.string.scene_price_02), sceneInfo.getPrice());
				actionMsg = getString(R.string.scene_price_05);
			}

		}

		infoText.setText(infoMsg);
		actionText2.setText(actionMsg);

		sceneNameText.setText(sceneInfo.getName());

		firstButton.setOnClickListener(new ConfirmClickListener(this, sceneInfo));
		secondButton.setOnClickListener(new CancelClickListener(this, sceneInfo));
		closeImage.setOnClickListener(new CloseClickListener(this));

		// Fills the screen. A background drawable is set so that outside touches can dismiss the
		// popup along with setOutsideTouchable.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onProgressUpdate(ProgressEvent event) {
		if (selectedScene != null) {
			// Each progress event reloads the selected scene's image from the cached path.
			g_2.a().a(buildImageUrl(selectedScene), previewImage, imageLoadListener);
		}
	}

	@Override
	public void onSendResponse(NetResponse resp) {
		super.onSendResponse(resp);
		dismissLoadingDialog();
		// Code 0 saves the reply body, reloads the scene list and shows a success toast. Codes 101
		// and 102 show different failure toasts, and any other code only closes the dialog.
		switch (resp.getCode()) {
		case 0:
			String resultBody = resp.getBody();
			App.dataStore.saveSceneApplyResult(resultBody);
			applyConfig();
			ToastManager.getInstance().show(getString(R.string.scene_apply_success));
			break;
		case 101:
			ToastManager.getInstance().show(getString(R.string.scene_apply_failed));
			break;
		case 102:
			ToastManager.getInstance().show(getString(R.string.scene_apply_failed2));
			break;

		default:
			break;
		}
	}

	@Override
	public void onQueryResponse(NetResponse resp) {
		super.onQueryResponse(resp);
		dismissLoadingDialog();
		switch (resp.getCode()) {
		case -2:
			ToastManager.getInstance().show(getString(R.string.scene_no_bought));
			break;
		case -1:
			ToastManager.getInstance().show(getString(R.string.scene_client_version_too_old));
			break;
		case 0:
			// On code 0 the int value becomes the current scene id. notifyDataSetChanged then lets
			// the grid redraw each scene's status against it.
			int effecttime = resp.getIntValue();
			App.myself.currentSceneId = effecttime;
			sceneAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	protected void loadData() {
		super.loadData();
		applyConfig();
	}

	@Override
	public void onClick(View arg0) {
		// Only the title bar's left button is handled here, and it closes the screen.
		switch (arg0.getId()) {
		case R.id.titleBarLeftButton:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupView must run first so that sceneAdapter exists before loadData starts loading
		// scenes.
		setupView(null);
		loadData();
	}

}
