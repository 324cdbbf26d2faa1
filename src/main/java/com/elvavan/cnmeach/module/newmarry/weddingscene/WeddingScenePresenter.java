/*
 * Holds the state behind the wedding scene's gift-rain features and relays view requests to the
 * model. It registers with EventBus when constructed and receives server results as main-thread
 * events: free-use counts, gift prices, gift-rain send results and gift progress. The cached
 * counts and prices feed the send dialogs, so the dialogs show whatever values the events
 * delivered last. onDestroy must be called to unregister and to drop the view and the model.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.WeddingGiftInfo;
import net.dalrira.WeddingGiftInfoDetails;
import net.dalrira.WeddingSendGiftForHusbandAndWifeInfo;

public class WeddingScenePresenter {
    /**
     * Free-use counts stay 0 until a FreeCountEvent with code 0 arrives.
     */
    private int redPacketFreeCount;
    private int sugarFreeCount;
    private int flowerFreeCount;

    //红包雨免费次数
    public static final int FREE_REDPACKET = 0;
    //糖潮免费次数
    public static final int FREE_SUGAR = 1;
    //鲜花免费次数
    public static final int FREE_FLOWER = 2;

    private IWeddingSceneView view;
    private IWeddingSceneModel model;

    //gift info
    private String sugarPrice;
    /**
     * Prices stay null until a WeddingGiftInfo event with code 0 lists the matching gift.
     */
    private String redPacketPrice;

    public WeddingScenePresenter(IWeddingSceneView view) {
        this.view = view;
        this.model = new WeddingSceneModel();
        EventBus.getDefault().register(this);
    }

    /**
     * An unknown selector returns 0, the same value as a count that has not been received yet.
     */
    public int getFreeCount(int which) {
        switch (which) {
            case FREE_REDPACKET:
                return redPacketFreeCount;
            case FREE_SUGAR:
                return sugarFreeCount;
            case FREE_FLOWER:
                return flowerFreeCount;
            default:
                return 0;
        }
    }

    public void requestHistoryChatMsg(String anchor, String pageSize, String direction, String roomId) {
        model.requestHistoryChatMsg(anchor, pageSize, direction, roomId);
    }

    public void requestWeddingInteractiveGiftInfo(String productId) {
        model.requestWeddingInteractiveGiftInfo(productId);
    }

    /**
     * Maps actor strings to 0 for bridegroom, 1 for bride, 2 for grooms and 3 for bridmaid. Null,
     * empty or any other string gives 4, so "bride" returns 1. The adapter's setRoleColor uses its
     * own numbering.
     */
    public int translateRoleType(String role) {
        int roleType = 4;
        if (TextUtils.isEmpty(role)) {
            return roleType;
        }
        if ("bridegroom".equals(role)) {
            roleType = 0;
        } else if ("bride".equals(role)) {
            roleType = 1;
        } else if ("grooms".equals(role)) {
            roleType = 2;
        } else if ("bridmaid".equals(role)) {
            roleType = 3;
        }
        return roleType;
    }

    /**
     * Only a successful event (code 0) replaces the counts, and it replaces all three together.
     * Failures keep the previous values.
     */
    public void onEventMainThread(FreeCountEvent event) {
        if (event.code == 0) {
            redPacketFreeCount = event.redPacketRainFreeCount;
            sugarFreeCount = event.sugarRainFreeCount;
            flowerFreeCount = event.flowerFreeCount;
        }
    }

    /**
     * Unregistering stops further events. Model and view become null, so the presenter must not be
     * used afterwards.
     */
    public void onDestroy() {
        view = null;
        model = null;
        EventBus.getDefault().unregister(this);
    }

    //--------------------------------处理服务器返回信息-------------------------------------------------//
    public void onEventMainThread(WeddingGiftInfo weddingGiftInfo) {
        if (view == null) {
            return;
        }
        // Prices are matched by gift name: "sweet" sets sugarPrice, "redpacket" sets
        // redPacketPrice and other gifts are ignored. A later event overwrites earlier prices.
        if (weddingGiftInfo.code == 0) {
            ArrayList<WeddingGiftInfoDetails> coupleList = weddingGiftInfo.getCoupleList();
            if (coupleList != null && !coupleList.isEmpty()) {
                for (WeddingGiftInfoDetails details : coupleList) {
                    if ("sweet".equals(details.getGiftName())) {
                        sugarPrice = details.getGiftPrice();
                    } else if ("redpacket".equals(details.getGiftName())) {
                        redPacketPrice = details.getGiftPrice();
                    }
                }
            }
        }
    }

    public void requestRedPacketRainAndSugarRainFreeCount(String productId) {
        model.requestRedPacketRainAndSugarRainFreeCount(productId);
    }

    /**
     * Opens the dialog with whatever count and price are cached, which can still be 0 and null if
     * no event has arrived yet.
     */
    public void requestCallRedPacketRain() {
        view.showSendRedPacketRainDialog(redPacketFreeCount, redPacketPrice);
    }

    public void requestCallSugarRain() {
        view.showSendSugarRainDialog(sugarFreeCount, sugarPrice);
    }

    /**
     * Passes marryId and giftName to sendGiftRain, with the charge argument fixed to "false".
     */
    public void callRedPacketOrSugarRain(String marryId, String giftName) {
        model.sendGiftRain(marryId, giftName, "false");
    }

    /**
     * On success it plays the animation that matches the gift name and ignores unknown names. Code
     * 102 opens the balance dialog, and any other code is ignored.
     */
    public void onEventMainThread(WeddingGiftRainEvent event) {
        int code = event.code;
        if (code == 0) {
            WeddingSendGiftForHusbandAndWifeInfo weddingSendGiftForHusbandAndWifeInfo = event.weddingSendGiftForHusbandAndWifeInfo;
            if (null == weddingSendGiftForHusbandAndWifeInfo) {
                return;
            }

            if ("redpacket".equals(weddingSendGiftForHusbandAndWifeInfo.getGiftName())) {//赠送红包雨礼物成功
                view.playGiftRainAnimation(WeddingSceneActivity.ANIMTYPE.WEDDING_REDPACKET, weddingSendGiftForHusbandAndWifeInfo);
            } else if ("sweet".equals(weddingSendGiftForHusbandAndWifeInfo.getGiftName())) {//糖潮
                view.playGiftRainAnimation(WeddingSceneActivity.ANIMTYPE.WEDDING_SUGAR, weddingSendGiftForHusbandAndWifeInfo);
            }
        } else if (code == 102) {
            //余额不足
            view.showInsufficientBalanceDialog();
        }
    }

    /**
     * Needs code 0 and non-empty curGold and total. Both values are parsed with Integer.valueOf,
     * so non-numeric text throws NumberFormatException. curGold is passed both as text and as a
     * number; for example, "30" and "100" become 30 and 100.
     */
    public void onEventMainThread(WeddingSceneGiftProcessEvent event) {
        if (event.code != 0) {
            return;
        }

        if (TextUtils.isEmpty(event.curGold) || TextUtils.isEmpty(event.total)) {
            return;
        }
        view.showGiftProgress(event.curGold, event.marriageMsg, Integer.valueOf(event.curGold), Integer.valueOf(event.total));
    }
}
