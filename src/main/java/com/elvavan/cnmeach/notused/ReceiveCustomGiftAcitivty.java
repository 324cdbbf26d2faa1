/*
 * Shows the custom gifts received by the logged-in user in a list, loading them by broadcast
 * rather than by a direct call. On resume it registers giftReceiver, broadcasts a list request
 * carrying the user's jid, shows a loading indicator and queues a 10-second timeout on the
 * handler. When the list broadcast comes back, the receiver resets every list, fills allGifts,
 * copies it into freeGifts and rebuilds the adapter; gift and gold events fire a new request
 * instead. The receiver is unregistered in onPause, and the tag drawables loaded in onCreate are
 * recycled when the activity is destroyed.
 */
package com.elvavan.cnmeach.notused;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.module.gift.SettingGiftAdapter;

import java.util.ArrayList;

import net.dalrira.Gifts;

public class ReceiveCustomGiftAcitivty extends TitleBarActivity implements
        ALPopWindowUtils.NewPopWindowCallback {

    /**
     * The body is empty, so tapping a row does nothing here.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }
    };
    private ListView giftListView;
    /**
     * freeGifts is the list the adapter displays; goldGifts and useGifts are filled only by
     * classifyGift.
     */
    private ArrayList<Gifts> freeGifts;
    private ArrayList<Gifts> goldGifts;
    /**
     * Holds the most recently received gift list; it decides whether the empty panel is shown.
     */
    private ArrayList<Gifts> allGifts;
    private ArrayList<Gifts> useGifts;
    /**
     * Set to true once and never reset, so message 0 shows the progress indicator at most once per
     * activity instance.
     */
    private boolean loadingShown = false;
    private SettingGiftAdapter adapter;
    private ImageButton backButton;
    private BitmapDrawable emptyDrawable;
    private BitmapDrawable freeTagDrawable;
    private BitmapDrawable goldTagDrawable;
    private BitmapDrawable useTagDrawable;
    private BitmapDrawable iconDrawable;
    /**
     * Message codes: 0 shows loading, 1 means the list arrived (hide and drop the pending
     * timeout), 2 is the 10-second timeout that only hides loading.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!loadingShown) {
                        loadingShown = true;
                        showLoadingProgress();
                    }
                    break;
                case 1:
                    hideLoading();
                    // Removing message 2 keeps the queued timeout from firing again after the list
                    // has already been shown.
                    cancelPendingMessages();
                    break;
                case 2:
                    hideLoading();
                    break;
            }
        }

    };

    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action
                        .equals(Events.NOTIFY_UI_GET_CUSTOM_GIFT_LIST)) {
                    // Clears all four lists first, so a null or empty extra leaves allGifts empty
                    // and the empty panel appears.
                    clearGiftLists();
                    ArrayList<Gifts> list = (ArrayList<Gifts>) intent
                            .getSerializableExtra("list");

                    if (list != null && list.size() > 0) {
                        allGifts.clear();
                        allGifts.addAll(list);
                        // allGifts already holds its own copies of the references through addAll,
                        // so emptying the received list does not affect it.
                        list.clear();
                    }
                    loadFreeGifts();
                    // Message 1 hides the progress indicator and cancels the 10-second timeout
                    // queued in onResume.
                    handler.sendEmptyMessage(1);
                } else if (action
                        .equals(Events.NOTIFY_UI_USER_GIVE_GIFTS)) {
                    Gifts gift = (Gifts) intent.getSerializableExtra("gift");
                    // Only gifts that report isCustomGift cause a refetch; other given gifts just
                    // refresh the adapter below.
                    if (gift != null && gift.isCustomGift()) {
                        requestGiftList();
                    }
                } else if (action
                        .equals(Events.NOTIFY_UI_GET_SYSTEM_GIVE_GOLD)) {
                    requestGiftList();
                } else if (action
                        .equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS)) {
                    String path = intent.getStringExtra("path");
                    String fileid = intent.getStringExtra("fileid");
                    if (fileid != null && path != null) {
                        UpdateListImagePath(path, fileid);
                    }
                }
                // Runs for every non-null action, matched or not, so each broadcast rebuilds or
                // hides the list.
                updateAdapter();
            }
        }
    };
    private android.view.View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Rebuilds the typed lists from allGifts, keeping only gifts whose file id equals fileid; each
     * kept gift goes through classifyGift, which also copies its stored image path. fileid must
     * not be null because equals is called on it.
     */
    public void UpdateListImagePath(String path, String fileid) {
        if (allGifts != null && allGifts.size() > 0) {
            freeGifts.clear();
            goldGifts.clear();
            useGifts.clear();
            for (Gifts gift : allGifts) {
                if (fileid.equals(gift.getFileId())) {
                    classifyGift(gift);
                }
            }
            updateAdapter();
        }
    }

    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();

        // Recycles the five drawables created in loadBitmapDrawable; they are handed to every
        // adapter built in updateAdapter.
        RecycleBitmapUtils.recycleBitmap(emptyDrawable);
        RecycleBitmapUtils.recycleBitmap(freeTagDrawable);
        RecycleBitmapUtils.recycleBitmap(goldTagDrawable);
        RecycleBitmapUtils.recycleBitmap(useTagDrawable);
        RecycleBitmapUtils.recycleBitmap(iconDrawable);

    }

    @Override
    public void finish() {
        super.finish();
        // Trims with true here and in onDestroy, but with false in onStop, when the activity may
        // still come back.
        App.getApplication(this).getBitmapCache().trimMemory(true,
                "ReceiveCustomGiftAcitivty");
        // Emptying the lists and dropping messages 1 and 2 stops a late list reply or timeout from
        // updating a closing screen.
        clearGiftLists();
        cancelPendingMessages();
    }

    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();
        emptyDrawable = BitmapUtil.createBitmapDrawable(R.drawable.empty_info);
        freeTagDrawable = BitmapUtil
                .createBitmapDrawable(R.drawable.free_tag);
        goldTagDrawable = BitmapUtil
                .createBitmapDrawable(R.drawable.gold_tag);
        useTagDrawable = BitmapUtil
                .createBitmapDrawable(R.drawable.custom_gift_tag);
        iconDrawable = BitmapUtil
                .createBitmapDrawable(R.drawable.custom_gift_icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);
        App.registerActivity(this, "ReceiveCustomGiftAcitivty");
        // The content view must be set before initView looks up its views, and the drawables must
        // exist before any adapter is built.
        setTitleBarActivityContentView(R.layout.activity_gift_setting);
        loadBitmapDrawable();
        initView();
        // The lists are created here, before onResume registers the receiver that fills them.
        initData();
    }

    private void initData() {
        allGifts = new ArrayList<Gifts>();
        freeGifts = new ArrayList<Gifts>();
        goldGifts = new ArrayList<Gifts>();
        useGifts = new ArrayList<Gifts>();
    }

    private void initView() {
        leftUseImageButton(false);
        setCenterTextViewMessage(R.string.receive_custom_gift);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        giftListView = (ListView) this.findViewById(R.id.mylistview1);
        backButton.setOnClickListener(finishClickListener);
        giftListView.setOnItemClickListener(itemClickListener);
        setupView(findViewById(R.id.activity_give_custom_gift));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyBitmapDrawable();
        // Clears the adapter and drops the reference so onPopWindowClosed no longer touches it.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        App.getApplication(this).getBitmapCache().trimMemory(true,
                "ReceiveCustomGiftAcitivty");
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
        try {
            // Paired with registerGiftReceiver in onResume; the catch covers the exception Android
            // throws when the receiver is not registered.
            unregisterReceiver(giftReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies all received gifts into the displayed list without filtering by type; when allGifts
     * is empty, freeGifts keeps whatever it already holds.
     */
    private void loadFreeGifts() {
        if (allGifts != null && allGifts.size() > 0) {
            freeGifts.clear();
            freeGifts.addAll(allGifts);
        }
        updateAdapter();

    }

    /**
     * Builds a fresh adapter each time freeGifts is non-empty instead of notifying the old one.
     * Example: three gifts give a visible list and a hidden empty panel; zero gifts hide the list
     * and show ll_friendempty.
     */
    private void updateAdapter() {
        if (freeGifts.size() > 0) {
            adapter = new SettingGiftAdapter(freeGifts,
                    this, this);
            adapter.setBitmapDrawable(emptyDrawable,
                    freeTagDrawable, goldTagDrawable,
                    useTagDrawable, iconDrawable);
            adapter.setRecyleTag("ReceiveCustomGiftAcitivty");
            adapter.setForCustom(true);
            giftListView.setAdapter(adapter);
            setAbsListViewOnScrollListener(giftListView);
            giftListView.setVisibility(View.VISIBLE);
        } else {
            giftListView.setVisibility(View.GONE);
        }

        // The empty panel depends on allGifts, not freeGifts, so it follows the received list even
        // when the displayed list is filtered.
        if (allGifts.size() == 0) {
            findViewById(R.id.ll_friendempty).setVisibility(View.VISIBLE);
            String value = ALIapJumpUtils.getHrefTag("app://pointstore", getString(R.string.ga_points));
            String hintStr = String.format(getString(R.string.recive_custom_gift_tip),value);
        } else {
            findViewById(R.id.ll_friendempty).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Rebinds the content view before super.onResume on every return to the screen.
        setupView(findViewById(R.id.activity_give_custom_gift));
        super.onResume();
        registerGiftReceiver();
        // Loading is shown only when the request was actually broadcast; the timeout is 10 * 1000
        // = 10000 ms.
        if (requestGiftList()) {
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessageDelayed(2, 10 * 1000);
        }
    }

    private void hideLoading() {
        dismissLoadingProgress();
    }

    private void registerGiftReceiver() {
        // Covers three of the actions handled in giftReceiver.
        IntentFilter intent = new IntentFilter();
        intent.addAction(Events.NOTIFY_UI_GET_CUSTOM_GIFT_LIST);
        intent.addAction(Events.NOTIFY_UI_USER_GIVE_GIFTS);
        intent.addAction(Events.NOTIFY_UI_GET_SYSTEM_GIVE_GOLD);
        registerReceiver(giftReceiver, intent);

    }

    /**
     * Refreshes the shared App.isNetWorkAviable flag as a side effect. It returns true once the
     * request broadcast has gone out; with no network it shows a centered toast and returns false.
     */
    private boolean requestGiftList() {
        App.isNetWorkAviable = AppUtils.isNetworkConnected();
        if (App.isNetWorkAviable) {
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_CUSTOM_GIFT_LIST);
            intent.putExtra("jid", App.myVcard.getJid());
            sendBroadcast(intent);
            return true;
        } else {
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.network_failure));
            return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getApplication(this).getBitmapCache().trimMemory(false,
                "ReceiveCustomGiftAcitivty");
    }

    @Override
    public void onPopWindowClosed() {
        // Redraws the existing rows after a popup closes; this does nothing before the first
        // adapter is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void cancelPendingMessages() {
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    private void classifyGift(Gifts gift) {
        Intent intent = new Intent();
        intent.setAction(Events.ACTION_REQUEST_DOWNLOAD_GIFT_PICTURE);

        // The database is queried twice for the same id; a stored record supplies the image path
        // that replaces the gift's own.
        if (App.dbUtil.loadCurGiftById(gift.getId()) != null) {
            gift.setImagePath((App.dbUtil.loadCurGiftById(gift.getId()))
                    .getImagePath());
        }
        // Types are matched exactly against "free", "gold" and "use", so a gift lands in at most
        // one list, and other types are dropped.
        if (gift.getType().equals("free")) {
            freeGifts.add(gift);
        }
        if (gift.getType().equals("gold")) {
            goldGifts.add(gift);
        }
        if (gift.getType().equals("use")) {
            useGifts.add(gift);
        }
    }

    /**
     * Each list is null-checked because the lists exist only after initData, while finish may run
     * earlier.
     */
    private void clearGiftLists() {
        if (freeGifts != null) {
            freeGifts.clear();
        }
        if (goldGifts != null) {
            goldGifts.clear();
        }
        if (useGifts != null) {
            useGifts.clear();
        }
        if (allGifts != null) {
            allGifts.clear();
        }
    }

}
