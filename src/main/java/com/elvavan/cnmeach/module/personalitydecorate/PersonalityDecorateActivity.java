/*
 * Shows a decoration screen with three grids: chat scenes read from the local database, and
 * home-page and bubble props filtered from the stored props mall list. A props-mall request is
 * sent by broadcast, and the reply broadcast starts two background loads, one for each prop grid.
 * Tapping a scene checks for its music file, or its large image if it has no music. If that file
 * is not stored locally, a download may start through the shared AlDownLoadManager, whose progress
 * is fed back into the scene grid. Otherwise a popup offers buy or set-default actions, sent as
 * broadcasts whose replies arrive in handleBuyScene and handleSetDefaultScene. The fields
 * selectedScene, downloadPending and popupWindow carry state between the click, the download or
 * image load, and the popup.
 */
package com.elvavan.cnmeach.module.personalitydecorate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.alutils.downloader.AlDownLoadManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.common.view.MyGridView;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.BaseScene;
import net.dalrira.ChatScene;
import net.dalrira.Prop;
import net.dalrira.Props;
import net.calnovan.ALXmppEvent;

/**
 * Handles the title-bar left button as its own click listener, and is registered in setupView as
 * the download listener of the shared download manager.
 */
public class PersonalityDecorateActivity extends TitleBarActivity implements OnClickListener, ALHttpDownloadListener {
    private GridView sceneGrid;
    private com.elvavan.cnmeach.module.personalitydecorate.ChatSceneAdapter chatSceneAdapter;
    /**
     * loadScenes clears and refills this same list instance rather than replacing it, then
     * notifies the adapter that was built from it.
     */
    private ArrayList<ChatScene> sceneList = new ArrayList<ChatScene>();
    /**
     * Set by the scene grid click and read later by openScenePreview when the preview image
     * finishes loading.
     */
    private BaseScene selectedScene;
    private ImageView previewImage;
    /**
     * True when a scene click started a download instead of opening the popup; while it is true,
     * onLoadingComplete neither refreshes the grid nor opens the preview.
     */
    private boolean downloadPending = false;

    private MyGridView homePageGrid;
    /**
     * Filled by LoadPropsMall type 0, and indexed directly by grid position in
     * homePageClickListener.
     */
    private List<Prop> homePageProps = new ArrayList<Prop>();
    private HomeDynamicAdapter homePageAdapter;
    private MyGridView bubbleGrid;
    /**
     * Filled by LoadPropsMall for any non-zero type, and indexed directly by grid position in
     * bubbleClickListener.
     */
    private List<Prop> bubbleProps = new ArrayList<Prop>();
    private HomeDynamicAdapter bubbleAdapter;

    /**
     * Rebuilt on every showMedalLevel call, so these fields always refer to the views of the popup
     * shown most recently.
     */
    private PopupWindow popupWindow;
    private TextView descriptionView;
    private TextView priceView;
    private TextView statusView;
    private TextView detailView;
    private AutoBgButton previewButton;
    private AutoBgButton actionButton;
    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base setupView is driven from here with a null view, so the layout comes from
        // setTitleBarActivityContentView rather than from the argument.
        setupView(null);
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        App.registerActivity(this, PersonalityDecorateActivity.class.getSimpleName());
        this.setSligConfig(SligConfig.NON);
        this.setTitleBarActivityContentView(R.layout.personality_decorate_activity);
        this.setCenterTextViewMessage(R.string.personality_decorate_title);
        leftUseImageButton(false);
        hideRightButton(true);
        this.setLeftButtonClickListener(this);
        // bindViews must run before requestActivityData, because the scene load's onPostExecute
        // notifies chatSceneAdapter. bindViews also registers the props receiver, so that receiver
        // is in place before the request broadcast is sent.
        bindViews();
        requestActivityData();
        // From this point, download callbacks from the shared manager are delivered to this
        // activity.
        AlDownLoadManager.getDownloadManager().setListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar left button is handled; clicks from any other view fall through and
        // do nothing.
        int id = v.getId();
        if (id == R.id.btn_title_bar_left) {
            this.finish();
        }
    }

    @Override
    public void onPreDownload(String s) {

    }

    @Override
    public void onDownloadFinish(ALHttpDownloadTask alHttpDownloadTask) {

    }

    /**
     * Forwards the download percentage only for tasks whose file id the scene adapter reports as
     * one it is tracking; progress for other downloads is ignored.
     */
    @Override
    public void onUpdateProcess(ALHttpDownloadTask alHttpDownloadTask) {
        ALlog.d("onUpdateProcess");
        if(chatSceneAdapter != null && chatSceneAdapter.isUpdateObj(alHttpDownloadTask.getFileId())){
            chatSceneAdapter.setCurDownloadProgress(alHttpDownloadTask.getFileId(), alHttpDownloadTask.getDownloadPercent());
        }
    }

    @Override
    public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode alHttpDownloadErrorCode, String s, ALHttpDownloadTask alHttpDownloadTask) {

    }


    /**
     * The position is checked against sceneList before use, so a click whose position lies beyond
     * the current list is dropped. The chosen scene is kept in selectedScene before handling.
     */
    private AdapterView.OnItemClickListener sceneClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < sceneList.size()) {
                selectedScene = (BaseScene) sceneList.get(position);
                handleSceneClick(selectedScene);
            }
        }
    };

    /**
     * On the props mall notification, runs two LoadPropsMall tasks: type 0 fills the home-page
     * grid, and type 1 fills the bubble grid. Each task reads the full stored list and filters it
     * on its own.
     */
    private BroadcastReceiver propsMallReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (intent.getAction().equals(Events.NOTIFY_UI_GET_PROPS_MALL_LIST)) {
                new LoadPropsMall(0).execute();
                new LoadPropsMall(1).execute();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, for example if setup failed before bindViews. The exception is caught so
        // that destruction still completes.
        try {
            unregisterReceiver(propsMallReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void requestActivityData() {
        super.requestActivityData();
        sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_PROPS_MALL_LIST));
        loadScenes();
    }

    @Override
    protected void registerBroadcaset() {
        super.registerBroadcaset();
        // Only the props mall notification is listened for here; buy and set-default results come
        // in through the handler overrides.
        IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_GET_PROPS_MALL_LIST);
        registerReceiver(propsMallReceiver, filter);
    }

    /**
     * Shows the loading progress, reads every stored scene in doInBackground, and dismisses the
     * progress in onPostExecute. A null result leaves the current list and grid unchanged. A
     * successful purchase calls this again, so the grid picks up the scene's updated ownership.
     */
    private void loadScenes() {

        new AsyncTask<Void, Void, List<ChatScene>>() {

            @Override
            protected void onPreExecute() {
                showLoadingProgress();
            }

            @Override
            protected List<ChatScene> doInBackground(Void... arg0) {
                return App.dbUtil.loadAllDynamic();
            }

            @Override
            protected void onPostExecute(List<ChatScene> result) {
                dismissLoadingProgress();
                if (result != null) {
                    if (sceneList != null) {
                        sceneList.clear();
                    }
                    sceneList.addAll(result);
                    chatSceneAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Each grid is given an adapter over its own backing list. The view looked up for the scene
     * grid is cast to MyGridView, and the field holds it as a GridView.
     */
    private void bindViews() {
        previewImage = (ImageView) findViewById(R.id.img_scene);

        sceneGrid = (MyGridView) findViewById(R.id.scene_grid);
        sceneGrid.setOnItemClickListener(sceneClickListener);
        chatSceneAdapter = new com.elvavan.cnmeach.module.personalitydecorate.ChatSceneAdapter(this, sceneList);
        sceneGrid.setAdapter(chatSceneAdapter);

        homePageGrid = (MyGridView) findViewById(R.id.homepage_grid);
        homePageAdapter = new HomeDynamicAdapter(this, homePageProps);
        homePageGrid.setAdapter(homePageAdapter);
        homePageGrid.setOnItemClickListener(homePageClickListener);

        bubbleGrid = (MyGridView) findViewById(R.id.bubble_grid);
        bubbleAdapter = new HomeDynamicAdapter(this, bubbleProps);
        bubbleGrid.setAdapter(bubbleAdapter);
        bubbleGrid.setOnItemClickListener(bubbleClickListener);

        // Registration happens here, at the end of binding, which is before requestActivityData
        // sends the request.
        registerBroadcaset();
    }

    // propsType 为 0 时取主页道具，否则取气泡道具
    private List<Prop> collectPropsByType(int propsType, List<Props> propsList) {
        List<Prop> props = new ArrayList<Prop>();
        for (Props p : propsList) {
            if (propsType == 0) {
                if (p.getPropsType().equals("HOMEPAGE")) {
                    props.addAll(p.getPropitems());
                }
            } else {
                if (p.getPropsType().equals("BUBBLE")) {
                    props.addAll(p.getPropitems());
                }
            }
        }
        return props;
    }

    /**
     * Reads all props groups from the database in doInBackground and filters them by propsType.
     * onPostExecute then appends the result to the matching list.
     */
    private class LoadPropsMall extends AsyncTask<Void, Void, List<Prop>> {
        private int propsType;

        public LoadPropsMall(int propsType) {
            this.propsType = propsType;
        }

        @Override
        protected List<Prop> doInBackground(Void... arg0) {
            ArrayList<Props> propslist = App.dbUtil.getAllPropsList();
            return collectPropsByType(propsType, propslist);
        }

        @Override
        protected void onPostExecute(List<Prop> props) {
            super.onPostExecute(props);
            // Dismisses the loading progress even though this task did not show it.
            dismissLoadingProgress();
            if (propsType == 0) {
                if (props != null) {
                    homePageProps.addAll(props);
                }
                // The adapter is notified even when the result is null, in which case the list
                // keeps its earlier contents.
                homePageAdapter.notifyDataSetChanged();
            } else {
                if (props != null) {
                    bubbleProps.addAll(props);
                }
                bubbleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Passes the tapped home-page prop to the purchase screen under the extra key "prop".
     */
    private OnItemClickListener homePageClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Prop prop = homePageProps.get(position);
            Intent intent = new Intent(PersonalityDecorateActivity.this, PropsBuyPropActivity.class);
            intent.putExtra("prop", prop);
            startMyActivity(intent);
        }
    };

    /**
     * Same flow as the home-page listener, but reads from bubbleProps.
     */
    private OnItemClickListener bubbleClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Prop prop = bubbleProps.get(position);
            Intent intent = new Intent(PersonalityDecorateActivity.this, PropsBuyPropActivity.class);
            intent.putExtra("prop", prop);
            startMyActivity(intent);
        }
    };

    /**
     * Sends nothing when App.isSendDataEnable() returns false. Otherwise it shows the progress,
     * which handleBuyScene dismisses when the reply arrives, and broadcasts the scene id under the
     * extra key "sencesid".
     */
    private void buyScene(String sceneid) {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent(Events.ACTION_REQUEST_TO_BUY_SCENE);
            intent.putExtra("sencesid", sceneid);
            sendBroadcast(intent);
        }
    }

    /**
     * The icon flag is true when downLoadMusic fetches a scene's large image, and false when it
     * fetches the scene's music file.
     */
    public void downLoadPicRequire(String url, boolean icon) {

        AlDownLoadManager.getDownloadManager().startDownload(PersonalityDecorateActivity.this,url,icon);
    }

    private String getSceneImageUrl(BaseScene scene) {
        // Strips the file id through App.getBareFileId, then appends it to the base download URL;
        // the same URL is used whether the local file is an image or audio.
        String fileID = App.getBareFileId(scene.getLargeFileid());
        return BaseActivity.getDownloadUrl(false) + fileID;
    }

    /**
     * The action button passes "0" here to clear the default when the tapped scene is already the
     * default; any other id makes that scene the default. Like buyScene, it sends nothing when
     * sending is disabled.
     */
    private void setDefaultScene(String sceneid) {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent(Events.ACTION_REQUEST_TO_SET_DEFAULT_SCENE);
            intent.putExtra("sencesid", sceneid);
            sendBroadcast(intent);
        }
    }

    @Override
    public void handleBuyScene(ALXmppEvent event) {
        super.handleBuyScene(event);
        // The progress is dismissed before the response code is checked, so it closes for every
        // reply, including codes that have no case.
        dismissLoadingProgress();
        int result = event.getResponseCode();
        switch (result) {
        case 0:
            // On success, the scene id is taken from the event's first string, marked as owned in
            // the database, and the grid is reloaded from the database.
            String sceneOrGemId = event.getStrData1();
            App.dbUtil.updateSceneHave(sceneOrGemId);
            loadScenes();

            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.personality_decorate_purchase_scene_success));
            break;

        case 10001:
            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.us_do_not_have_the_right_to_buy_this_animation));
            break;
        case 10002:
            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.this_animation_has_not_yet_on_shelves));
            break;
        case 10003:
            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.your_jindou_is_not_enough));
            break;
        case 10004:
            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.already_bought));
            break;

        // Codes without a case, here and below, produce no toast.
        case 102:
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.chongzhi_button_name));
            break;

        case 101:
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.money_not_enough));
            break;
        }
    }

    @Override
    public void handleSetDefaultScene(ALXmppEvent event) {
        super.handleSetDefaultScene(event);
        dismissLoadingProgress();
        int result = event.getResponseCode();
        switch (result) {
        // The new default scene id from the event is stored in App.myVcard.chatsences, the value
        // the action button compares with a scene's item id to decide whether to clear or set.
        case 0:
            int setresult = event.getIntData();
            App.myVcard.chatsences = setresult;
            chatSceneAdapter.notifyDataSetChanged();
            break;
        case -1:
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.personality_decorate_set_gem_failed));
            break;

        case -2:
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.personality_decorate_set_gem_failed_no_scene));
            break;
        default:
            break;
        }
    }

    /**
     * Builds and shows a full-screen popup for one scene: status and action button, price and
     * detail text, description, and the listeners for preview, action and close.
     */
    public void showMedalLevel(final BaseScene scene) {

        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_personality_decorate_scene_preview_dialog, null);

        closeButton = (ImageView) view.findViewById(R.id.btn_close);
        descriptionView = (TextView) view.findViewById(R.id.tv_description);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        previewButton = (AutoBgButton) view.findViewById(R.id.btn_preview);
        actionButton = (AutoBgButton) view.findViewById(R.id.btn_exchange);
        statusView = (TextView) view.findViewById(R.id.tv_status);
        detailView = (TextView) view.findViewById(R.id.tv_detail);

        // A scene with identity 0 and piece "0" counts as already owned, so the action button is
        // disabled. Otherwise, the scene's purchased flag decides whether the button is enabled.
        if (scene.getIdentity() == 0 && "0".equals(scene.getScencePiece())) {
            statusView.setText(getString(R.string.common_purchased_status));
            actionButton.setText("已购买");
            actionButton.setEnabled(false);
        } else {
            // 已购买的，显示 “已购买”，且不可点击
            if (scene.getPurchased() == 1) {
                statusView.setText(getString(R.string.common_purchased_status));
                actionButton.setText("已购买");
                actionButton.setEnabled(false);
            } else {
                statusView.setText(getString(R.string.common_purchased_status));
                actionButton.setText(getString(R.string.common_action_status_buy));
                actionButton.setEnabled(true);
            }
        }

        // The price and detail text depend on identity and price type. Identity 0 hides the
        // detail. Identity 1 shows it. Identity 2 shows it except for price type 0. Any other
        // identity leaves both strings empty and the detail view's visibility unchanged. For
        // example, identity 1 with price type 2 and piece "30" gives the forever-price string
        // formatted with "30", and the VIP keep-active text as detail.
        String priceInfoStr = "";
        String detailInfoStr = "";
        if (scene.getIdentity() == 0) {
            goneView(detailView);
            if (scene.getPricetype() == 0) {
                priceInfoStr = getString(R.string.common_free);
            } else if (scene.getPricetype() == 1) {
                priceInfoStr = String.format(getString(R.string.scene_want_days_price), scene.getScencePiece());
            } else if (scene.getPricetype() == 2) {
                priceInfoStr = String.format(getString(R.string.scene_forever_price), scene.getScencePiece());
            }

        } else if (scene.getIdentity() == 1) {
            showView(detailView);

            detailInfoStr = getString(R.string.my_my_vip_double_show);
            if (scene.getPricetype() == 0) {
                priceInfoStr = getString(R.string.vip_keep_active_show);
                detailInfoStr = getString(R.string.my_my_vip_double_show);
            } else if (scene.getPricetype() == 1) {
                priceInfoStr = String.format(getString(R.string.scene_want_days_price), scene.getScencePiece());
                detailInfoStr = getString(R.string.vip_keep_active_show);
            } else if (scene.getPricetype() == 2) {
                priceInfoStr = String.format(getString(R.string.scene_forever_price), scene.getScencePiece());
                detailInfoStr = getString(R.string.vip_keep_active_show);
            }

        } else if (scene.getIdentity() == 2) {
            showView(detailView);

            detailInfoStr = getString(R.string.my_my_vip_famous_double_show);
            if (scene.getPricetype() == 0) {
                goneView(detailView);
                priceInfoStr = getString(R.string.famous_keep_active_show);
            } else if (scene.getPricetype() == 1) {
                priceInfoStr = String.format(getString(R.string.scene_want_days_price), scene.getScencePiece());
                detailInfoStr = getString(R.string.my_my_vip_famous_double_show);
            } else if (scene.getPricetype() == 2) {
                priceInfoStr = String.format(getString(R.string.scene_forever_price), scene.getScencePiece());
                detailInfoStr = getString(R.string.my_my_vip_famous_double_show);
            }
        }
        priceView.setText(priceInfoStr);
        detailView.setText(detailInfoStr);
        descriptionView.setText(scene.getDesc());

        // Preview either starts the scene's download or loads its image, which opens the preview
        // when done, and then closes the popup.
        previewButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                downLoadMusic(scene);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        actionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // A piece of "0" marks a scene that is free to use. An item id that cannot be
                // parsed counts as 0, so with chatsences at 12, item "12" clears the default by
                // sending "0", and item "15" sets 15.
                if ("0".equals(scene.getScencePiece())) {
                    if (App.myVcard.chatsences == NumericUtils.parseInt(scene.getItemId(), 0))
                        setDefaultScene( "0");
                    else {
                        // Identity 1 requires a VIP level above zero, and identity 2 requires a
                        // famous level above zero. Identity 0 is always set, and any other
                        // identity does nothing.
                        switch (scene.getIdentity()) {
                        case 0:
                            setDefaultScene( scene.getItemId());
                            break;
                        case 1:
                            if (App.myVcard.getViplevel() <= 0)
                            	 MyToastUtil.getInstance().showToastOnCenter(  getString(R.string.common_alert_keep_active));
                            else
                                setDefaultScene( scene.getItemId());
                            break;
                        case 2:
                            if (App.myVcard.getFamouslevel() <= 0)
                            	 MyToastUtil.getInstance().showToastOnCenter(  getString(R.string.common_alert_keep_famous));
                            else
                                setDefaultScene( scene.getItemId());
                            break;
                        }
                    }
                } else {

                    // 已购买的场景：再次点击取消或设为默认
                    if (scene.getPurchased() == 1) {
                        // For an owned scene, the button toggles: it clears the default when this
                        // scene is the current default, and otherwise makes it the default.
                        if (App.myVcard.chatsences == NumericUtils.parseInt(scene.getItemId(), 0))
                            setDefaultScene( "0");
                        else
                            setDefaultScene( scene.getItemId());
                    } else {
                        // idenOK records whether the user's level allows this scene's identity;
                        // identities outside 0 to 2 leave it false.
                        boolean idenOK = false;
                        switch (scene.getIdentity()) {
                        case 0:
                            idenOK = true;
                            break;
                        case 1:
                            if (App.myVcard.getViplevel() > 0) {
                                idenOK = true;
                            }
                            break;
                        case 2:
                            if (App.myVcard.getFamouslevel() > 0) {
                                idenOK = true;
                            }
                            break;
                        }

                        boolean priceOk = true;
                        String pricetag = null;
                        // An unparseable piece gives a price of 0. Only price type 1 can block the
                        // purchase: when the jindou balance is short, pricetag holds the shortfall
                        // followed by the jindou unit, and priceOk becomes false.
                        int price = NumericUtils.parseInt(scene.getScencePiece(), 0);
                        if (scene.getPricetype() == 1) {
                            if (!MyBalanceUtils.myJindouEnough(price)) {
                                pricetag = MyBalanceUtils.myJindouDiference(price) + PersonalityDecorateActivity.this.getString(R.string.common_jindou);
                                priceOk = false;
                            }
                        } else if (scene.getPricetype() == 2) {
                            // 此类型只计算差额，不拦截购买
                            if (!MyBalanceUtils.myGoldEnough(price)) {
                                pricetag = MyBalanceUtils.myGoldDiference(price) + PersonalityDecorateActivity.this.getString(R.string.common_yuanbao);
                            }
                        }
                        // A blocked purchase shows the insufficient-balance dialog with the
                        // shortfall filled in. The left key closes the dialog and opens MyWallet
                        // with FLAG_ACTIVITY_CLEAR_TOP, so an existing wallet instance on the
                        // stack is reused and the activities above it are cleared.
                        if (!priceOk) {
                            String msg = String.format(PersonalityDecorateActivity.this.getResources().getString(R.string.common_without_sufficient_balance), pricetag);
                            final AlertDialogUtil mNoMoneyDialog = new AlertDialogUtil(PersonalityDecorateActivity.this, false, false, getString(R.string.money_not_enough), msg, null);
                            mNoMoneyDialog.setRightButtonName(getString(R.string.common_charge_now));
                            mNoMoneyDialog.setRightKeySelector(R.drawable.btn_dialog_red_selector);
                            mNoMoneyDialog.setRightKeyListener(new OnClickListener() {

                                public void onClick(View v) {
                                    mNoMoneyDialog.dismissDialog();
                                }
                            });
                            mNoMoneyDialog.setLeftKeyListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    mNoMoneyDialog.dismissDialog();
                                    Intent intent = null;
                                    intent = new Intent(PersonalityDecorateActivity.this, MyWallet.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startMyActivity(intent);

                                }

                            });
                            mNoMoneyDialog.showDialog();
                        } else {
                            // When the balance check passes, buyScene is called only if the
                            // identity check also passed; otherwise a toast is shown.
                            if (idenOK) {
                                buyScene(scene.getItemId());
                            } else {
                                MyToastUtil.getInstance().showToastOnCenter(  getString(R.string.chongzhi_button_name));
                            }

                        }
                    }

                }

                // Runs after every branch above, so the popup always closes once the action button
                // is pressed.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        });
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // A background drawable is set because, on older Android versions, a PopupWindow without
        // one does not close on an outside touch or the back key.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Reads selectedScene rather than taking a parameter, so it shows whichever scene the grid
     * click chose most recently.
     */
    private void openScenePreview() {
        Intent intent = new Intent(PersonalityDecorateActivity.this, ScenePreviewActivity.class);
        intent.putExtra("scene", selectedScene);
        startMyActivity(intent);
    }

    /**
     * Of the four callbacks, only completion acts; the others just log.
     */
    private ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
            ALlog.d("onLoadingCancelled");

        }

        @Override
        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
            ALlog.d("onLoadingComplete");
            // While downloadPending is true, a finished image load does not open the preview.
            if (!downloadPending) {
                chatSceneAdapter.notifyDataSetChanged();
                openScenePreview();
            }
        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            ALlog.d("onLoadingFailed");
        }

        @Override
        public void onLoadingStarted(String arg0, View arg1) {
            ALlog.d("onLoadingStarted");
        }
    };

    /**
     * Scenes without a music file id use their large image, looked up under ICON_PATH; scenes with
     * music use the audio file under AUDIO_PATH. When the file is not stored locally, a download
     * starts only if getDownloadStateByUrl returns true for that file id. When the file is
     * present, the remote scene image is shown in previewImage through imageLoadListener.
     */
    private void downLoadMusic(BaseScene scene) {
        String url = "";
        if (scene != null) {
            if (TextUtils.isEmpty(scene.getMusicFileid())) {
                url = App.getLocalFileByFileId(App.ICON_PATH, scene.getLargeFileid());
                if (TextUtils.isEmpty(url)) {
                    {
                        if (AlDownLoadManager.getDownloadManager().getDownloadStateByUrl(scene.getLargeFileid())) {
                            downLoadPicRequire(scene.getLargeFileid(), true);
                        }
                    }
                } else {
                    ImageLoader.getInstance().displayImage(getSceneImageUrl(scene), previewImage, imageLoadListener);
                }
            } else {
                url = App.getLocalFileByFileId(App.AUDIO_PATH, scene.getMusicFileid());
                if (TextUtils.isEmpty(url)) {
                    {
                        if (AlDownLoadManager.getDownloadManager().getDownloadStateByUrl(scene.getMusicFileid())) {
                            downLoadPicRequire(scene.getMusicFileid(), false);

                        }
                    }
                } else {
                    ImageLoader.getInstance().displayImage(getSceneImageUrl(scene), previewImage, imageLoadListener);
                }
            }
        }
    }

    /**
     * Uses the same file choice and lookup as downLoadMusic. When the file is stored locally, it
     * clears downloadPending and opens the popup. When the file is missing and the manager's check
     * returns true, it sets downloadPending and calls downLoadMusic, which repeats the check and
     * starts the download. If that check returns false, nothing happens and the flag keeps its
     * earlier value.
     */
    private void handleSceneClick(BaseScene scene) {
        String url = "";
        if (scene != null) {
            if (TextUtils.isEmpty(scene.getMusicFileid())) {
                url = App.getLocalFileByFileId(App.ICON_PATH, scene.getLargeFileid());
                if (TextUtils.isEmpty(url)) {
                    {
                        if (AlDownLoadManager.getDownloadManager().getDownloadStateByUrl(scene.getLargeFileid())) {
                            downloadPending = true;
                            downLoadMusic(scene);
                        }
                    }
                } else {
                    downloadPending = false;
                    showMedalLevel(scene);
                }
            } else {
                url = App.getLocalFileByFileId(App.AUDIO_PATH, scene.getMusicFileid());
                if (TextUtils.isEmpty(url)) {
                    {
                        if (AlDownLoadManager.getDownloadManager().getDownloadStateByUrl(scene.getMusicFileid())) {
                            downloadPending = true;
                            downLoadMusic(scene);
                        }
                    }
                } else {
                    downloadPending = false;
                    showMedalLevel(scene);
                }
            }
        }
    }
}
