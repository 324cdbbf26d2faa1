/*
 * Builds WeChat's entry activity and hands it a failed SendMessageToWX response. It then checks,
 * through an EventBus subscription, that exactly one ShareRespond is posted, tagged wechat and
 * carrying the failure's code and message, and that the entry finishes.
 */
package com.elvavan.cnmeach.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareRespond;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WeChat's answer to a share that failed reaches the screen that asked (on EventBus) as a failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {

    /**
     * Collects each ShareRespond posted while the test is registered; greenrobot's onEvent runs on
     * the posting thread, so the list is already filled when onResp returns.
     */
    private final List<ShareRespond> heardByTheScreen = new ArrayList<ShareRespond>();

    /**
     * Public and named onEvent, so EventBus finds it as this instance's handler for ShareRespond.
     */
    public void onEvent(ShareRespond respond) {
        heardByTheScreen.add(respond);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Unregistering stops the default bus from holding this test instance into later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aShareWeChatCouldNotSendIsReportedAsFailedAndTheEntryCloses() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        answer.errStr = "send failed";

        entry.onResp(answer);

        assertEquals(1, heardByTheScreen.size());
        assertEquals(ShareManager.SharePlatform.wechat, heardByTheScreen.get(0).sharePlatform);
        // Pins the code the entry posts for ERR_SENT_FAILED as 5.
        assertEquals(5, heardByTheScreen.get(0).code);
        assertEquals("send failed", heardByTheScreen.get(0).msg);
        assertTrue(entry.isFinishing());
    }
}
