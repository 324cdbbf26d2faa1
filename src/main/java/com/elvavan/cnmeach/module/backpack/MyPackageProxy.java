/*
 * Runs a backpack screen: it inflates a list of owned goods and sends XMPP IQ requests to fetch
 * the goods list and cell prices, add cells, use or upgrade goods, and delete goods. It updates
 * the list and the cell counter from the ALXmppEvent replies passed to its public handle methods.
 * Taps from the adapter and from PackageDialogUtil dialogs arrive as Messages on messageHandler,
 * keyed by the CLICK_ and EXPANSION_REQUEST constants, and the goods cases store the tapped goods
 * in selectedGoods before acting on it. onCreate builds the views before wiring the expansion
 * button and registering the gift receiver, onStart asks for the goods list, and onDestroy
 * unregisters the receiver. After a goods-list reply or a successful expansion, goodsList is
 * padded with empty goods up to the package's cell count.
 */
package com.elvavan.cnmeach.module.backpack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.PackageDialogUtil;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.image.ALAsycTask;
import com.elvavan.cnmeach.common.util.image.ALAsyncTaskCallback;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.mall.SendGiftChooiceUserActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.ExpansionInfo;
import net.dalrira.Gifts;
import net.dalrira.PackageGoods;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

/**
 * Acts as the activity's lifecycle delegate through ActivityProxy, so the hosting BaseActivity
 * must forward its lifecycle calls here for views, requests and the receiver to be set up and torn
 * down.
 */
public class MyPackageProxy implements ActivityProxy, GiftPopWindow.OnSendGiftButtonClickCallback, ALPopWindowUtils.NewPopWindowCallback, View.OnClickListener {
    private BaseActivity activity;
    /**
     * These values are Message.what codes for messageHandler; the adapter and the dialogs receive
     * the handler and report taps with these codes, with the tapped object in msg.obj.
     */
    public static final int CLICK_LISTENER = 1000;
    public static final int EXPANSION_REQUEST = 1001;
    public static final int CLICK_DISCARD = 1002;
    public static final int CLICK_USE = 1003;
    public static final int CLICK_SEND = 1004;
    public static final int CLICK_UPGRADE = 1005;
    public static final int CLICK_COMBINE = 1006;
    private PackageDialogUtil dialogUtil;
    private View contentView;
    private ListView listView;
    private PackageAdapter adapter;
    private TextView cellCountText;
    private AutoBgButton expansionButton;
    private RelativeLayout parentLayout;
    /**
     * Holds the last successful goods-list reply; handleExpansionPackage updates its cell counts
     * only when a list has already arrived.
     */
    private net.dalrira.Package packageInfo;
    /**
     * The option last chosen in the expansion dialog, kept so that a -2 reply to the add-cells
     * request can reopen the top-up prompt for the same option.
     */
    private ExpansionInfo expansionInfo;
    /**
     * Shared by the handler cases, the upgrade dialogs and the discard confirmation, which all
     * read this field when they run rather than a captured copy, so a later message changes what a
     * pending dialog acts on.
     */
    private PackageGoods selectedGoods;
    /**
     * Real goods followed by empty PackageGoods placeholders; it is cleared and refilled in place,
     * and the adapter built in initAdapter is given this same list object.
     */
    private List<PackageGoods> goodsList = new ArrayList<>();
    /**
     * Routes every tap by msg.what; each goods case first dismisses the open goods dialog so that
     * only the follow-up UI stays on screen.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLICK_LISTENER:
                    selectedGoods = (PackageGoods) msg.obj;
                    if (selectedGoods != null) {
                        // Equip items open the goods-detail dialog and every other item type opens
                        // the gift-detail dialog; both receive this handler, so their buttons come
                        // back here as the other cases.
                        if (selectedGoods.getItemType() == PackageGoods.TYPE.Equip) {
                            dialogUtil.showGoodsDetailDialog(selectedGoods, this);
                        } else {
                            dialogUtil.showGiftDetailDialog(selectedGoods, this);
                        }
                    }
                    break;
                case CLICK_DISCARD:
                    dialogUtil.dismiss();
                    selectedGoods = (PackageGoods) msg.obj;
                    AlertDialogCreator alertDialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(activity, false);
                    alertDialogCreator.setLeftKeyListener(new AlOnClickListener() {
                        @Override
                        public void onClick() {
                            // Reads selectedGoods when the confirm key is pressed, so the goods
                            // deleted are whatever the field holds at that moment.
                            sendDeleteRequest(selectedGoods);
                        }
                    });
                    alertDialogCreator.setMessage(activity.getString(2131626865, selectedGoods.getPropsname_label()));
                    alertDialogCreator.setTitle(activity.getString(2131627764));
                    alertDialogCreator.showDialog();
                    break;
                case CLICK_USE:
                    dialogUtil.dismiss();
                    selectedGoods = (PackageGoods) msg.obj;
                    if (selectedGoods != null) {
                        sendEffectiveRequest(selectedGoods, "use");
                    }
                    break;
                case CLICK_SEND:
                    dialogUtil.dismiss();
                    selectedGoods = (PackageGoods) msg.obj;
                    // arg1 carries the dialog's checkbox state, where 1 means checked; any other
                    // value is sent on as false.
                    int checked = msg.arg1;
                    if (selectedGoods != null) {
                        Gifts selectedGift = null;
                        // The gift-send screen needs a Gifts record, so the goods' props id is
                        // looked up in the local database; if no record is found, nothing is
                        // opened.
                        selectedGift = App.dbUtil.loadCurGiftById(selectedGoods.getProps_id());
                        if (selectedGift != null) {
                            Intent intent = new Intent(activity, SendGiftChooiceUserActivity.class);
                            if (checked == 1) {
                                intent.putExtra("checked", true);
                            } else
                                intent.putExtra("checked", false);
                            intent.putExtra("isPackage", true);
                            intent.putExtra("gift", selectedGift);
                            // isPackage and bagid tell the chooser screen that the gift comes from
                            // this backpack cell and not from the mall.
                            intent.putExtra("bagid", selectedGoods.getCellId());
                            activity.startMyActivity(intent);
                        }
                    }
                    break;
                case CLICK_UPGRADE:
                    dialogUtil.dismiss();
                    selectedGoods = (PackageGoods) msg.obj;
                    if (selectedGoods != null) {
                        upgradeGoods();
                    }
                    break;
                case EXPANSION_REQUEST:
                    dialogUtil.dismiss();
                    // Stored in the field before sending, because handleExpansionPackage needs it
                    // again for the -2 reply.
                    expansionInfo = (ExpansionInfo) msg.obj;
                    if (expansionInfo != null) {
                        // Sends only the number of cells to buy; the price shown in the dialog is
                        // not part of the request.
                        sendAddCellsRequest(expansionInfo.getBuynum());
                    }
                    break;
            }
        }
    };

    /**
     * Works out the upgrade target name and price for selectedGoods, rejects levels at the cap,
     * and then opens the gold or jindou confirmation depending on the goods' money type.
     */
    private void upgradeGoods() {
        // A goods without a cell id is a placeholder cell, so nothing happens for it.
        if (selectedGoods != null && !TextUtils.isEmpty(selectedGoods.getCellId())) {
            String[] upgradeEquip = null;
            String upgradeName = null;
            upgradeEquip = activity.getResources().getStringArray(2130903172);
            // Level n takes upgradeEquip[n - 1]; for example, level 3 takes index 2. Levels
            // outside 1 to 10 leave upgradeName null.
            switch (selectedGoods.getPropsLevel()) {
                case 1: {
                    upgradeName = upgradeEquip[0];
                }
                break;
                case 2: {
                    upgradeName = upgradeEquip[1];
                }
                break;
                case 3: {
                    upgradeName = upgradeEquip[2];
                }
                break;
                case 4: {
                    upgradeName = upgradeEquip[3];
                }
                break;
                case 5: {
                    upgradeName = upgradeEquip[4];
                }
                break;
                case 6: {
                    upgradeName = upgradeEquip[5];
                }
                break;
                case 7: {
                    upgradeName = upgradeEquip[6];
                }
                break;
                case 8: {
                    upgradeName = upgradeEquip[7];
                }
                break;
                case 9: {
                    upgradeName = upgradeEquip[8];
                }
                break;
                case 10: {
                    upgradeName = upgradeEquip[9];
                }
                break;
            }
            // The cap check runs after the switch, so level 11 or higher gets a toast and no
            // dialog, even though the switch already left upgradeName null for it.
            if (selectedGoods.getPropsLevel() >= 11) {
                MyToastUtil.getInstance().showCenterToastOnCenter(activity.getString(2131626421));
                return;
            }

            // These two props names have a lower cap, so level 5 or higher stops here with a
            // different toast.
            if (selectedGoods.getPropsname().equals("PRESENCE_SHENZHU") || selectedGoods.getPropsname().equals("PRESENCE_FEIMA")) {
                if (selectedGoods.getPropsLevel() >= 5) {
                    MyToastUtil.getInstance().showCenterToastOnCenter(activity.getString(2131626742));
                    return;
                }
            }

            // price gets a currency suffix string appended before it is passed on, and the dialogs
            // show that combined string in their text.
            String price = selectedGoods.getUpgradeMoney();
            if ("gold".equals(selectedGoods.getMoneyType())) {
                showGoldUpgradeDialog(upgradeName, price + activity.getString(2131624633));
            } else {
                showJindouUpgradeDialog(upgradeName, price + activity.getString(2131628553));
            }

        }
    }

    /**
     * Offers a jindou-paid upgrade: a non-negative balance difference leads to an upgrade
     * confirmation, and a negative one leads to a prompt that leads to the wallet.
     */
    private void showJindouUpgradeDialog(String upgradeName, String price) {
        // balance is what MyBalanceUtils.myJindouDiference returns for the value parsed from
        // price, with 0 as the parse default; only its sign chooses the branch.
        long balance = MyBalanceUtils.myJindouDiference(NumericUtils.parseLong(price, 0));
        if (balance >= 0) {
            // When sending is disabled, an affordable upgrade shows nothing at all.
            if (App.isSendDataEnable()) {
                // The format takes the current level, the next level, the target name and the
                // price; for level 4 that gives 4 and 5.
                String content = String.format(activity.getResources().getString(2131628306),
                        selectedGoods.getPropsLevel(), selectedGoods.getPropsLevel() + 1, upgradeName, price);
                final AlertDialogUtil dialog = new AlertDialogUtil(activity, false, false, activity.getResources().getString(2131627764), content, null);
                dialog.setRightButtonName(activity.getString(2131624518));
                dialog.setRightKeySelector(2131231946);
                dialog.setRightKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissDialog();
                    }
                });
                // The left key confirms: it sends an "upgrade" effective request for
                // selectedGoods, and the reply is expected to trigger a list refresh.
                dialog.setLeftKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEffectiveRequest(selectedGoods, "upgrade");
                        dialog.dismissDialog();
                    }
                });
                dialog.showDialog();
            }
        } else {
            // The negative balance itself is formatted into the shortfall message.
            String content = String.format(activity.getResources().getString(2131625937), balance);
            // App.isUseNewDialog chooses between the older AlertDialogUtil, which has an explicit
            // close key, and the AlertDialogCreator two-button dialog; in both, the left key
            // closes the dialog and opens MyWallet.
            if (!App.isUseNewDialog) {
                final AlertDialogUtil dialog = new AlertDialogUtil(activity, false, false, activity.getResources().getString(2131627764), content, null);
                dialog.setRightButtonName(activity.getString(2131624518));
                dialog.setRightKeySelector(2131231946);
                dialog.setRightKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissDialog();
                    }
                });
                dialog.setLeftKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                        Intent intent = new Intent(activity, MyWallet.class);
                        activity.startMyActivity(intent);
                    }
                });
                dialog.showDialog();
            } else {
                final AlertDialogCreator alertDialog = AlertDialogCreator.createTwoButtonNormalDialog(activity, false);

                alertDialog.setMessage(content);
                alertDialog.setTitle(activity.getString(2131627764));
                alertDialog.setLeftButtonName(activity.getString(2131627704));
                alertDialog.setLeftKeyListener(new AlOnClickListener() {
                    @Override
                    public void onClick() {
                        alertDialog.dismissDialog();
                        Intent intent = new Intent(activity, MyWallet.class);
                        activity.startMyActivity(intent);
                    }
                });
                alertDialog.showDialog();
            }
        }
    }

    /**
     * Same flow as showJindouUpgradeDialog, but the balance is checked with myGoldDiference and
     * the shortfall uses a separate message string.
     */
    private void showGoldUpgradeDialog(String upgradeName, String price) {
        long balance = MyBalanceUtils.myGoldDiference(NumericUtils.parseLong(price, 0));
        if (balance >= 0) {
            if (App.isSendDataEnable()) {
                String content = String.format(activity.getResources().getString(2131628306),
                        selectedGoods.getPropsLevel(), selectedGoods.getPropsLevel() + 1, upgradeName, price);
                final AlertDialogUtil dialog = new AlertDialogUtil(activity, false, false, activity.getResources().getString(2131627764), content, null);
                dialog.setRightButtonName(activity.getString(2131624518));
                dialog.setRightKeySelector(2131231946);
                dialog.setRightKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissDialog();
                    }
                });
                dialog.setLeftKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEffectiveRequest(selectedGoods, "upgrade");
                        dialog.dismissDialog();
                    }
                });
                dialog.showDialog();
            }
        } else {
            String content = String.format(activity.getResources().getString(2131625936), balance);
            if (!App.isUseNewDialog) {
                final AlertDialogUtil dialog = new AlertDialogUtil(activity, false, false, activity.getResources().getString(2131627764), content, null);
                dialog.setRightButtonName(activity.getString(2131624518));
                dialog.setRightKeySelector(2131231946);
                dialog.setRightKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissDialog();
                    }
                });
                dialog.setLeftKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                        Intent intent = new Intent(activity, MyWallet.class);
                        activity.startMyActivity(intent);
                    }
                });
                dialog.showDialog();
            } else {
                final AlertDialogCreator alertDialog = AlertDialogCreator.createTwoButtonNormalDialog(activity, false);

                alertDialog.setMessage(content);
                alertDialog.setTitle(activity.getString(2131627764));
                alertDialog.setLeftButtonName(activity.getString(2131627704));
                alertDialog.setLeftKeyListener(new AlOnClickListener() {
                    @Override
                    public void onClick() {
                        alertDialog.dismissDialog();
                        Intent intent = new Intent(activity, MyWallet.class);
                        activity.startMyActivity(intent);
                    }
                });
                alertDialog.showDialog();
            }
        }
    }

    /**
     * Sends an empty get IQ on the cellprice namespace, addressed to the domain configured for
     * that namespace; the reply is expected to reach handleGetExpansionPackagePrice.
     */
    private void requestCellPrice() {
        if (App.isSendDataEnable()) {
            ArrayList<AlXmlTag> child = new ArrayList<AlXmlTag>();
            String xml = ALXmlCreator.createGetIqXml(child, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:moblove:bag:cellprice"), "jabber:iq:moblove:bag:cellprice");
            ALXmlCreator.sendXmppRequest(xml);
        }
    }

    public MyPackageProxy(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Needs listView, so it may only run after initViews has found it; the adapter also gets
     * messageHandler so that taps on rows reach the CLICK_LISTENER case.
     */
    private void initAdapter() {
        adapter = new PackageAdapter(activity, goodsList, messageHandler);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews has to run first, because setListeners reads expansionButton, which is only
        // assigned there.
        initViews(null);
        setListeners();
        registerGiftReceiver();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {
        // Runs on every start, so returning to the screen refreshes the goods list.
        requestPackageList();
    }

    @Override
    public void onStop() {

    }

    /**
     * Refreshes the goods list after a gift has been given successfully, since a gift sent from
     * the backpack changes what the backpack holds.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // intent.getAction() is compared as the receiver of equals; the filter registered for
            // this receiver only matches this one action.
            if (intent.getAction().equals(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS)) {
                requestPackageList();
            }
        }
    };


    @Override
    public void onDestroy() {
        try {
            // Android throws IllegalArgumentException when a receiver that is not registered is
            // unregistered; the catch keeps onDestroy from failing in that case.
            activity.unregisterReceiver(giftReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendGiftButtonClickCallback(Gifts gift, boolean isSendWithDiamond, boolean isOneByOne) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This id is the same one initViews uses to find expansionButton, so tapping the
            // expansion button first fetches the cell prices before any dialog is shown.
            case 2131296744:
                requestCellPrice();
                break;
        }

    }

    @Override
    public void onPopWindowClosed() {

    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Only response code 0 with non-null data updates the screen; every other code is ignored
     * silently.
     */
    public void handleGetPackageList(ALXmppEvent response) {
        if (response.getResponseCode() == 0) {
            packageInfo = (net.dalrira.Package) response.getData();
            if (packageInfo != null) {
                // The counter is formatted from the used cell count and the maximum cell count,
                // and it is left unchanged if the formatted text is empty.
                setTextIfNotEmpty(cellCountText, activity.getString(2131627368, packageInfo.getUserCell(), packageInfo.getMaxCell()));
                // The list is cleared before it is refilled, so the placeholders from the last
                // fill are dropped; the padding then counts from the real goods alone.
                goodsList.clear();
                goodsList.addAll(packageInfo.getmList());
                fillPlaceholderCells(packageInfo.getMaxCell());
            }
        }
    }

    /**
     * Handles the reply to a use or upgrade request: 0 reloads the list, and each listed error
     * code shows its own toast. Codes not listed do nothing.
     */
    public void handleUsePackageGoods(ALXmppEvent response) {
        switch (response.getResponseCode()) {
            case 0:
                requestPackageList();
                break;
            case -1:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131628327));
                break;
            case -2:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131628179));
                break;
            case -3:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131628328));
                break;
            case -4:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131628329));
                break;
            case 999:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131627685));
                break;
            case 101:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131625647));
                break;
            case 102:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131627140));
                break;
            case 103:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131625496));
                break;
            case 104:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131626687));
                break;
        }
    }

    /**
     * On success the list is reloaded and a toast confirms it; -1 and -2 each have their own
     * toast, and other codes do nothing.
     */
    public void handleDelPackageProps(ALXmppEvent response) {
        switch (response.getResponseCode()) {
            case 0:
                requestPackageList();
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131627143));
                break;
            case -1:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131628179));
                break;
            case -2:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131628180));
                break;
        }
    }

    /**
     * Sends an empty get IQ on the bag props namespace; nothing is sent while
     * App.isSendDataEnable() is false, and in that case the list stays as it was.
     */
    private void requestPackageList() {
        if (App.isSendDataEnable()) {
            ArrayList<AlXmlTag> child = new ArrayList<AlXmlTag>();
            String xml = ALXmlCreator.createGetIqXml(child, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:moblove:bag:props:request"), "jabber:iq:moblove:bag:props:request");
            ALXmlCreator.sendXmppRequest(xml);
        }
    }

    /**
     * Only the expansion button is wired here; list rows report through the adapter's handler.
     */
    private void setListeners() {
        expansionButton.setOnClickListener(this);
    }


    /**
     * Sends a set IQ describing one backpack cell, whose type is "use" or "upgrade", together with
     * its cell id, props name and props type.
     */
    private void sendEffectiveRequest(PackageGoods goods, String type) {
        if (goods == null) {
            return;
        }
        if (App.isSendDataEnable()) {
            ArrayList<AlXmlTag> child = new ArrayList<AlXmlTag>();
            // One AlXmlTag variable is reused for each child element in turn; every instance is
            // added to child before the variable is reassigned.
            AlXmlTag ti = new AlXmlTag("type");
            ti.setText(type);
            child.add(ti);

            ti = new AlXmlTag("cell");
            ti.setText(goods.getCellId());
            child.add(ti);

            ti = new AlXmlTag("props");
            ti.setText(goods.getPropsname());
            child.add(ti);

            ti = new AlXmlTag("propstype");
            ti.setText(goods.getPropstype());
            child.add(ti);

            String xml = ALXmlCreator.createSetIqXml(child, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:moblove:bag:effective"), "jabber:iq:moblove:bag:effective");
            ALXmlCreator.sendXmppRequest(xml);
        }
    }

    /**
     * count is sent as text in a buynum element; for example, 10 becomes "10".
     */
    private void sendAddCellsRequest(int count) {
        if (App.isSendDataEnable()) {
            ArrayList<AlXmlTag> child = new ArrayList<AlXmlTag>();
            AlXmlTag ti = new AlXmlTag("buynum");
            ti.setText(count + "");
            child.add(ti);
            String xml = ALXmlCreator.createGetIqXml(child, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:moblove:bag:addcells"), "jabber:iq:moblove:bag:addcells");
            ALXmlCreator.sendXmppRequest(xml);
        }
    }

    /**
     * Sends a get IQ with one item element that holds the cell id and props id as attributes.
     */
    private void sendDeleteRequest(PackageGoods goods) {
        if (goods == null) {
            return;
        }
        if (App.isSendDataEnable()) {
            ArrayList<AlXmlTag> child = new ArrayList<AlXmlTag>();
            AlXmlTag ti = new AlXmlTag("item");
            ti.setAtt("cell_id", goods.getCellId());
            ti.setAtt("props_id", goods.getProps_id());
            // The quantity is fixed at "1", so each confirmation removes a single unit from the
            // cell.
            ti.setAtt("props_num", "1");
            child.add(ti);

            String xml = ALXmlCreator.createGetIqXml(child, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:moblove:bag:bagdelete"), "jabber:iq:moblove:bag:bagdelete");
            ALXmlCreator.sendXmppRequest(xml);
        }
    }

    /**
     * Response code 0 carries the current cell count as int data and a list of price options as
     * data.
     */
    public void handleGetExpansionPackagePrice(ALXmppEvent response) {
        if (response.getResponseCode() == 0) {
            int cellCount = response.getIntData();
            List priceList = (List) response.getData();
            // A missing or empty price list opens no dialog; the dialog receives messageHandler,
            // whose EXPANSION_REQUEST case reads an ExpansionInfo and sends the add-cells request.
            if (priceList != null && !priceList.isEmpty()) {
                dialogUtil.showExpansionDialog(cellCount, priceList, messageHandler);
            }
        } else if (response.getResponseCode() == -1) {
            MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131626014));
        }

    }

    /**
     * Handles the reply to an add-cells request.
     */
    public void handleExpansionPackage(ALXmppEvent response) {
        switch (response.getResponseCode()) {
            case 0:
                net.dalrira.Package returnPackage = (net.dalrira.Package) response.getData();
                // packageInfo is updated only if a goods list has already arrived, but the counter
                // and the padding below always use the returned package.
                if (packageInfo != null) {
                    packageInfo.setMaxCell(returnPackage.getMaxCell());
                    packageInfo.setUserCell(returnPackage.getUserCell());
                }
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131626018));
                setTextIfNotEmpty(cellCountText, activity.getString(2131627368, returnPackage.getUserCell(), returnPackage.getMaxCell()));
                // Only the new cells get placeholders, since the count is taken against the padded
                // list that is already there.
                fillPlaceholderCells(returnPackage.getMaxCell());
                break;
            case -1:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131626014));
                break;
            case -2:
                // -2 reopens the shortfall prompt for the option the user chose, read from the
                // expansionInfo field that EXPANSION_REQUEST set.
                showExpansionDialog(expansionInfo);
                break;
            case -3:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131626016));
                break;
            case -4:
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131626995));
                break;
        }
    }

    /**
     * Tells the user the cost of the chosen expansion option and offers the wallet; a null option
     * shows nothing.
     */
    private void showExpansionDialog(ExpansionInfo expansionInfo) {
        if (expansionInfo == null) {
            return;
        }
        int myNum = 0;
        if (App.myVcard.getMyGold() != null && App.myVcard.getMyGold().length() > 0) {
            myNum = NumericUtils.parseInt(App.myVcard.getMyGold(), 0);
        }

        // The amount follows the option's money type: if the matching balance is above 0, the
        // difference from MyBalanceUtils is shown, otherwise the full cost. Both types use the
        // same suffix string.
        String content = String.format(activity.getResources().getString(2131626017), "gold".equals(expansionInfo.getMoney_type()) ? ((MyBalanceUtils.getMyGold() > 0 ? (MyBalanceUtils.myGoldDiference(expansionInfo.getCostgold())) : expansionInfo.getCostgold()) + activity.getString(2131624609)) : (
                (MyBalanceUtils.getMyJindou() > 0 ? (MyBalanceUtils.myJindouDiference(expansionInfo.getCostgold())) : expansionInfo.getCostgold()) + activity.getString(2131624609)));
        final AlertDialogUtil dialog = new AlertDialogUtil(activity, false, false, activity.getString(2131627028), content, null);
        dialog.setRightButtonName(activity.getString(2131624518));
        dialog.setRightKeySelector(2131231946);
        dialog.setRightKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        dialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                Intent intent = new Intent(activity, MyWallet.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a MyWallet already in the task and clears the
                // activities above it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startMyActivity(intent);
            }
        });
        dialog.showDialog();
    }

    /**
     * Inflates the content view and looks up its children by id; the host activity gets this view
     * through getContentView.
     */
    private void initViews(View inflate) {
        contentView = activity.getLayoutInflater().inflate(2131427961, null);
        listView = contentView.findViewById(2131299433);
        cellCountText = contentView.findViewById(2131302499);
        expansionButton = contentView.findViewById(2131296744);
        parentLayout = contentView.findViewById(R.id.parent);
        // The dialog helper and the adapter are created here, so both exist before any message can
        // reach the handler.
        dialogUtil = new PackageDialogUtil(activity);
        initAdapter();
    }

    /**
     * Leaves the view untouched when content is null or empty; otherwise it sets the text and
     * makes the view visible.
     */
    protected void setTextIfNotEmpty(TextView textView, String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
                textView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens only for the gift-given action; onDestroy must undo this registration.
     */
    protected void registerGiftReceiver() {
        IntentFilter intentFilter = new IntentFilter(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
        activity.registerReceiver(giftReceiver, intentFilter);
    }

    // Pads the list with empty goods so that every cell of the package is shown
    private ALAsyncTaskCallback taskCallback = new ALAsyncTaskCallback() {
        @Override
        public Object onTaskStart(Object param) {
            return param;
        }

        @Override
        public Object onTaskFinish(Object result) {
            // The number of empty cells is the target count minus everything already in the list,
            // placeholders included, taken when the task finishes. With 30 cells and 12 goods this
            // adds 18; when 30 cells grow to 40 it adds only the 10 new ones.
            int count = (int) result;
            List<PackageGoods> placeHolder = new ArrayList<>();
            int placeHolderCount = count - goodsList.size();
            // A list already at or above the target count gets no placeholders.
            if (placeHolderCount > 0) {
                for (int i = 0; i < placeHolderCount; i++) {
                    placeHolder.add(new PackageGoods());
                }
            }
            goodsList.addAll(placeHolder);
            adapter.notifyDataSetChanged();
            return null;
        }

        @Override
        public Object onTaskCancel() {
            return null;
        }
    };

    /**
     * Callers must refill goodsList first, because the padding count is taken from the list's size
     * at the time the task finishes.
     */
    private void fillPlaceholderCells(int count) {
        // count is boxed into an Integer here, and onTaskFinish casts it back.
        new ALAsycTask(taskCallback).execute(count);
    }
}
