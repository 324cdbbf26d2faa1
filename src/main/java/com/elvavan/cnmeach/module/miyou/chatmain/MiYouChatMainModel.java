/*
 * Serves chat data: history pages and gift rows are read from the local database on new threads
 * and delivered through the callback, while keep actions and mini-vcard requests are sent as
 * requests to the server.
 */
package com.elvavan.cnmeach.module.miyou.chatmain;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.dalrira.MiYouMessage;
import net.calnovan.IQSender;

public class MiYouChatMainModel implements IMiYouChatMainModel {
    @Override
    public void getDbMessageListByLoadMore(final String jid, final int startPos, final int loadCount, final IMiYouChatMainModel.CallBack callback) {

        // onFinish runs on this background thread, so the caller has to move any UI work to the
        // main thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Returns up to loadCount messages for this jid, starting at startPos.
                ArrayList<MiYouMessage> miyouMessageList = App.dbUtil.getMiYouChatHistoryRecordMessageListByJid(jid, startPos, loadCount);
                callback.onFinish(miyouMessageList);
            }
        }).start();
    }

    @Override
    public void getGIftsFromDb(final String giftId, final CallBack callback) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                Gifts curGift = App.dbUtil.loadCurGiftById(giftId);
                callback.onFinish(curGift);
                
            }
        }).start();
    }

    @Override
    public void handleKeepAction(final String jid, final String action) {
        // No result comes back here. Any reply from the server arrives outside this method.
        IQSender.requestKeepAction(jid, action);
    }

    @Override
    public void requestMiYouMiniVcard(final String jid) {
        IQSender.requestMiYouMiniVcard(jid);
    }


}
