/*
 * Shows the details of one received gift, passed as the "gift" intent extra. onCreate registers a
 * receiver for GIFT_DETAIL_RESULT, binds the views, then broadcasts a detail request for the
 * gift's id and shows a progress bar. When the result arrives, showGift fills the image, title,
 * summary and the gift's item list from the detailed copy, and hides the items panel when there
 * are none. finish and onDestroy both remove the receiver.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.adapter.GiftItemAdapter;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.view.MyListView;

import net.dalrira.BroadcastActions;
import net.dalrira.GiftInfo;

import java.util.ArrayList;

public class ReceiveGiftDetailInfoActivity extends TitleBarActivity {
    private final String logTag = "ReceiveGiftDetailInfoActivity";

    private TextView titleText15;
    private TextView descText;
    private RelativeLayout itemsLayout;
    private MyListView itemListView;
    private NetworkedCacheableImageView giftImage;
    private ProgressBar progressBar;

    private IntentFilter filter = new IntentFilter();
    private GiftInfo gift = null;
    /**
     * Detailed copy from the result broadcast; while it is null, showGift hides the items panel.
     */
    GiftInfo detailGift = null;
    ArrayList items = new ArrayList();
    private GiftItemAdapter itemAdapter = null;
    private Bitmap bitmap = null;
    Handler handler = new Handler();

    private void initViews() {
        filter.addAction(BroadcastActions.GIFT_DETAIL_RESULT);
        registerReceiver(receiver, filter);
    }

    /**
     * Needs progressBar from registerActions, so it runs after it. With no gift extra, nothing is
     * requested.
     */
    private void applyConfig() {
        if (gift != null) {
            Intent service = new Intent(BroadcastActions.REQUEST_GIFT_DETAIL);
            service.putExtra("giftid", gift.getId());
            sendBroadcast(service);
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    private void registerActions() {
        setLeftImageMode(false);
        setAttachment(TitleBarMode.NON);
        setLeftHidden(true);

        setTitleRes(R.string.string_gift_detail);

        giftImage = (NetworkedCacheableImageView) findViewById(R.id.gift_desc_img);
        titleText15 = (TextView) findViewById(R.id.gift_desc_title);
        descText = (TextView) findViewById(R.id.gift_desc_item_txt);
        itemListView = (MyListView) findViewById(R.id.items);
        progressBar = (ProgressBar) findViewById(R.id.gift_progress_bar);
        itemsLayout = (RelativeLayout) findViewById(R.id.gift_glitter_container);
        itemListView.setOnItemClickListener(itemClickListener);
    }

    private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }
    };

    /**
     * Progress is hidden first. Without a detail result the description stays empty and the title
     * shows the gift's own name. With one, the items list is replaced and a new adapter bound,
     * with list focus turned off so rows do not take focus.
     */
    final void showGift() {

        progressBar.setVisibility(View.GONE);
        String description = "";
        if (gift != null) {
            if (!StringUtils.isEmpty(gift.getImageUrl())) {
                giftImage.loadImage(gift.getImageUrl(), false, 0, "ReceiveGiftDetailInfoActivity", false, true);
            }
            setTitleLabel(gift.getName());

            String senderText = gift.getName() + getString(R.string.string_sent_by_whom1)
                    + gift.getSender();

            if (detailGift != null) {
                String.format(getString(R.string.string_can_bethodefined_items),gift.getName(),detailGift.getOwner(),detailGift.getQuantity());
                description = detailGift.getSummary();
                items.clear();
                items.addAll(detailGift.getItems());
                itemAdapter = new GiftItemAdapter(
                        this, items);
                itemAdapter.setTag(logTag);
                itemListView.setFocusable(false);
                itemListView.setItemsCanFocus(false);
                itemListView.setAdapter(itemAdapter);
                itemAdapter.notifyDataSetChanged();
                // A special gift type adds the diamond icon to the title bar.
                if (detailGift.getSpecialType().equals(GiftInfo.TYPE_SPECIAL)) {
                    setTitleIcon(R.id.top_rank_icon_1, R.drawable.diamond_gift);
                }
                if(items.size() > 0){
                    itemsLayout.setVisibility(View.VISIBLE);
                }else{
                    itemsLayout.setVisibility(View.GONE);
                }
                // The detail title goes into the header text, while the title bar keeps the gift
                // name.
                titleText15.setText(detailGift.getTitle());
            }else{
                itemsLayout.setVisibility(View.GONE);
            }

        }
        descText.setText(description);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadcastActions.GIFT_DETAIL_RESULT)) {
                // The detailed gift comes in the "err_msg" extra; a missing extra leaves
                // detailGift null and showGift takes the no-details path.
                detailGift = (GiftInfo) intent.getSerializableExtra("err_msg");
                showGift();
            }

        }
    };

    @Override
    public void finish() {
        try {
            // Registering right before unregistering lets both finish and onDestroy run this pair,
            // and the receiver ends unregistered either way; exceptions are printed.
            registerReceiver(receiver, filter);
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
        App.unregisterActivity(ReceiveGiftDetailInfoActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(ReceiveGiftDetailInfoActivity.this, logTag);
        inflateCustomView(R.layout.gift_desc_list);
        gift = (GiftInfo) getIntent().getSerializableExtra("gift");
        // The receiver is registered before the request goes out so the result is caught, and
        // views are found before applyConfig shows the progress bar.
        initViews();
        registerActions();
        applyConfig();
    }

    @Override
    protected void onDestroy() {
        // Releases with true on destroy; onStop releases with false.
        App.getInstance(ReceiveGiftDetailInfoActivity.this).getBitmapCache()
                .release(true, logTag);

        try {
            registerReceiver(receiver, filter);
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance(ReceiveGiftDetailInfoActivity.this).getBitmapCache()
                .release(false, logTag);
    }
}
