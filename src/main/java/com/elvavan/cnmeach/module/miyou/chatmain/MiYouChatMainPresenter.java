/*
 * Connects a chat screen's view interface to its model for one partner id. User actions call into
 * the model, and the model's callbacks push results back to the view. Server replies arrive as
 * EventBus events handled on the main thread. The constructor registers the instance with the
 * default EventBus, so unRegisterEventBus must be called when the screen goes away to stop further
 * event delivery.
 */
package com.elvavan.cnmeach.module.miyou.chatmain;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.SPUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Gifts;
import net.dalrira.MiYouKeepEvent;
import net.dalrira.MiYouMessage;
import net.welvelix.parser.iq.MiYouMiniVcardEvent;

public class MiYouChatMainPresenter {

    private IMiYouChatMainView view;

    private IMiYouChatMainModel model;

    /**
     * Partner id fixed at construction; showKeepHint uses it for its stored-time key, even where
     * methods take their own jid argument.
     */
    private String jid;

    public MiYouChatMainPresenter(IMiYouChatMainView view, String jid) {
        this.view = view;
        this.model = new MiYouChatMainModel();
        this.jid = jid;
        // Registration makes both onEventMainThread methods receive posted events until
        // unRegisterEventBus runs.
        EventBus.getDefault().register(this);
    }

    /**
     * 从数据库拿聊天数据，分页
     * @param jid
     * @param currentPage
     * @param everyPage
     */
    public void getDbMessageListByLoadMore (String jid, int currentPage, int everyPage) {
        model.getDbMessageListByLoadMore(jid, currentPage, everyPage, new IMiYouChatMainModel.CallBack() {
            @Override
            public void onFinish(Object object) {
                // The callback hands back a plain Object, so the list type is assumed here; any
                // other type fails with a ClassCastException.
                ArrayList<MiYouMessage> msgList = (ArrayList<MiYouMessage>) object;
                view.showChatMessage(msgList);
            }
        });
    }

    /**
     * 获取密友状态
     * @param keep_he
     * @param keep_me
     */
    public int getKeepState(String keep_he, String keep_me) {
        int keepState;
        // Only the exact strings "false" and "true" match, so a null, an empty string or any other
        // text on either side falls through to 33.
        if (TextUtils.equals(keep_he, "false") && TextUtils.equals(keep_me, "false")) {
            keepState = 30;
        } else if (TextUtils.equals(keep_he, "true") && TextUtils.equals(keep_me, "false")) {
            keepState = 31;
        } else if (TextUtils.equals(keep_he, "false") && TextUtils.equals(keep_me, "true")) {
            keepState = 32;
        } else {
            keepState = 33;
        }
        // The view is told as well as the caller, so handleKeepState's own calls reach the view
        // twice with the same state.
        view.setKeepState(keepState);
        return keepState;
    }

    /**
     * 处理点击卡片消息事件
     * @param hasJid
     * @param jid
     * @param giftid
     * @param isMySend
     */
    public void handleClickCardMsg(boolean hasJid, String jid, String giftid, boolean isMySend) {
        // A message the user sent opens the user's own page; otherwise the passed jid, or a gift
        // lookup when there is none.
        if (isMySend) {
            view.goHisHomePage(App.myVcard.getJid());
        } else {
            if (hasJid) {
                view.goHisHomePage(jid);
            } else {
                model.getGIftsFromDb(giftid, new IMiYouChatMainModel.CallBack() {
                    @Override
                    public void onFinish(Object object) {
                        Gifts gift = (Gifts) object;
                        // An unknown gift id yields no dialog and no error.
                        if (gift == null) {
                            return;
                        }
                        view.showSendGiftDialog(gift);
                    }
                });
            }
        }
    }

    /**
     * 处理密友的状态
     * @param keep_he
     * @param keep_me
     * @param msgList
     */
    public void handleKeepState(String keep_he, String keep_me, List<MiYouMessage> msgList) {
        // Order matters: the state computed here drives both the button and the hint.
        int keepState = getKeepState(keep_he, keep_me);
        view.updateKeepButton(keepState);
        showKeepHint(keepState, msgList);
    }

    /**
     * EventBus delivers this on the main thread for each posted MiYouMiniVcardEvent; only code 0
     * updates the view.
     */
    public void onEventMainThread(MiYouMiniVcardEvent event){
        if (event.code == 0) {
            view.updateBaseInfo(event);
        }
    }

    /**
     * 成为密友
     * @param type
     * @param jid
     */
    public void requestKeepAction(String type, String jid) {
        model.handleKeepAction(type, jid);
    }

    //获取对方的密友卡信息
    public void requestMiYouMiniVcard (String jid) {
        model.requestMiYouMiniVcard(jid);
    }

    public void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void  showKeepHint(int keepState, List<MiYouMessage> mList) {
        long overTime = 0L;
        boolean isShowHint = false;
        // The hint is skipped for state 33 and for a null or empty message list, and the view then
        // gets 0 and false.
        if(keepState != 33){
            if (mList != null && mList.size() > 0) {
                //开启倒计时
                overTime = (Long) SPUtils.get(App.ctx,
                    "miyou_over_time" + jid, System.currentTimeMillis() + 86400000L);
                // If nothing is stored for this jid, the time is now plus 86400000 ms, which is 24
                // hours.
                isShowHint = true;
            }
        }
        view.showKeepHintView(overTime, isShowHint);
    }

    /**
     * Only code 0 triggers the view's keep message.
     */
    public void onEventMainThread(MiYouKeepEvent event){
        if (event.code == 0) {
            view.sendKeepMessage();
        }
    }
}
