/*
 * Shows a game catalogue: a banner carousel in a list header above a list of games grouped under
 * section titles, loaded first from the HTTP cache and then from the network. After each load,
 * refreshGameList regroups the beans and gives each one a display state in real_game_type, which
 * the adapter's convert turns into a button style and a click action. A download click fetches the
 * APK through a static download queue and tracks its package in downloadingPackages so rows show a
 * progress bar, then starts the install. A package broadcast receiver regroups the list when apps
 * are added or removed, and side requests mark the launching notification read and report clicks.
 */
package com.elvavan.cnmeach.module.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NetworkUtils;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraCacheMode;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.lib.http.OnTalreraResponseListener;
import com.orhanobut.logger.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadQueue;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dalrira.GameCenter;
import net.dalrira.GameCenterBannerBean;
import net.dalrira.GameCenterListBean;
import net.dalrira.GameNotifyBean;
import net.dalrira.GameNotifyReadBean;
import net.dalrira.GameNotifyReadStatusBean;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;

/**
 * onCreate runs setupView, which builds the views, fires both list loads and registers the package
 * receiver that onDestroy unregisters.
 */
public class GameCenterActivity extends TitleBarActivity {
    private ListView listView;
    private View headerView;
    private LayoutInflater inflater;
    private ConvenientBanner banner;
    private GameNotifyBean notifyBean;

    /**
     * Set only after a successful non-cache response has been applied; from then on every load
     * success returns at once, so a cache reply arriving late cannot overwrite fresher network
     * data.
     */
    private boolean networkDataReceived = false;
    /**
     * Backing list of the adapter; refreshGameList clears and refills this same object, so the
     * adapter keeps seeing it without being rebuilt; a non-null title marks the first row of a
     * section.
     */
    List<GameCenterListBean> gameList = new ArrayList<>();
    /**
     * Replaced wholesale by the server's list on each successful load, not filled in place, which
     * is why initBanner must run again after every load to hand the banner the new reference.
     */
    private List<GameCenterBannerBean> bannerList = new ArrayList<>();
    private QuickAdapter adapter;
    /**
     * Static, so one queue is shared by every instance of this activity rather than created per
     * screen.
     */
    public static DownloadQueue downloadQueue = NoHttp.newDownloadQueue();

    /**
     * Keys and values are both the package name; a non-empty entry makes convert show the progress
     * bar instead of the button; filled in the download's onStart and removed in onFinish or
     * onDownloadError.
     */
    HashMap<String, String> downloadingPackages = new HashMap<>();


    /**
     * Added and removed broadcasts are handled the same way: the list is regrouped so
     * install-state changes move games between sections.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ALlog.e("test onReceive:广播进来");
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                ALlog.e("test onReceive:" + intent.getDataString());
                refreshGameList();
            }

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                ALlog.e("test onReceive:" + intent.getDataString());
                refreshGameList();
            }

        }
    };

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and a filter with no data scheme only
        // matches intents without data, so without this line neither action would ever be
        // delivered.
        filter.addDataScheme("package");
        registerReceiver(this.packageReceiver, filter);
    }

    /**
     * Guards the asynchronous download callbacks: ListView recycles row views, so the helper
     * captured at click time may now be showing another game; the row is touched only when the
     * helper's position is within gameList and still holds the same bean instance (identity, not
     * equals); e.g. after the list shrinks to 4 rows, position 5 gives false.
     */
    private boolean isRowOf(BaseAdapterHelper helper, GameCenterListBean bean) {
        int position = helper.getPosition();
        return position >= 0 && position < gameList.size() && gameList.get(position) == bean;
    }

    public static boolean isAppInstalled(Context context, final String packagename) {
        if (TextUtils.isEmpty(packagename)) {
            return false;
        }
        return false;
    }

    //跳转内部activity使用
    Handler messageHandler = new Handler() {

        // Receives jumps requested by InnerGotoManager, which is given this handler: what 100
        // opens a web page from the url and isNeedToken extras of the Intent in msg.obj, and 332
        // opens ChooiceCardActivity; other codes are ignored.
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            Intent intent = null;
            if (msg.obj != null) {
                intent = (Intent) msg.obj;
            }

            switch (msg.what) {
                case 100:
                    String url = intent.getStringExtra("url");
                    boolean isNeedToken = intent.getBooleanExtra("isNeedToken", false);
                    WebViewManager.getInstance().gotoSpecUrlActivity(GameCenterActivity.this, null, url, isNeedToken);


                    break;
                case 332:  // 跳转到我的名片夹
                    Intent card = new Intent();
                    card.setClass(GameCenterActivity.this, ChooiceCardActivity.class);
                    startMyActivity(card);
                    break;

            }
        }

        ;
    };


    /**
     * The header holding the banner is added here, before initBanner sets the adapter, so it stays
     * above every game row; the notify bean is only present when the launching intent carries it,
     * and markNotifyRead returns at once on null.
     */
    private void init() {
        inflater = LayoutInflater.from(this);
        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(getResources().getDrawable(R.drawable.img_line));
        listView.setDividerHeight(1);
        headerView = inflater.inflate(R.layout.header_game_center, null);
        listView.addHeaderView(headerView);

        //轮播图
        banner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);


        notifyBean = (GameNotifyBean) getIntent().getSerializableExtra("GameNotifyBean");

        markNotifyRead(notifyBean);



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view building is done in setupView, reached here with a null view.
        setupView(null);
        enableSlidFinish(false);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消接收广播
        if (this.packageReceiver != null) {
            unregisterReceiver(this.packageReceiver);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();



    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        App.registerActivity(this, GameCenterActivity.class.getSimpleName());
        setSligConfig(SligConfig.NON);

        // Must come before init(), whose findViewById looks up the list view inside this layout.
        setTitleBarActivityContentView(R.layout.activity_game_center);
        setCenterTextViewMessage(R.string.game_center);
        leftUseImageButton(false);
        hideRightButton(true);
        this.setLeftButtonClickListener(this);


        init();
        initPlaceholder();
        showLoadingProgress();

        // Both requests are asynchronous and may finish in either order; networkDataReceived keeps
        // a late cache reply from replacing network data, and a cache miss fails silently.
        loadGameList(0); //先加载缓存
        loadGameList(1); //再加载网络的


        // Registered only after the views and loads are set up; onDestroy unregisters it.
        initReceiver();

    }

    private void initPlaceholder() {

    }

    /**
     * Runs after every successful load, so up to twice: it rebinds the banner to the current
     * bannerList, starts auto-turning every 3000 ms, and builds a fresh adapter over gameList.
     */
    private void initBanner() {
        banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bannerList)
                .setPointViewVisible(true)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .startTurning(3000)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position indexes the bannerList field as it is at click time, which
                        // a later load may have replaced; items with an empty event URL do
                        // nothing.
                        if (!TextUtils.isEmpty(bannerList.get(position).getEvent_url())) {
                            InnerGotoManager.getInstance().gotoInner(GameCenterActivity.this, messageHandler, bannerList.get(position).getEvent_url(), "app", false);
                        }
                    }
                });


        adapter = new QuickAdapter<GameCenterListBean>(GameCenterActivity.this, R.layout.item_game_center_list, gameList) {
            @Override
            public int getCount() {
                // Reads the field directly, so the count tracks each in-place refill done by
                // refreshGameList.
                return gameList.size();
            }

            @Override
            protected void convert(final BaseAdapterHelper helper, final GameCenterListBean bean) {

                //设置说明
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    helper.setVisible(R.id.textView_layout_header_title, true);
                    helper.setText(R.id.textView_layout_header_title, bean.getTitle());

                } else {
                    helper.setVisible(R.id.textView_layout_header_title, false);
                    helper.setText(R.id.textView_layout_header_title, "");
                }

                //动态显示不同按钮的状态
                if (bean.getReal_game_type().equals("0")) {
                    helper.setVisible(R.id.buttonDownload, true);
                    helper.setVisible(R.id.download_progress, false);
                    helper.setText(R.id.buttonDownload, getString(R.string.gamecenter_download_text_2));
                    helper.setTextColor(R.id.buttonDownload, Color.parseColor("#ff9f00"));
                    helper.setBackgroundRes(R.id.buttonDownload, R.drawable.bg_gamecenter_corner_button_2);
                } else if (bean.getReal_game_type().equals("1")) {
                    helper.setVisible(R.id.buttonDownload, true);
                    helper.setVisible(R.id.download_progress, false);
                    helper.setText(R.id.buttonDownload, getString(R.string.gamecenter_download_text));
                    helper.setTextColor(R.id.buttonDownload, Color.parseColor("#12a800"));
                    helper.setBackgroundRes(R.id.buttonDownload, R.drawable.bg_gamecenter_corner_button);
                } else if (bean.getReal_game_type().equals("2")) {
                    helper.setVisible(R.id.buttonDownload, true);
                    helper.setVisible(R.id.download_progress, false);
                    helper.setText(R.id.buttonDownload, getString(R.string.gamecenter_download_text));
                    helper.setTextColor(R.id.buttonDownload, Color.parseColor("#12a800"));
                    helper.setBackgroundRes(R.id.buttonDownload, R.drawable.bg_gamecenter_corner_button);
                } else if (bean.getReal_game_type().equals("3")) {
                    helper.setVisible(R.id.buttonDownload, true);
                    helper.setVisible(R.id.download_progress, false);
                    helper.setText(R.id.buttonDownload, getString(R.string.gamecenter_download_text_2));
                    helper.setTextColor(R.id.buttonDownload, Color.parseColor("#ff9f00"));
                    helper.setBackgroundRes(R.id.buttonDownload, R.drawable.bg_gamecenter_corner_button_2);
                }

                // A running download overrides the state styling and swaps the button for the
                // progress bar; otherwise the button stays visible, as set just above.
                if (!TextUtils.isEmpty(downloadingPackages.get(bean.getPackage_name()))) {
                    System.out.println("游戏显示进度条" + bean.getPackage_name());
                    helper.setVisible(R.id.buttonDownload, false);
                    helper.setVisible(R.id.download_progress, true);
                } else {
                    System.out.println("游戏不显示进度条" + bean.getPackage_name());
                }

                helper.setOnClickListener(R.id.buttonDownload, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The action follows the same state: "0" opens the event URL in-app, "1"
                        // and "2" download, and "3" launches the installed app.
                        if (bean.getReal_game_type().equals("0")) {
                            //跳换到内置游戏页面
                            if (!TextUtils.isEmpty(bean.getEvent_url())) {
                                InnerGotoManager.getInstance().gotoInner(GameCenterActivity.this, messageHandler, bean.getEvent_url(), "app", false);
                            }

                        } else if (bean.getReal_game_type().equals("1") || bean.getReal_game_type().equals("2")) {
                            //检查网络状态,非wifi环境弹出提醒
                            if (!NetworkUtils.isConnectedByWifi(GameCenterActivity.this)) {
                                GameDialogUtil.showNetworkWarning(GameCenterActivity.this);
                            }

                            //找下载的apk名称
                            String url = bean.getEvent_url();
                            // The file name is the last path segment, e.g. a/b/game.apk gives
                            // game.apk; Java's split drops trailing empty parts, so a/b/ gives b;
                            // refreshGameList derives the name the same way to find finished
                            // downloads.
                            String[] split = url.split("/");
                            String apkName = split[split.length - 1];

                            // Click reports use act 1 when a download starts, 2 when it finishes
                            // and 0 when an installed game is launched.
                            reportGameClick(bean, 1);
                            //下载并且安装
                            ALlog.e("test apkname=" + apkName);
                            TalreraHttp.createHttp().download(downloadQueue, bean.getEvent_url(), App.DOWNLOAD_OTHER_APK_PATH, apkName,
                                    true, false, new CommonDownloadListener() {
                                @Override
                                public void onStart(boolean isResume, long beforeLength, TalreraHeaders headers, long allCount) {
                                    super.onStart(isResume, beforeLength, headers, allCount);
                                    System.out.println("游戏下载开始:" + bean.getPackage_name());
                                    // Packages with an empty name are never tracked, so their rows
                                    // cannot show the progress bar after being rebound.
                                    if (!TextUtils.isEmpty(bean.getPackage_name()))
                                        downloadingPackages.put(bean.getPackage_name(), bean.getPackage_name());
                                    if (isRowOf(helper, bean)) {
                                        helper.setVisible(R.id.buttonDownload, false);
                                        helper.setVisible(R.id.download_progress, true);
                                        // The bar restarts at 0 because the recycled view may
                                        // still hold an earlier download's value.
                                        helper.setProgress(R.id.download_progress, 0);
                                    }


                                }

                                @Override
                                public void onProgress(int progress, long fileCount) {
                                    super.onProgress(progress, fileCount);
                                    System.out.println("游戏下载中:" + progress);
                                    if (isRowOf(helper, bean))
                                        helper.setProgress(R.id.download_progress, (int) progress);


                                }

                                @Override
                                public void onFinish(String s) {
                                    System.out.println("游戏下载完成:" + s);
                                    reportGameClick(bean, 2);


                                    // Tracking is removed before the regroup so the row gets its
                                    // button back; refreshGameList then finds the saved file and
                                    // sets state "2" before the install is started with the
                                    // returned path s.
                                    downloadingPackages.remove(bean.getPackage_name());
                                    refreshGameList();


                                    AndroidUtils.installApk(GameCenterActivity.this, s);
                                }

                                @Override
                                public void onDownloadError(Exception e) {
                                    // Clearing the entry and regrouping puts the row back to its
                                    // button so the user can try again.
                                    downloadingPackages.remove(bean.getPackage_name());
                                    System.out.println("游戏下载失败");
                                    refreshGameList();
                                }
                            });
                        } else if (bean.getReal_game_type().equals("3")) {
                            reportGameClick(bean, 0);
                            // getLaunchIntentForPackage returns null when the package has no
                            // launchable activity or is not present, and the click then does
                            // nothing.
                            Intent intent = getPackageManager().getLaunchIntentForPackage(bean.getPackage_name());
                            if (intent != null) {
                                startActivity(intent);
                            }

                        }


                    }
                });


                helper.setText(R.id.textView_title, bean.getGame_name());
                helper.setText(R.id.textView_sub_title, bean.getDescription());
                NetworkedCacheableImageView imgLeft = helper.getView(R.id.imgview_icon);
                imgLeft.setUseNormalUrl(true);
                // setUseNormalUrl(true) is set before loadImage so the icon URL is used as given.
                imgLeft.loadImage(bean.getIcon(), App.normalImageDisplayOptions);

            }
        };
        // A new adapter is set on each call, replacing the one from an earlier load.
        listView.setAdapter(adapter);
    }

    /*
 * 进来先加载cache 如果有新数据进来 再刷新列表
 * 数据来了，再判断app列表检查游戏列表，判断用户安装了哪些游戏
 * 游戏显示有几种状态，(默认显示，已安装，已下载未安装,下载中)
 * 如果用户安装了 则在顶部置顶游戏列表
 * 如果用户没安装
 * 判断是否已下载，下载了则状态为已下载
 * 否则未下载 放在默认显示
 * 下载中  也属于默认显示
 * */
    final void refreshGameList() {
        // Two passes over a snapshot: the first keeps web games (game_type "0") and apps that
        // isAppInstalled reports installed, under one own-games title; the second keeps the other
        // apps, state "2" if the APK file exists, else "1", under the catalogue title; other
        // game_type values are dropped; e.g. [web A, app B with file on disk] with B not reported
        // installed becomes [A titled own, B titled catalogue, state "2"].
        ArrayList<GameCenterListBean> alllist = new ArrayList<>();

        // The snapshot is needed because gameList is cleared and refilled below; looping over
        // gameList itself would see it empty. The same bean objects are reused and mutated.
        alllist.addAll(gameList);//集合缓存

        gameList.clear();

        //组标题先都干掉,然后根据规则添加
        for (GameCenterListBean object : alllist) {
            // Server section titles set in loadGameList are discarded here; only the two sections
            // below get titles.
            object.setTitle(null);
        }


        // Stays true until the first bean is placed in the section, so only that bean carries the
        // section title.
        boolean isNotHaveAdd = true;
        //用户安装的游戏提到最前面
        for (GameCenterListBean bean : alllist) {
            String info = bean.getGame_name() + ":" + bean.getPackage_name();

            if (bean.getGame_type().equals("0")) {
                //0=网页 1=APP

                bean.setReal_game_type("0");

                if (isNotHaveAdd) {
                    bean.setTitle(getString(R.string.game_header_title_own));
                    isNotHaveAdd = false;
                } else {
                    bean.setTitle(null);
                }

                gameList.add(bean);


            } else if (bean.getGame_type().equals("1")) {
                //判断是否安装了游戏
                if (isAppInstalled(GameCenterActivity.this, bean.getPackage_name())) {
                    bean.setReal_game_type("3");
                    // 已安装的

                    if (isNotHaveAdd) {
                        bean.setTitle(getString(R.string.game_header_title_own));
                        isNotHaveAdd = false;
                    } else {
                        bean.setTitle(null);
                    }

                    gameList.add(bean);

                }
            }
        }


        //游戏未安装 (APP游戏)
        isNotHaveAdd = true;
        for (GameCenterListBean bean : alllist) {
            String info = bean.getGame_name() + ":" + bean.getPackage_name();

            if (bean.getGame_type().equals("1")) {
                //判断是否安装了游戏
                if (!isAppInstalled(GameCenterActivity.this, bean.getPackage_name())) {

                    String url = bean.getEvent_url();
                    String[] split = url.split("/");
                    String apkName = split[split.length - 1];
                    // Same file name rule as the download click, so an APK saved by an earlier
                    // download is found here.
                    File apkFile = new File(App.DOWNLOAD_OTHER_APK_PATH + apkName);

                    if (apkFile.exists()) {
                        bean.setFile_path(apkFile.getAbsolutePath()); //发现存在的给与显示状态
                        bean.setReal_game_type("2");
                    } else {
                        bean.setFile_path(null);
                        bean.setReal_game_type("1");
                    }

                    if (isNotHaveAdd) {
                        bean.setTitle(getString(R.string.gamecenter_title_text));
                        isNotHaveAdd = false;
                    } else {
                        bean.setTitle(null);
                    }

                    gameList.add(bean);
                }
            }
        }

        // The adapter is still null on the first load, because onSucceed calls this method before
        // initBanner creates the adapter, and also for a package broadcast arriving before any
        // load.
        if (this.adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * i 0 reads only the HTTP cache; any other value uses the default mode, which goes to the
     * network; the version header has every "V" removed, not only a leading one.
     */
    private void loadGameList(int i) {


        TalreraRequestParams params = new TalreraRequestParams(VersionConfig.GAMECENTER_REQUEST_URL);


        if (i == 0) {
            params.setCacheMode(TalreraCacheMode.ONLY_READ_CACHE);
        } else {
            params.setCacheMode(TalreraCacheMode.DEFAULT);
        }
        params.addHeader("username", App.myAccount.getUsername());
        params.addHeader("version", App.curVersion.replace("V", ""));
        params.addHeader("downfrom", App.downLoadUrl);
        params.addHeader("os", "android");


        TalreraHttp.createHttp().get(params, GameCenter.class, new OnTalreraResponseListener<GameCenter>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(TalreraResponse<GameCenter> response) {

                // Once network data has been applied, any later success, cache or network, is
                // ignored.
                if (networkDataReceived) {
                    return;
                }

                if (response == null) {
                    return;
                }
                if (response.get() == null) {
                    return;
                }

                Logger.t("http").i(response.get().toString());
                GameCenter gameCenter = response.get();

                // Only code 1 is treated as success; any other code shows the server's message as
                // a toast and leaves both lists as they were.
                if (gameCenter.getCode() == 1) {

                    gameList.clear();
                    bannerList.clear();


                    GameCenter.DataBean dataBean = gameCenter.getData();
                    if (dataBean != null) {
                        ArrayList<GameCenter.DataBean.GameListBean> tempList = dataBean.getGame_list();
                        // Each server group's first bean gets the group's class name and empty
                        // groups are skipped, flattening the groups into gameList; refreshGameList
                        // then clears these titles.
                        for (int i = 0; i < tempList.size(); i++) {
                            String class_type = tempList.get(i).getClass_type();

                            ArrayList<GameCenterListBean> list = tempList.get(i).getList();
                            if (list.size() > 0) {
                                list.get(0).setTitle(tempList.get(i).getClass_name());
                                gameList.addAll(list);
                            }

                        }

                        bannerList = dataBean.getBanner_list();
                    }

                    // Regrouping must come first so the states and titles are set before
                    // initBanner builds the adapter over gameList.
                    refreshGameList();
                    initBanner();

                    // A cache hit leaves the flag false so the network reply can still replace it.
                    if (!response.isFromCache()) {
                        networkDataReceived = true;
                    }


                    // The spinner is dismissed on a cache hit too, so cached games show while the
                    // network request is still running.
                    dismissLoadingProgress();


                } else {
                    MyToastUtil.getInstance().showToastOnCenter(gameCenter.getMsg());
                }
            }

            @Override
            public void onFailed(Exception error, int errorCode) {
                // Only the network load (1) tells of its failure; the cache load (0) fails whenever nothing is cached yet.
                if (i == 1) {
                    dismissLoadingProgress();
                    MyToastUtil.getInstance().showToastOnCenter(getString(R.string.net_is_abnormal));
                }
            }

            @Override
            public void onFinish() {

            }
        });


    }


    /**
     * Sends the notification id; only code 1 with status 1 clears the isHaveNewGame preference,
     * and any failure leaves it as it was.
     */
    private void markNotifyRead(GameNotifyBean notifyBean) {

        if (notifyBean == null)
            return;


        TalreraRequestParams params = new TalreraRequestParams(VersionConfig.GAMECENTER_REQUEST_NOTIFY_READ_URL);


        params.setCacheMode(TalreraCacheMode.DEFAULT);
        params.addHeader("username", App.myAccount.getUsername());
        params.addHeader("version", App.curVersion.replace("V", ""));
        params.addHeader("downfrom", App.downLoadUrl);
        params.addHeader("os", "android");

        params.add("notify_id", notifyBean.getNotify_id());


        TalreraHttp.createHttp().get(params, GameNotifyReadBean.class, new OnTalreraResponseListener<GameNotifyReadBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(TalreraResponse<GameNotifyReadBean> response) {


                if (response == null) {
                    return;
                }
                GameNotifyReadBean bean = response.get();
                if (bean == null) {
                    return;
                }

                if (bean.getCode() == 1) {
                    GameNotifyReadStatusBean data = bean.getData();
                    if (data != null && data.getStatus() == 1) {
                        Logger.e("消息红点已读处理成功--》》》");
                        PreferenceUtils.saveBooleanVal("isHaveNewGame", false);
                    }


                }

            }

            @Override
            public void onFailed(Exception e, int i) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends the game id and act code; the reply is parsed as GameNotifyReadBean and only logged,
     * and failures are ignored, so reporting never affects the screen.
     */
    final void reportGameClick(GameCenterListBean gameBean, int act) {
        if (gameBean == null) {
            return;
        }


        TalreraRequestParams params = new TalreraRequestParams(VersionConfig.GAMECENTER_REQUEST_NOTIFY_CLICK_COUNT_URL);

        params.setCacheMode(TalreraCacheMode.DEFAULT);
        params.addHeader("username", App.myAccount.getUsername());
        params.addHeader("version", App.curVersion.replace("V", ""));
        params.addHeader("downfrom", App.downLoadUrl);
        params.addHeader("os", "android");

        params.add("game_id", gameBean.getId());
        params.add("act", act);


        TalreraHttp.createHttp().get(params, GameNotifyReadBean.class, new OnTalreraResponseListener<GameNotifyReadBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(TalreraResponse<GameNotifyReadBean> response) {


                if (response == null) {
                    return;
                }
                GameNotifyReadBean bean = response.get();
                if (bean == null) {
                    return;
                }

                if (bean.getCode() == 1) {
                    GameNotifyReadStatusBean data = bean.getData();
                    if (data != null && data.getStatus() == 1) {
                        Logger.e("点击统计提交成功--》》》");
                    }


                }

            }

            @Override
            public void onFailed(Exception e, int i) {

            }

            @Override
            public void onFinish() {

            }
        });


    }

    /**
     * The base class handles other clicks first; the right title-bar button opens WebViewActivity
     * with a WebPageConfig passed as the config extra.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.button_nav_right) {


            WebPageConfig obj = new WebPageConfig();
            obj.setTitle(getString(R.string.label_jifen_choujiang));
            obj.setUrl(VersionConfig.JIFEN_CHOUJIANG_URL);
            Intent in = new Intent();
            in.setClass(this, WebViewActivity.class);
            in.putExtra("config", (Serializable) obj);
            startMyActivity(in);

        }
    }
}
