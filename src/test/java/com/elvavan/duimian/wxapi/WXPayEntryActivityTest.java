/*
 * Feeds WeChat's pay entry a cancelled PayResp. It checks that the failure string is toasted, that
 * no pay-success action was broadcast, and that the entry finishes.
 */
package com.elvavan.duimian.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A WeChat payment that is not made ends unpaid: the failure is shown and no screen hears of a payment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXPayEntryActivityTest {

    @After
    public void forgetContext() {
        // App.ctx is static, so clearing it keeps this test's application out of later tests.
        App.ctx = null;
    }

    @Test
    public void aCancelledPaymentIsShownAsFailedAndNoPaymentIsAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the shared App.ctx to Robolectric's application before the activity is created, so
        // anything reached through App.ctx uses the application whose toasts and broadcasts are
        // checked.
        App.ctx = app;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

        entry.onResp(answer);

        assertEquals(app.getString(R.string.WXCZFailed), ShadowToast.getTextOfLatestToast());
        // Scans every broadcast the application recorded, using the action as the assertion
        // message so that a failure names it.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertTrue(sent.getAction(), !"talrera_molove_cn_action_notify_ui_weixin_pay_success".equals(sent.getAction()));
        }
        assertTrue(entry.isFinishing());
    }
}
