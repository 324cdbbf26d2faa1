/*
 * Operations the chat screen exposes so other code can push data and state into it. These include
 * history and incoming messages, the peer's mini vcard, the keep button and hint, the gift dialog
 * and navigation to a user's home page.
 */
package com.elvavan.cnmeach.module.miyou.chatmain;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.dalrira.MiYouMessage;
import net.welvelix.parser.iq.MiYouMiniVcardEvent;

public interface IMiYouChatMainView {

    void updateKeepButton(int count);

    void goHisHomePage(String jid);

    void setKeepState(int state);

    void sendKeepMessage();

    void updateBaseInfo(MiYouMiniVcardEvent miYouMiniVcard);

    void showChatMessage(ArrayList<MiYouMessage> messageArrayList);

    /**
     * remainTime and isFromMe are passed through to the screen, which decides how the keep hint is
     * worded and timed.
     */
    void showKeepHintView(long remainTime, boolean isFromMe);
    /**
     * 显示收到的消息
     * @param message
     */
    void showReceiveNewMsg(MiYouMessage message);
    /**
     * 显示赠送礼物对话框
     * @param gift
     */
    void showSendGiftDialog(Gifts gift);
}
