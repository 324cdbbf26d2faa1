/*
 * Shows a grid of chat scenes read from the local database and lets the user preview, download,
 * buy or set one as their default chat scene. Tapping a cell checks whether the scene's music
 * file, or its large image if it has no music, is already stored locally. If the file is missing,
 * the shared download manager fetches it and reports back through this activity's listener
 * methods, which move that cell's progress bar. If the file is present, a popup shows the price,
 * the access tag and the actions. Buy and set-default requests go out as broadcasts, and their
 * results come back through handleBuyScene and handleSetDefaultScene, which refresh the grid.
 */
package com.elvavan.cnmeach.module.personalitydecorate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.alutils.downloader.AlDownLoadManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dalrira.BaseScene;
import net.dalrira.ChatScene;
import net.calnovan.ALXmppEvent;

public class ChatSceneActivity extends TitleBarActivity implements OnClickListener, ALHttpDownloadListener{

	/**
	 * Rebuilt on every showMedalLevel call, and the dialog view fields below are reassigned each
	 * time, so they always refer to the most recently shown popup.
	 */
	private PopupWindow popupWindow;
	private TextView descView;
	private TextView priceView;
	private TextView actionHintView;
	private ImageView closeView;
	private AutoBgButton leftButton;
	private AutoBgButton rightButton;
	private TextView tagView;
	private SceneView sceneView;
	private GridView gridView;
	private ImageView sceneImageView;
	
	private SceneAdapter sceneAdapter;
	/**
	 * The same list instance is handed to SceneAdapter, so clearing and refilling it here is
	 * enough for the grid to see new data after notifyDataSetChanged.
	 */
	private ArrayList<ChatScene> scenes = new ArrayList<ChatScene>();
	
	/**
	 * Set by the grid click listener; read later by onDownloadFinish and openScenePreview, so it
	 * is the scene whose download or preview is pending.
	 */
	private BaseScene selectedScene;
	
	/**
	 * True while a tap started a download, so the image load that follows that download does not
	 * open the preview; false when the popup was shown directly.
	 */
	private boolean waitingForDownload = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setupView builds the adapter before requestActivityData starts the database load, whose
		// completion calls notifyDataSetChanged on that adapter.
		super.onCreate(savedInstanceState);
		setupView(null);
		requestActivityData();
	}
	
	
	@Override
	public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode alHttpDownLoadErrorCode, String strUrl, ALHttpDownloadTask task) {
		
	}


	@Override
	public void onDownloadFinish(ALHttpDownloadTask task) {
		// Any finished download reloads the large image of the last selected scene; the listener
		// then opens the preview only if waitingForDownload is false.
		if(selectedScene != null)
			ImageLoader.getInstance().displayImage(getSceneImageUrl(selectedScene), sceneImageView, imageLoadingListener);
	}


	@Override
	public void onPreDownload(String strFileId) {
		
	}


	@Override
	public void onUpdateProcess(ALHttpDownloadTask task) {
		ALlog.d("onUpdateProcess");
		// Only file ids that a bound grid cell was registered under are forwarded, so progress for
		// other downloads is ignored.
		if (sceneAdapter != null && sceneAdapter.isUpdateObj(task.getFileId())) {
			sceneAdapter.setCurDownloadProgress(task.getFileId(), task.getDownloadPercent());
		}
	}
	
	@Override
	protected void requestActivityData() {
		super.requestActivityData();
		loadSceneList();
	}
	
	@Override
	protected void setupView(View content) {
		super.setupView(content);
		
		// Register the activity and inflate the content before initViews, because initViews looks
		// up the grid and image views in that layout.
		App.registerActivity(this, ChatSceneActivity.class.getSimpleName());
		setTitleBarActivityContentView(R.layout.chat_scene_layout);
		setCenterTextViewMessage(R.string.chat_scene_title);
		
		leftUseImageButton(false);
		hideRightButton(true);
		setLeftButtonClickListener(this);
		
		initViews();
		// Registers this activity as the download manager's listener so the onDownload and
		// onUpdateProcess callbacks above receive progress for the files it starts.
		AlDownLoadManager.getDownloadManager().setListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.private_top_back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds and shows a full-screen popup for one scene, with action text chosen by ownership and
	 * current use, price and tag text chosen by identity and price type, and button handlers that
	 * download, set or clear the default, or buy.
	 */
	public void showMedalLevel(final BaseScene scene){
		LayoutInflater inflaterGift = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vPlan = inflaterGift.inflate(R.layout.chat_scene_dialog, null);
		closeView = (ImageView) vPlan.findViewById(R.id.iv_close);
		descView = (TextView) vPlan.findViewById(R.id.tv_gift_desc);
		priceView = (TextView) vPlan.findViewById(R.id.tv_gift_price);
		leftButton = (AutoBgButton) vPlan.findViewById(R.id.btn_opera_left);
		rightButton = (AutoBgButton) vPlan.findViewById(R.id.btn_opera_right);
		actionHintView = (TextView) vPlan.findViewById(R.id.tv_what_to_do);
		tagView = (TextView) vPlan.findViewById(R.id.tv_func_type_tag);
		
		// A scene piece of "0" is handled like an owned scene: it needs no purchase, so the button
		// only toggles whether it is the default scene.
		if("0".equals(scene.getScencePiece())){
			// App.myVcard.chatsences holds the current default scene id; an item id that cannot be
			// parsed falls back to 0 for this comparison.
			if(App.myVcard.chatsences == NumericUtils.parseInt(scene.getItemId(), 0)){
				actionHintView.setText(getString(R.string.string_has_put_user));
				rightButton.setText(getString(R.string.btn_off_replace));
			}else {
				actionHintView.setText(getString(R.string.string_will_put_use));
				rightButton.setText(getString(R.string.btn_click_to_replace));
			}
		}else{
			if(scene.getPurchased() == 1){
				if(App.myVcard.chatsences == NumericUtils.parseInt(scene.getItemId(), 0)){
					actionHintView.setText(getString(R.string.string_has_put_user));
					rightButton.setText(getString(R.string.btn_off_replace));
				}else {
					actionHintView.setText(getString(R.string.string_will_put_use));
					rightButton.setText(getString(R.string.btn_click_to_replace));
				}
			}else{
				actionHintView.setText(getString(R.string.string_you_would_buy_it));
				rightButton.setText(getString(R.string.btn_buy));
			}
		}
		
		String priceText = "";
		String tipString = "";
		// Identity 0 hides the tag; identity 1 and 2 show it with a VIP or wanghong tip. Price
		// type 0 reads as free, 1 formats the piece with the jindou string and 2 with the gold
		// string.
		if(scene.getIdentity() == 0){
			goneView(tagView);
			if(scene.getPricetype() == 0){
				priceText = getString(R.string.label_free);
				tipString = "";
			}else if(scene.getPricetype() == 1){
				priceText = String.format(getString(R.string.tip_price_jindou), scene.getScencePiece());
				tipString = "";
			}else if (scene.getPricetype() == 2) {
				priceText = String.format(getString(R.string.tip_price_gold),scene.getScencePiece());
				tipString = "";
			}
		}else if(scene.getIdentity() == 1){
			showView(tagView);
			tipString = getString(R.string.free_only_for_vip);
			if(scene.getPricetype() == 0){
				priceText = getString(R.string.free_for_vip);
				tipString = getString(R.string.free_only_for_vip);
			}else if(scene.getPricetype() == 1){
				priceText = String.format(getString(R.string.tip_price_jindou), scene.getScencePiece());
				tipString = getString(R.string.free_for_vip);
			}else if (scene.getPricetype() == 2) {
				priceText = String.format(getString(R.string.tip_price_gold),scene.getScencePiece());
				tipString = getString(R.string.free_for_vip);
			}
		}else if(scene.getIdentity() == 2){
			showView(tagView);
			tipString = getString(R.string.free_only_for_wanghong);
			if(scene.getPricetype() == 0){
				// For identity 2 with price type 0 the tag is hidden again, even though tipString
				// was already set above.
				goneView(tagView);
				priceText = getString(R.string.free_for_free);
			}else if(scene.getPricetype() == 1){
				priceText = String.format(getString(R.string.tip_price_jindou), scene.getScencePiece());
				tipString = getString(R.string.free_only_for_wanghong);
			}else if (scene.getPricetype() == 2) {
				priceText = String.format(getString(R.string.tip_price_gold),scene.getScencePiece());
				tipString = getString(R.string.free_only_for_wanghong);
			}
		}
		
		priceView.setText(priceText);
		tagView.setText(tipString);
		descView.setText(scene.getDesc());
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击下载
				downLoadMusic(scene);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same ownership and current-default checks as the labels above decide the
				// action, so the button always does what its text says.
				if("0".equals(scene.getScencePiece())){
					if(App.myVcard.chatsences == NumericUtils.parseInt(scene.getItemId(), 0)){
						// Tapping the current default scene passes "0" as the id, which clears the
						// default instead of setting it again.
						requestSetDefaultScene("0");
					}else{
						// Free scenes are still gated by identity: identity 1 needs a VIP level
						// above 0, identity 2 needs a famous level above 0, otherwise a toast is
						// shown and no request is sent.
						switch(scene.getIdentity()){
							case 0:
								requestSetDefaultScene(scene.getItemId());
								break;
							case 1:
								if(App.myVcard.getViplevel() <=0){
									MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tips_vip_only));
								}else{
									requestSetDefaultScene(scene.getItemId());
								}
								break;
							case 2:
								if(App.myVcard.getFamouslevel() <=0){
									MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tips_wanghong_only));
								}else{
									requestSetDefaultScene(scene.getItemId());
								}
								break;
						}
					}
				}else{
					if(scene.getPurchased() == 1){
						if(App.myVcard.chatsences == NumericUtils.parseInt(scene.getItemId(), 0)){
							requestSetDefaultScene("0");
						}else{
							requestSetDefaultScene(scene.getItemId());
						}
					}else{
						// Starts false, so an identity value other than 0, 1 or 2 never gets
						// purchase permission.
						boolean openLimit = false;
						switch(scene.getIdentity()){
							case 0:
								openLimit = true;
								break;
							case 1:
								if(App.myVcard.getViplevel() <=0){
									openLimit = false;
								}else{
									openLimit = true;
								}
								break;
							case 2:
								if(App.myVcard.getFamouslevel() <=0){
									openLimit = false;
								}else{
									openLimit = true;
								}
								break;
						}
						
						boolean enoughBalance = true;
						String leftMsg = null;
						// Example: piece "30" with price type 1 and too few jindou sets
						// enoughBalance to false and leftMsg to the shortfall plus the jindou
						// unit, which is then formatted into the balance-tips dialog.
						double price = NumericUtils.parseInt(scene.getScencePiece(),0);
						if(scene.getPricetype() == 1){
							enoughBalance = MyBalanceUtils.myJindouEnough((long)price);
							if(!enoughBalance){
								leftMsg = MyBalanceUtils.myJindouDiference((long)price)+getString(R.string.global_unit_jindou);
							}
						}else if(scene.getPricetype() == 2){
							// a gold shortfall does not block the purchase request here
							if(!MyBalanceUtils.myGoldEnough((long)price)){
								leftMsg = MyBalanceUtils.myGoldDiference((long)price)+getString(R.string.global_gold);
							}
						}
						// The balance check runs before the permission check, so a user lacking
						// both sees the balance dialog, not the permission toast.
						if(!enoughBalance){
							String tips = String.format(getResources().getString(R.string.lable_is_not_enough_tips), leftMsg);
							final AlertDialogUtil dialog = new AlertDialogUtil(ChatSceneActivity.this, false, false, ChatSceneActivity.this.getString(R.string.tips_buy_without_balance),tips,null);
							dialog.setRightButtonName(getString(R.string.global_cancel_text));
							dialog.setRightKeySelector(R.drawable.setting_button_selector);
							dialog.setRightKeyListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismissDialog();
								}
							});
							// The left key closes the dialog and opens the wallet with
							// FLAG_ACTIVITY_CLEAR_TOP, which reuses an existing wallet activity in
							// the task instead of stacking a new one.
							dialog.setLeftKeyListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismissDialog();
									Intent intent = new Intent(ChatSceneActivity.this, MyWallet.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startMyActivity(intent);
								}
							});
							dialog.showDialog();
						}else{
							if(openLimit){
								requestBuyScene(scene.getItemId());
							}else{
								MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tips_buy_scene_no_permission));
							}
						}
					}
				}
				// The popup is dismissed after every right-button outcome, including after the
				// balance dialog has been shown.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		closeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		// Focusable, outside-touchable and given a background drawable, which is what lets a
		// PopupWindow close on an outside tap or the back key.
		popupWindow = new PopupWindow(vPlan, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(vPlan, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Shared by every displayImage call here; the image is only fetched so the preview can open
	 * once it is loaded, and the preview is skipped while waitingForDownload is true.
	 */
	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			ALlog.d("onLoadingStarted");
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			ALlog.d("onLoadingFailed");
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ALlog.d("onLoadingComplete");
			if(!waitingForDownload){
				openScenePreview();
			}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			ALlog.d("onLoadingCancelled");
		}
	};
	
	/**
	 * Despite the name, this fetches whichever file the scene depends on: the large image (isPic
	 * true) when it has no music, otherwise the music file (isPic false). If that file is already
	 * local, it loads the large image instead, which leads to the preview.
	 */
	private void downLoadMusic(BaseScene scene){
		if(scene != null){
			//没有音乐
			if(TextUtils.isEmpty(scene.getMusicFileid())){
				//本地没有背景图：开监听下载
				if(TextUtils.isEmpty(App.getLocalFileByFileId(App.ICON_PATH, scene.getLargeFileid()))){
					// A new download starts only when getDownloadStateByUrl returns true for this
					// id; otherwise nothing happens.
					if(AlDownLoadManager.getDownloadManager().getDownloadStateByUrl(scene.getLargeFileid())){
						downLoadPicRequire(scene.getLargeFileid(),true);
					}
				}else{
					ImageLoader.getInstance().displayImage(getSceneImageUrl(scene), sceneImageView,imageLoadingListener);
				}
			}else{
				//有声音
				
				//没有本地声音
				if(TextUtils.isEmpty(App.getLocalFileByFileId(App.AUDIO_PATH, scene.getMusicFileid()))){
					//开监听下载
					if(AlDownLoadManager.getDownloadManager().getDownloadStateByUrl(scene.getMusicFileid())){
						downLoadPicRequire(scene.getMusicFileid(),false);
					}
				}else{
					//有本地声音：下图片： 开监听下载
					ImageLoader.getInstance().displayImage(getSceneImageUrl(scene), sceneImageView,imageLoadingListener);
				}
			}
		}
	}
	
	/**
	 * Passes this activity, the file id and the image-or-audio flag to the download manager;
	 * progress comes back through onUpdateProcess keyed by the same file id.
	 */
	public void downLoadPicRequire(String btnTag,boolean isPic){
		AlDownLoadManager.getDownloadManager().startDownload(this,btnTag,isPic);
	}
	
	private void loadSceneList(){
		// This AsyncTask comes from the app's image util package; the database read runs in
		// doInBackground and the list update in onPostExecute, with a loading indicator around
		// both.
		new AsyncTask<Void, Void, List<ChatScene>>() {

			@Override
			protected void onPreExecute() {
				showLoadingProgress();
			}

			@Override
			protected List<ChatScene> doInBackground(Void... params) {
				return App.dbUtil.loadAllDynamic();
			}

			@Override
			protected void onPostExecute(List<ChatScene> result) {
				dismissLoadingProgress();
				// A null result keeps the current list and grid unchanged.
				if(result != null){
					if(scenes != null){
						scenes.clear();
					}
					scenes.addAll(result);
					sceneAdapter.notifyDataSetChanged();
				}
			}
		}.execute(new Void[0]);
	}
	
	private void initViews(){
		gridView = (GridView) findViewById(R.id.gridview);
		sceneImageView = (ImageView) findViewById(R.id.iv_scene_big_image);
		// Hooks the grid to the click listener and to an adapter that wraps the shared scenes
		// list, so both read the same data by position.
		gridView.setOnItemClickListener(onItemClickListener);
		sceneAdapter = new SceneAdapter(this, scenes);
		gridView.setAdapter(sceneAdapter);
	}
	
	@Override
	public void handleSetDefaultScene(ALXmppEvent event) {
		super.handleSetDefaultScene(event);
		dismissLoadingProgress();
		// Response code 0 stores the returned scene id as the new default and redraws the grid so
		// the selected marker moves; -1 and -2 show failure toasts. Other codes only clear the
		// progress indicator.
		switch (event.getResponseCode()) {
		case 0:
			int sceneId = event.getIntData();
			App.myVcard.chatsences = sceneId;
			sceneAdapter.notifyDataSetChanged();
			break;
		case -1:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tips_buy_default_scene_failed));
			break;
		case -2:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tips_buy_scene_failed));
			break;
		}
	}
	
	@Override
	public void handleBuyScene(ALXmppEvent xmppEvent) {
		super.handleBuyScene(xmppEvent);
		dismissLoadingProgress();
		switch (xmppEvent.getResponseCode()) {
		case 0:
			// On success the scene is marked as owned in the database by its id, and the list is
			// then reloaded from the database so the price label disappears.
			String sencesid = xmppEvent.getStrData1();
			App.dbUtil.updateSceneHave(sencesid);
			//刷新 adpater
			loadSceneList();
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tips_buy_scene_successfully));
			break;
		// Each listed nonzero code maps to its own toast string; any code not listed only
		// dismisses the loading indicator.
		case 101:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tips_buy_without_balance));
			break;
		case 102:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tips_buy_scene_no_permission));
			break;
		case 10001:
			MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.tips_like_scene_fail));
			break;
		case 10002:
			MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.tips_current_scene_limit));
			break;
		case 10003:
			MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.tips_scene_no_need));
			break;
		case 10004:
			MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.tips_scene_no_exists));
			break;
		}
	}
	
	private void requestBuyScene(String sencesid){
		// Nothing is sent and no progress is shown when App.isSendDataEnable() is false; otherwise
		// the loading indicator stays until handleBuyScene dismisses it.
		if(App.isSendDataEnable()){
			showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_TO_BUY_SCENE);
			intent.putExtra("sencesid", sencesid);
			sendBroadcast(intent);
		}
	}

	private void requestSetDefaultScene(String sencesid){
		// Same flow as requestBuyScene; the result arrives in handleSetDefaultScene, which
		// dismisses the loading indicator.
		if(App.isSendDataEnable()){
			showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_TO_SET_DEFAULT_SCENE);
			intent.putExtra("sencesid", sencesid);
			sendBroadcast(intent);
		}
	}
		
	/**
	 * Grid adapter over the activity's scenes list. It also keeps a map from download file id to
	 * the cell view last bound for it, so download progress can be drawn into the right cell.
	 */
	private class SceneAdapter extends ViewAdapter{
		private ArrayList<ChatScene> sceneList = new ArrayList<ChatScene>();
		private BaseActivity activity;
		private Map<String,SceneView> sceneViews = new HashMap<String,SceneView>();

		public SceneAdapter(BaseActivity activity,ArrayList<ChatScene> temSceneList) {
			sceneList = temSceneList;
			this.activity = activity;
		}
		
		/**
		 * Positions past the end of the list are padding cells and are returned without any data
		 * being bound.
		 */
		private SceneView bindSceneView(SceneView view,int position){
			ChatScene scene;
			if(position < sceneList.size()){
				scene = sceneList.get(position);
				view.sceneImage.loadImage(scene.getFileid(), false,0.0f,"TitleBarActivity");
				view.nameView.setText(scene.getScenceName());
				
				// The download mask stays visible while the file this scene depends on, music or
				// else large image, is missing from local storage.
				if(TextUtils.isEmpty(scene.getMusicFileid())){
					if(TextUtils.isEmpty(App.getLocalFileByFileId(App.ICON_PATH,scene.getLargeFileid()))){
						view.downloadMask.setVisibility(View.VISIBLE);
					}else{
						view.downloadMask.setVisibility(View.GONE);
					}
				}else{
					if(TextUtils.isEmpty(App.getLocalFileByFileId(App.AUDIO_PATH,scene.getMusicFileid()))){
						view.downloadMask.setVisibility(View.VISIBLE);
					}else{
						view.downloadMask.setVisibility(View.GONE);
					}
				}
				
				// A cell is marked selected when its position plus one equals the default scene
				// id; for example, chatsences 2 marks the cell at position 1.
				if(App.myVcard.chatsences == position+1){
					view.selectedIcon.setVisibility(View.VISIBLE);
				}else {
					view.selectedIcon.setVisibility(View.GONE);
				}

				if(scene.getIdentity() == 0){
					int pType = scene.getPricetype();
					if(pType == 0){
						view.identityIcon.setBackgroundResource(R.drawable.icon_free);
						view.identityIcon.setVisibility(View.VISIBLE);
					}
				}else if(scene.getIdentity() == 1){
					view.identityIcon.setBackgroundResource(R.drawable.icon_vip);
					view.identityIcon.setVisibility(View.VISIBLE);
				}else if(scene.getIdentity() == 2){
					view.identityIcon.setBackgroundResource(R.drawable.icon_wanghong);
					view.identityIcon.setVisibility(View.VISIBLE);
				}

				// Example: piece "50" with price type 1 gives "50" plus the jindou unit. Price
				// type 0 leaves the text empty, and owned scenes (purchased 1) never have their
				// price text set.
				double price = NumericUtils.parseInt(scene.getScencePiece(),0);
				String priceText = "";
				if(scene.getPricetype() == 1){
					priceText = (int)price+ChatSceneActivity.this.getString(R.string.global_unit_jindou);
				}else if(scene.getPricetype() == 2){
					priceText = (int)price+ChatSceneActivity.this.getString(R.string.unit_gold_a_piece);
				}
				App.getLocalFileByFileId(App.ICON_PATH, scene.getLargeFileid());
				if(scene.getPurchased() == 0){
					view.priceView.setText(priceText);
				}
				// Keyed by the same id that downLoadMusic downloads, music id or else large image
				// id, so progress callbacks find this cell.
				if(TextUtils.isEmpty(scene.getMusicFileid())){
					sceneViews.put(scene.getLargeFileid() , view);
				}else{
					sceneViews.put(scene.getMusicFileid() , view);
				}
			}

			return view;
		}
		
		@Override
		public int getCount() {
			// Rounds the cell count up to a multiple of 3 so the last grid row is full; for
			// example, 7 scenes give 7 % 3 = 1, 3 - 1 = 2, so 9 cells.
			if(sceneList.size() % 3 == 0){
				return sceneList.size();
			}else{
				int mods = sceneList.size() % 3;
				int appendCont = 3 - mods;
				return sceneList.size() + appendCont;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is reused as a SceneView, and the activity's sceneView field
			// ends up holding the last view returned.
			sceneView = null;
			if (convertView == null) {
				sceneView = new SceneView(this.activity);
			} else {
				sceneView = (SceneView) convertView;
			}
			bindSceneView(sceneView,position);
			
			return sceneView;
		}
		
		public boolean isUpdateObj(String musicFileid){
			return sceneViews.get(musicFileid) == null ? false:true;
		}
		
		/**
		 * Shows the progress bar in place of the download icon and hides the download mask once
		 * the progress reaches 100.
		 */
		public void setCurDownloadProgress(String musicFileid,int nProgress){
			SceneView updateView = sceneViews.get(musicFileid);
			if(updateView!= null){
				updateView.progressBar.setVisibility(View.VISIBLE);
				updateView.downloadIcon.setVisibility(View.GONE);
				updateView.progressBar.setProgress(nProgress);
				if(nProgress == 100){
					updateView.downloadMask.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Grid cell that inflates chat_scene_item_layout into itself and keeps references to its child
	 * views for bindSceneView and setCurDownloadProgress.
	 */
	private class SceneView extends RelativeLayout {

		private NetworkedCacheableImageView sceneImage;
		private TextView nameView;
		private TextView priceView;
		private ImageView identityIcon;
		private FrameLayout overlayLayout;
		private ImageView selectedIcon;
		private ProgressBar progressBar;
		private RelativeLayout downloadMask;
		private ImageView downloadIcon;

		public SceneView(Context context) {
			super(context);
			App.layoutinflater.inflate(R.layout.chat_scene_item_layout, this);
			sceneImage = (NetworkedCacheableImageView) this.findViewById(R.id.iv_scene_image);
			nameView = (TextView) this.findViewById(R.id.tv_scene_name);
			priceView = (TextView) this.findViewById(R.id.tv_gift_price);
			identityIcon = (ImageView) this.findViewById(R.id.iv_scene_identity);
			downloadMask = (RelativeLayout) this.findViewById(R.id.downloadMask);
			overlayLayout = (FrameLayout) this.findViewById(R.id.fl_overlay);
			selectedIcon = (ImageView) this.findViewById(R.id.iv_selected_flag);
			progressBar = (ProgressBar) this.findViewById(R.id.download_progress_bar);
			downloadIcon = (ImageView) this.findViewById(R.id.iv_download_icon);
		}

	}
	
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
			// Taps on padding cells past the end of the list are ignored.
			if(position < scenes.size()){
				selectedScene = scenes.get(position);
				onSceneSelected(selectedScene);
			}
		}
	};
	
	/**
	 * Builds a download URL by appending the bare form of the scene's large file id to the base
	 * URL from getDownloadUrl(false).
	 */
	private String getSceneImageUrl(BaseScene scene){
		String id = App.getBareFileId(scene.getLargeFileid());
		return BaseActivity.getDownloadUrl(false)+id;
	}
	
	private void openScenePreview(){
		Intent intent = new Intent(this,ScenePreviewActivity.class);
		// Sends the selected scene itself as the "scene" extra to ScenePreviewActivity.
		intent.putExtra("scene", selectedScene);
		startMyActivity(intent);
	}
	
	/**
	 * The popup opens only when the needed file is already local. Otherwise waitingForDownload is
	 * set and a download starts, but only when getDownloadStateByUrl allows it; in any other case
	 * the tap does nothing.
	 */
	private void onSceneSelected(BaseScene selectedScene){
		if(selectedScene != null){
			//没有音乐
			if(TextUtils.isEmpty(selectedScene.getMusicFileid())){
				//本地没有背景图：开监听下载
				if(TextUtils.isEmpty(App.getLocalFileByFileId(App.ICON_PATH, selectedScene.getLargeFileid()))){
					if(AlDownLoadManager.getDownloadManager().getDownloadStateByUrl(selectedScene.getLargeFileid())){
						waitingForDownload = true;
						downLoadMusic(selectedScene);
					}
				}else{
					waitingForDownload = false;
					showMedalLevel(selectedScene);
				}
			}else{
				//有声音
				//没有本地声音
				if(TextUtils.isEmpty(App.getLocalFileByFileId(App.AUDIO_PATH, selectedScene.getMusicFileid()))){
					//开监听下载
					if(AlDownLoadManager.getDownloadManager().getDownloadStateByUrl(selectedScene.getMusicFileid())){
						waitingForDownload = true;
						downLoadMusic(selectedScene);
					}
				}else{
					waitingForDownload = false;
					showMedalLevel(selectedScene);
				}
			}
		}
	}
	
}
