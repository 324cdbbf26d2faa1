/*
 * Lists the gifts the signed-in user received, fetched by broadcast and shown through one adapter
 * built over freeGifts. onResume registers the receiver and, when logged in, sends the request and
 * starts a handler cycle in which message 2 queues itself again every refreshDelay ms and hides
 * progress each time; onPause unregisters the receiver. A type 0 result replaces allGifts, copies
 * it into freeGifts and rebuilds the adapter, while filterGifts can instead regroup allGifts into
 * free, gold and use lists by image URL. Tapping a free row opens its detail screen, and finish
 * and onDestroy release bitmaps, lists and pending messages.
 */
package com.elvavan.cnmeach.newpack.activity;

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
import com.elvavan.cnmeach.adapter.ReceivedGiftAdapter;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.newpack.util.listener.HonorDataListener;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.BroadcastActions;
import net.dalrira.GiftInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReceiveCustomGiftAcitivty extends TitleBarActivity implements
        HonorDataListener {

    private ImageButton backButton;
    private ListView giftList;
    private ReceivedGiftAdapter adapter;

    private BitmapDrawable freeIcon;
    private BitmapDrawable goldIcon;
    private BitmapDrawable useIcon;

    private BitmapDrawable freeBadge;
    private BitmapDrawable goldBadge;

    /**
     * Full result list that refreshes and filters read from. Set in applyConfig and afterwards
     * replaced only by a non-empty result, so it is never null after onCreate.
     */
    ArrayList allGifts;
    private ArrayList freeGifts;
    ArrayList goldGifts;
    ArrayList useGifts;

    /**
     * Matches the "type" extra of a gifts result; only type 0 fills the list.
     */
    private final int TYPE_FREE = 0;
    private final int TYPE_GOLD = 1;
    private final int TYPE_USE = 2;

    /**
     * Interval in ms (10 s) of the self-repeating message 2.
     */
    private final long refreshDelay = 10000;

    boolean loaded = false;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 stops the cycle; message 2 clears any queued 1 or 2 and then queues itself
            // again, so at most one tick is pending.
            switch (msg.what) {

                case 1:
                    hideProgress();
                    removePendingMessages();
                    break;
                case 2:
                    hideProgress();
                    removePendingMessages();
                    ReceiveCustomGiftAcitivty.this.handler.sendEmptyMessageDelayed(2, refreshDelay);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fills the icon URL from the locally stored copy of the gift when one exists, then files the
     * gift by category; a category other than free, gold or use joins no list.
     */
    private void sortGift(GiftInfo gift) {
        Intent getGiftIntent = new Intent();
        getGiftIntent.setAction(BroadcastActions.GET_GIFT);
        if (App.dbHelper.getGift(gift.getId()) != null) {
            gift.setIconUrl(App.dbHelper.getGift(gift.getId()).getIconUrl());
        }
        if (gift.getCategory().equals("free")) {
            freeGifts.add(gift);
        }
        if (gift.getCategory().equals("gold")) {
            goldGifts.add(gift);
        }
        if (gift.getCategory().equals("use")) {
            useGifts.add(gift);
        }
    }

    private void initViews() {
        setLeftImageMode(false);
        setTitleRes(R.string.received_gift);
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        giftList = (ListView) findViewById(R.id.gift_list);
        backButton.setOnClickListener(backClickListener);
        giftList.setOnItemClickListener(itemClickListener);
        bindView(findViewById(R.id.gift_list_layout));
    }

    /**
     * Must run before any receiver callback or filter, since they all assume these lists exist;
     * onCreate calls it and the receiver is only registered later in onResume.
     */
    private void applyConfig() {
        allGifts = new ArrayList();
        freeGifts = new ArrayList();
        goldGifts = new ArrayList();
        useGifts = new ArrayList();
    }

    /**
     * Returns true only when a request was sent, and that is what starts the timer in onResume;
     * signed out, it shows a failure toast and starts nothing.
     */
    final boolean registerActions() {
        boolean result = false;
        if (App.loggedIn) {
            Intent service = new Intent(BroadcastActions.REQUEST_RECEIVED_GIFTS);
            service.putExtra("jid", App.myUser.getJid());
            sendBroadcast(service);
            result = true;
        } else {
            ToastManager.getInstance().show(getString(R.string.string_refresh_failed));
        }
        return result;
    }

    /**
     * Drops both queued kinds, which ends the message-2 cycle.
     */
    final void removePendingMessages() {
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    final void hideProgress() {
        hideLoading();
    }

    private void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.RECEIVED_GIFTS_RESULT);
        filter.addAction(BroadcastActions.GIFT_STATE_CHANGED);
        filter.addAction(BroadcastActions.HONOR_DATA_RESULT);
        registerReceiver(giftReceiver, filter);
    }

    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadcastActions.RECEIVED_GIFTS_RESULT)) {
                // A missing type reads as -1 and so never matches TYPE_FREE.
                int type = intent.getIntExtra("type", -1);
                ArrayList gifts = (ArrayList) intent
                        .getSerializableExtra("gifts");

                // freeGifts is emptied and the adapter notified before the type check, so a result
                // of another type, or an empty one, leaves the shown list empty.
                freeGifts.clear();
                notifyAdapterChanged();
                if (type == TYPE_FREE) {
                    if (gifts != null && gifts.size() > 0) {
                        // allGifts now refers to the list carried by the intent rather than a
                        // copy.
                        allGifts = (gifts);
                        refreshGifts();
                    }
                }
            }
        }

    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    private android.widget.AdapterView.OnItemClickListener goldClickListener = new android.widget.AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            List<GiftInfo> gifts = goldGifts;
            if (gifts != null && gifts.size() > position) {
                GiftInfo gift = gifts.get(position);
                Intent intent = new Intent(ReceiveCustomGiftAcitivty.this,
                        GiftDescActivity.class);
                intent.putExtra("gift", gift);
                ReceiveCustomGiftAcitivty.this
                        .startActivity(intent);
            }
        }
    };

    /**
     * Copies allGifts into freeGifts only when it has entries; otherwise freeGifts keeps what it
     * had.
     */
    final void refreshGifts() {
        if (allGifts != null && allGifts.size() > 0) {
            freeGifts.clear();
            freeGifts.addAll(allGifts);
        }
        updateGiftList();
    }

    /**
     * Builds a fresh adapter over freeGifts with the loaded drawables each time, and hides the
     * list when it is empty. The no-gifts message shows only when allGifts itself is empty, so a
     * filter that matches nothing hides the list without showing the message.
     */
    final void updateGiftList() {
        if (freeGifts.size() > 0) {
            adapter = new ReceivedGiftAdapter(freeGifts,
                    this, this);
            adapter.setDrawables(freeIcon, goldIcon, useIcon, freeBadge,
                    goldBadge);
            adapter.setTag("ReceiveCustomGiftAcitivty");
            adapter.setReceivedMode(true);
            giftList.setAdapter(adapter);
            bindView(giftList);
            giftList.setVisibility(View.VISIBLE);
        } else {
            giftList.setVisibility(View.GONE);
        }
        if (allGifts.size() == 0) {
            findViewById(R.id.gift_list_layout_message).setVisibility(View.VISIBLE);
            String uri = "app://pointstore";
            String linkedText = getString(R.string.string_jump_link_point_store);
            String link = ALIapJumpUtils.wrapLink(uri, linkedText);
            String info = String.format(getString(R.string.string_no_gifts), link);
        } else {
            findViewById(R.id.gift_list_layout_message).setVisibility(View.GONE);
        }
    }

    /**
     * The null checks let this run even if applyConfig never ran.
     */
    final void clearGifts() {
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

    android.widget.AdapterView.OnItemClickListener useClickListener = new android.widget.AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            List<GiftInfo> gifts = useGifts;
            if (gifts != null && gifts.size() > position) {
                GiftInfo gift = gifts.get(position);

                if (gift == null) {
                    ToastManager.getInstance().show(
                            getString(R.string.string_no_further_details));
                    return;
                }
                if (gift.getCategory().equals("use")) {
                    Intent intent = new Intent(ReceiveCustomGiftAcitivty.this, ReceiveSpecialGiftDetailActivity.class);
                intent.putExtra("gift", gift);
                ReceiveCustomGiftAcitivty.this.startActivity(intent);
                }
            }
        }
    };

    private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Reads freeGifts, the list the adapter was built on, and ignores positions past its
            // end. Only free-category rows open the detail screen.
            List<GiftInfo> gifts = freeGifts;
            if (gifts != null && gifts.size() > position) {
                GiftInfo gift = gifts.get(position);

                if (gift == null) {
                    ToastManager.getInstance().show(
                            getString(R.string.string_no_further_details));
                    return;
                }
                if (gift.getCategory().equals("free")) {
                    Intent intent = new Intent(ReceiveCustomGiftAcitivty.this,
                            ReceiveGiftDetailInfoActivity.class);
                    intent.putExtra("gift", gift);
                    ReceiveCustomGiftAcitivty.this
                            .startActivity(intent);
                }
            }
        }
    };

    @Override
    public void loadDrawables() {
        super.loadDrawables();
        freeIcon = DrawableUtil.loadDrawable(R.drawable.gift_icon_free);
        goldIcon = DrawableUtil.loadDrawable(R.drawable.gift_icon_buy);
        useIcon = DrawableUtil.loadDrawable(R.drawable.gift_handpick);
        freeBadge = DrawableUtil.loadDrawable(R.drawable.mall_ticket_bg);
        goldBadge = DrawableUtil.loadDrawable(R.drawable.gift_ticket_bg);
    }

    @Override
    public void recycleDrawables() {
        super.recycleDrawables();
        BitmapRecycler.recycle(freeIcon);
        BitmapRecycler.recycle(goldIcon);
        BitmapRecycler.recycle(useIcon);
        BitmapRecycler.recycle(freeBadge);
        BitmapRecycler.recycle(goldBadge);
    }

    /**
     * Rebuilds all three category lists from allGifts, keeping gifts whose image URL equals
     * giftName, then redraws from freeGifts. Does nothing when allGifts is empty, so the lists
     * keep their old contents.
     */
    public void filterGifts(String giftid, String giftName) {
        if (allGifts != null && allGifts.size() > 0) {
            freeGifts.clear();
            goldGifts.clear();
            useGifts.clear();
            Iterator itr = (Iterator) allGifts.iterator();
            while (itr.hasNext()) {
                GiftInfo gift = (GiftInfo) itr.next();
                if (giftName.equals(gift.getImageUrl())) {
                    sortGift(gift);
                }
            }
            updateGiftList();
        }
    }

    @Override
    public void finish() {
        // Clearing also empties allGifts, which may be the list from the last result intent, and
        // removing messages stops the refresh cycle.
        super.finish();
        App.getInstance(this).getBitmapCache().release(true, "ReceiveCustomGiftAcitivty");
        clearGifts();
        removePendingMessages();
    }

    @Override
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAttachment(TitleBarMode.NON);
        setLeftHidden(true);
        App.registerActivity(this, "ReceiveCustomGiftAcitivty");
        inflateCustomView(R.layout.receive_gift_list);
        // Drawables and views are set up before applyConfig; the request itself waits for
        // onResume.
        loadDrawables();
        initViews();
        applyConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Messages are dropped before the drawables are recycled and the adapter released.
        removePendingMessages();

        recycleDrawables();
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        App.getInstance(this).getBitmapCache().release(true, "ReceiveCustomGiftAcitivty");
    }

    @Override
    protected void onPause() {
        super.onPause();

        hideProgress();
        try {
            // Any exception from unregistering is printed and the pause goes on.
            unregisterReceiver(giftReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        bindView(findViewById(R.id.gift_list_layout));
        super.onResume();
        registerGiftReceiver();
        // Only a successful request starts the 10 s message-2 cycle.
        if (registerActions()) {
            handler.sendEmptyMessage(0);
            this.handler.sendEmptyMessageDelayed(2, refreshDelay);
        }
    }

    @Override
    protected void onStop() {

        super.onStop();

        // Releases with false on stop; finish and onDestroy release with true.
        App.getInstance(ReceiveCustomGiftAcitivty.this).getBitmapCache().release(false, "ReceiveCustomGiftAcitivty");
    }

}
