/*
 * Binds a list of FlowerInfo bundles to rows that show the flower count and a price or free label,
 * and turns a button click into a send request. For each row, getView copies the bundle and the
 * adapter's receiver jid, message id, org id and nick into a new PlazaSendFlowerInfo, and stores
 * it as the button's tag, so each click works on its own row's data. A free send on the first row
 * is broadcast with Events.ACTION_REQUEST_PLAZA_SEND_FLOWER right away. Every other click opens a
 * two-button confirmation dialog whose left key broadcasts the same request. Before either
 * broadcast, the shared BuyLuckPopWindow.loading view is made visible.
 */
package com.elvavan.cnmeach.module.kgehome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.gift.BuyLuckPopWindow;

import java.util.ArrayList;

import net.dalrira.FlowerInfo;
import net.dalrira.PlazaSendFlowerInfo;

/**
 * Lists flower bundles. The first row's button sends at once while it still has free sends, and
 * otherwise asks for confirmation with the price.
 */
public class OrgSendFlowerAdapter extends BaseAdapter {
    private static final String TAG = "OrgSendFlowerAdapter";
    private Context context;
    private ArrayList<FlowerInfo> flowers;

    private String jid;

    private String msgId;
    private String nick;
    private String orgId;
    /**
     * initData replaces this on every getView call, so it only holds the row bound last. Clicks
     * read the copy stored in the button's tag instead.
     */
    private PlazaSendFlowerInfo senderInfo;
    private ProgressBar progressBar;
    private AlertDialogCreator mDialogCreator;
    /**
     * Time in milliseconds of the last free send. It starts at 0, so the first free click passes
     * the 2000 ms gap check.
     */
    private long lastClick = 0;

    public OrgSendFlowerAdapter(Context context, ArrayList<FlowerInfo> flowers, String jid, String msgId, String orgId, String nick) {
        this.context = context;
        this.flowers = flowers;
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        this.jid = jid;
        this.msgId = msgId;
        this.orgId = orgId;
        this.nick = nick;
    }

    /**
     * Builds a new PlazaSendFlowerInfo into senderInfo, joining one bundle's counts and prices
     * with the values given to the constructor. getView must call this before it reads senderInfo.
     */
    private void initData(FlowerInfo data) {
        senderInfo = new PlazaSendFlowerInfo();
        // secondsLeft holds the free count string parsed by NumericUtils.parseInt, with 0 passed
        // as the default.
        int secondsLeft = NumericUtils.parseInt(data.getFreeCount(), 0);
        senderInfo.setMsgId(msgId);
        senderInfo.setReceiver(jid);
        senderInfo.setOrgId(orgId);
        senderInfo.setSendflowers(data.getFlowers());// 送花数量
        senderInfo.setFreeCount(secondsLeft);// 剩余免费送花次数
        senderInfo.setJindou(data.getJindou());
        senderInfo.setGold(data.getGold());
        senderInfo.setReceiverNick(nick);
    }

    /**
     * The request reaches whatever receiver listens for this action. The info travels as a
     * Serializable under "sendInfo" inside a Bundle stored as extra "data", so a receiver must
     * read both keys.
     */
    private void sendFlower(PlazaSendFlowerInfo sendInfo) {
        Intent intent = new Intent(Events.ACTION_REQUEST_PLAZA_SEND_FLOWER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sendInfo", sendInfo);
        intent.putExtra("data", bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Builds a fresh dialog on the activity ActivityManager reports as current, replacing any
     * earlier mDialogCreator. The context parameter is only used to look up strings.
     */
    private void showConfirmSendFlowerDialog(final PlazaSendFlowerInfo sendInfo, Context context) {
        mDialogCreator = null;
        mDialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(ActivityManager.getActivityManager().getCurrentActivity(), false);
        String content = "";
        // Jindou is checked before gold. When both are empty or zero, the message stays an empty
        // string.
        if (!TextUtils.isEmpty(sendInfo.getJindou()) && NumericUtils.parseInt(sendInfo.getJindou(), 0) != 0) {
            content = String.format(context.getResources().getString(2131627505), sendInfo.getJindou(), sendInfo.getSendflowers(), sendInfo.getReceiverNick());
        } else if (!TextUtils.isEmpty(sendInfo.getGold()) && NumericUtils.parseInt(sendInfo.getGold(), 0) != 0) {
            content = String.format(context.getResources().getString(2131627504), sendInfo.getGold(), sendInfo.getSendflowers(), sendInfo.getReceiverNick());
        }
        mDialogCreator.setMessage(content);
        mDialogCreator.setTitle(context.getString(2131627764));
        // This method gives a send action only to the left key.
        mDialogCreator.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                // The loading view is shown only when the request goes out, which needs a
                // connection.
                App.isNetWorkAviable = AppUtils.isNetworkConnected();
                if (App.isNetWorkAviable) {
                    BuyLuckPopWindow.loading.setVisibility(View.VISIBLE);
                    sendFlower(sendInfo);
                }
            }
        });

        mDialogCreator.showDialog();
    }

    @Override
    public int getCount() {
        return this.flowers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.flowers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // Recycles convertView together with its ViewHolder, so the four child views are looked up
        // only once per inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, 2131428148, null);
            viewHolder.iv_money_type = (ImageView) view.findViewById(R.id.iv_money_type);
            viewHolder.tv_send_flower_button = (TextView) view.findViewById(R.id.tv_send_flower_button);
            viewHolder.tv_send_flower_coin = (TextView) view.findViewById(R.id.tv_send_flower_coin);
            viewHolder.tv_send_flower_count = (TextView) view.findViewById(R.id.tv_send_flower_count);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        final FlowerInfo data = flowers.get(position);
        viewHolder.tv_send_flower_count.setText("X" + data.getFlowers());
        final int secondsLeft = NumericUtils.parseInt(data.getFreeCount(), 0);
        // Only the first row gets the free label. A later row with free sends keeps its price
        // label, and its click asks for confirmation like any priced row.
        if (position == 0 && secondsLeft > 0) {
            viewHolder.tv_send_flower_coin.setText(context.getString(2131625096));
            viewHolder.iv_money_type.setBackgroundResource(2131235938);
        } else if (!TextUtils.isEmpty(data.getJindou()) && NumericUtils.parseInt(data.getJindou(), 0) != 0) {// 金豆数量不为0的时候
            viewHolder.tv_send_flower_coin.setText(data.getJindou());
            viewHolder.iv_money_type.setBackgroundResource(2131235938);
        } else if (!TextUtils.isEmpty(data.getGold()) && NumericUtils.parseInt(data.getGold(), 0) != 0) {
            viewHolder.tv_send_flower_coin.setText(data.getGold());
            viewHolder.iv_money_type.setBackgroundResource(2131235935);
        } else {
            viewHolder.tv_send_flower_coin.setText("");
            viewHolder.iv_money_type.setBackgroundResource(0);
        }
        // initData must run before setTag, because setTag stores the object initData has just
        // built.
        initData(data);
        viewHolder.tv_send_flower_button.setTag(senderInfo);
        viewHolder.tv_send_flower_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlazaSendFlowerInfo sendInfo = (PlazaSendFlowerInfo) v.getTag();
                // The free count checked here is the one copied into the tag at bind time, and
                // position is the value captured when the row was bound.
                if (position == 0 && sendInfo.getFreeCount() > 0) {
                    App.isNetWorkAviable = AppUtils.isNetworkConnected();
                    // A free click within 2000 ms of the previous sent one is dropped. If a send
                    // went out at 10000, a click at 11500 gives 1500 and is ignored, while one at
                    // 12100 gives 2100 and goes out. lastClick only moves when a request is sent,
                    // so a click blocked for lack of a network does not restart the wait.
                    if (App.isNetWorkAviable && System.currentTimeMillis() - lastClick > 2000) {
                        BuyLuckPopWindow.loading.setVisibility(View.VISIBLE);
                        sendFlower(sendInfo);
                        lastClick = System.currentTimeMillis();
                    }
                } else {
                    showConfirmSendFlowerDialog(sendInfo, context);
                }
            }
        });
        return view;
    }

    /**
     * Holds a row's four views. One instance is created per inflated row and kept as that row's
     * tag.
     */
    private class ViewHolder {
        public ImageView iv_money_type;
        public TextView tv_send_flower_button;
        public TextView tv_send_flower_coin;
        public TextView tv_send_flower_count;
    }
}
