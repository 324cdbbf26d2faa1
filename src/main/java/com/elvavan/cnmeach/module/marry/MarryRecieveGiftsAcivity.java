/*
 * Lists the gifts tied to a marriage, identified by the "jid" and "marryId" intent extras.
 * onCreate registers a broadcast receiver and loads five shared drawables before building the
 * adapter that uses them. It then broadcasts a request for the gift list and shows a loading
 * indicator. The reply arrives as a success event that refills the shared gifts list in place.
 * Other broadcasts update an open gift popup's description and refresh the list. Images are
 * trimmed from the bitmap cache by the recycle tag on stop and destroy, and the drawables are
 * recycled on destroy.
 */
package com.elvavan.cnmeach.module.marry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.adapter.RecieveGiftsAdapter;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALNewBieGuideManager;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.image.ImageParam;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;

import java.util.ArrayList;

import net.dalrira.Gifts;

public class MarryRecieveGiftsAcivity extends TitleBarActivity implements ALPopWindowUtils.NewPopWindowCallback {
    private ListView giftListView;
    private BitmapDrawable giftBgDrawable;
    private BitmapDrawable giftIconDrawable;
    private BitmapDrawable giftBorderDrawable;
    private BitmapDrawable giftShadowDrawable;
    private BitmapDrawable giftLightDrawable;
    /**
     * One tag serves activity registration, the adapter's image group and both cache trims, so
     * these must stay in step.
     */
    private String recycleTag = "RecieveGiftsAcivity";
    /**
     * The adapter holds this same list instance. Updates clear and refill it rather than replacing
     * it, so the adapter sees the new rows.
     */
    private ArrayList<Gifts> gifts = new ArrayList<Gifts>();
    private RecieveGiftsAdapter adapter = null;
    private ImageParam imageParam = null;
    /**
     * Set when no jid extra was passed. It only suppresses the newbie gift tip; the null jid is
     * still handed to the adapter and the request.
     */
    private boolean isJidMissing = false;
    private String jid = "";
    private String marryId = "";

    private void initView() {
        giftListView = (ListView) findViewById(R.id.giftListView);
        adapter = new RecieveGiftsAdapter(this, gifts, this);
        // The drawables must already be created by loadBitmapDrawable, or the adapter would
        // receive nulls.
        adapter.setBitmapDrawable(giftBgDrawable, giftIconDrawable, giftBorderDrawable, giftShadowDrawable, giftLightDrawable);
        adapter.setRecyleTag(recycleTag);
        adapter.setJid(jid);
        adapter.setImageWorkerParams(imageParam);
        adapter.setReSendRequest(false);
        giftListView.setAdapter(adapter);
        setAbsListViewOnScrollListener(giftListView);

        goneView(R.id.tips);
    }

    @Override
    public void iwCallback(ImageWorkerParams params) {

    }

    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();
        // The five gift drawables are recycled after the parent's own cleanup. This runs from
        // onDestroy after the adapter is done with them.
        RecycleBitmapUtils.recycleBitmap(giftBgDrawable);
        RecycleBitmapUtils.recycleBitmap(giftIconDrawable);
        RecycleBitmapUtils.recycleBitmap(giftBorderDrawable);
        RecycleBitmapUtils.recycleBitmap(giftShadowDrawable);
        RecycleBitmapUtils.recycleBitmap(giftLightDrawable);
    }

    @Override
    public void finish() {
        try {
            // The receiver is unregistered in finish() and again in onDestroy(). unregisterReceiver
            // throws if the receiver is not registered, e.g. on a second finish(), hence the
            // catch.
            unregisterReceiver(giftReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();
        giftBgDrawable = BitmapUtil.createBitmapDrawable(R.drawable.graph_info_bg);
        giftIconDrawable = BitmapUtil.createBitmapDrawable(R.drawable.graph_gift_bg);
        giftBorderDrawable = BitmapUtil.createBitmapDrawable(R.drawable.gift_pop_window_border);
        giftShadowDrawable = BitmapUtil.createBitmapDrawable(R.drawable.shadow);
        giftLightDrawable = BitmapUtil.createBitmapDrawable(R.drawable.light);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);
        leftUseImageButton(false);
        setCenterTextViewMessage(R.string.renzheng_info_touming0);
        App.registerActivity(this, recycleTag);
        setTitleBarActivityContentView(R.layout.marry_receive_gift_list);
        // Subscribes to four actions: list result, picture download success and failure, and
        // received-gift detail.
        IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_GET_USER_GIFTS_LIST);
        filter.addAction(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_FAIL);
        filter.addAction(Events.NOTIFY_UI_GET_RECEVIE_GIFT_DETAIL_INFO);
        registerReceiver(giftReceiver, filter);

        jid = getIntent().getStringExtra("jid");

        if(jid == null) {
            isJidMissing = true;
        }

        marryId = getIntent().getStringExtra("marryId");

        loadBitmapDrawable();
        initView();

        // The request goes out only when sending is enabled. Otherwise no loading indicator is
        // shown and the list stays empty.
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_MARRY_GIFT_LIST);
            intent.putExtra("jid", jid);
            intent.putExtra("marryId", marryId);
            sendBroadcast(intent);
            showLoadingProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // This is the second unregister attempt after finish(). It throws when already
            // unregistered, and the exception is swallowed.
            unregisterReceiver(giftReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyBitmapDrawable();
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        // onDestroy trims with true and onStop with false, both scoped to this screen's tag.
        App.getApplication(this).getBitmapCache().trimMemory(true, recycleTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getApplication(this).getBitmapCache().trimMemory(false, recycleTag);
    }

    @Override
    public void onPopWindowClosed() {

    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // The click position is used directly as an index into gifts, which mirrors the
            // adapter's rows.
            Gifts gift = gifts.get(pos);
            ShowGiftPopWindowsUtil.getInstance().showGift(MarryRecieveGiftsAcivity.this, giftListView, gift, recycleTag,
                    MarryRecieveGiftsAcivity.this);
        }

    };

    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The list-result, download-success and download-fail branches change no state
                // here. Every received action still ends in a list refresh below.
                if (action.equals(Events.NOTIFY_UI_GET_USER_GIFTS_LIST)) {
                } else if (action.equals(Events.NOTIFY_UI_GET_RECEVIE_GIFT_DETAIL_INFO)) {
                    Gifts gift = (Gifts) intent.getSerializableExtra("gift");
                    if (gift != null) {
                        // The description goes into a static text view exposed by the gift popup.
                        // It is skipped when that view is not set.
                        TextView text = GiftPopWindow.new_receiver_data;
                        if (text != null) {
                            text.setText(gift.getDesc());
                        }
                    }
                } else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS)) {
                    String path = intent.getStringExtra("path");
                    String fileid = intent.getStringExtra("fileid");
                } else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_FAIL)) {
                }
                // This runs for every action handled by the receiver, not only the detail branch.
                adapter.notifyDataSetChanged();
            }
        }

    };

    /**
     * Handles the list result: the loading indicator is always dismissed, but an empty result
     * leaves the current gifts untouched.
     */
    public void onEventMainThread(EventType.GetRecieveGiftsSuccessEvent event) {
        dismissLoadingProgress();
        ArrayList<Gifts> list = new ArrayList<Gifts>();
        list = event.list;
        if (list.size() > 0) {
            // An inherited flag marking that data has arrived.
            isDataReceive = true;
            gifts.clear();
            gifts.addAll(list);
            adapter.notifyDataSetChanged();

            if(!isJidMissing) {
                // The newbie gift tip is shown only when a jid was supplied.
                ALNewBieGuideManager.getManager().showGiftTip(this, gifts);
            }
        }
    }
}
