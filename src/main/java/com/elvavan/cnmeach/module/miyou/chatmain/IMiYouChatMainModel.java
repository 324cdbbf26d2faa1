/*
 * Contract for the chat screen's data layer. Database reads report back through CallBack.onFinish
 * with an untyped result, and the keep and mini-vcard methods return nothing.
 */
package com.elvavan.cnmeach.module.miyou.chatmain;

public interface IMiYouChatMainModel {
    interface CallBack {
        /**
         * The result is a plain Object, so each receiver must cast it to the type that the
         * matching request produces.
         */
        void onFinish(Object result);
    }

    void getDbMessageListByLoadMore(String jid, int startPos, int loadCount, IMiYouChatMainModel.CallBack callback);

    void getGIftsFromDb(String giftId,CallBack callback);

    void handleKeepAction(String jid, String action);

    void requestMiYouMiniVcard(String jid);
}
