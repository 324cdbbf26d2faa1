/*
 * Lists what a wedding scene screen must do on request: open chat, emoji, record and gift menus
 * and the rain dialogs, show the title, avatars, join count, gift progress and toasts, play gift
 * rain animations, and show or hide the bottom menu.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene;

import net.dalrira.WeddingSendGiftForHusbandAndWifeInfo;

public interface IWeddingSceneView {

    void showChatInfo();

    void showEmojiMenu();

    void showRecordMenu();

    void showSendGiftMenu();

    void showSendSugarRainDialog(int mSugarRainFreeCount, String roomId);

    void showSendRedPacketRainDialog(int mRedPacketRainFreeCount, String roomId);

    void showTitle(String title, String topBgUrl);

    void showBridegroomAndBrideAvatar(String bridegroomAvatarUrl, String brideAvatarUrl);

    void showJoinPersonNumber(String count);

    /**
     * The message comes as an int id, not as text.
     */
    void showToastMsg(int msgId);

    void setReviewButtonStyle(boolean isReview);

    void showGiftProgress(String weddingId, String objectId, int isconsumer, int goalnum);

    /**
     * Pairs an animation kind from WeddingSceneActivity.ANIMTYPE with the gift info to animate.
     */
    void playGiftRainAnimation(WeddingSceneActivity.ANIMTYPE animtype, WeddingSendGiftForHusbandAndWifeInfo weddingGiftRainEvent);

    void handleMenuButtonClickEvent();

    void handleMenuButtonStateChange(int visibility);

    void handleMenuButtonVisibility(int visibility);

    void handleReviewWedding();

    void showInsufficientBalanceDialog();

    void showBottomMenu();

    void hideBottomMenu();
}
