/*
 * Turns XMPP callbacks into ALXmppEvent objects and posts them to the greenrobot EventBus from the
 * main thread. Each callback fills in an event and calls sendEvent, which queues it on a Handler
 * as a message with what 10086. handleMessage unwraps that message, shows a toast for a non-OK
 * response code when logging is enabled, and then posts the event whatever its code.
 */
package net.calnovan;

import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.MyToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.dalrira.HorseRankDetail;

public class ALXmppEventHandler implements XmppEventListener2 {

    // posts events to the EventBus on the main thread
    private Handler handler = new Handler(App.ctx.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10086) {
                ALXmppEvent xmppEvent = (ALXmppEvent) msg.obj;
                if (xmppEvent.getResponseCode() != ALXmppEvent.RESPONSE_OK) {
                    if(App.mVersionConfig.isShowLog()) {
                        MyToastUtil.getInstance().showCenterToastOnCenter(xmppEvent.getType()+" 出現錯誤 "+xmppEvent.getResponseCode());
                    }
                }
                EventBus.getDefault().post(xmppEvent);
            }
        }
    };

    private synchronized void sendEvent(Object event) {
        // The message code here must match the one checked in handleMessage, or the event would be
        // dropped without being posted.
        Message msg = handler.obtainMessage(10086);
        msg.obj = event;
        handler.sendMessage(msg);
    }

    @Override
    public void onGetHorseMatchRankResult(int responseCode,
                                          ArrayList<HorseRankDetail> arraylist, boolean canJoin,
                                          String errorMsg) {
        ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_HORSE_MATCH_RANK_DETAIL_EVENT);
        event.setResponseCode(responseCode);
        // The rank list goes in data, the join flag in the boolean slot and the error text in
        // strData1.
        event.setData(arraylist);
        event.setBoolean(canJoin);
        event.setStrData1(errorMsg);
        sendEvent(event);
    }

    @Override
    public void onNewXmppEventPostRequest(ALXmppEvent event) {
        sendEvent(event);
    }

    @Override
    public void onUpdateLocalGiftsRequest(int responseCode,
                                          ArrayList<Gifts> arrayGifts, ArrayList<GiftCategory> arrayCategory) {
        ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_UPDATE_LOCAL_GIFT_EVENT);
        event.setResponseCode(responseCode);
        // The gift tables are updated on the calling thread before the event is queued, and only
        // for an OK response with non-empty lists. The event itself carries only the response
        // code.
        if (responseCode == ALXmppEvent.RESPONSE_OK) {
            if (arrayGifts != null && arrayGifts.size() > 0) {
                App.dbUtil.updateGifts(arrayGifts);
            }
            if (arrayCategory != null && arrayCategory.size() > 0) {
                App.dbUtil.updateGiftCategory(arrayCategory);
            }
        }
        sendEvent(event);
    }
}
