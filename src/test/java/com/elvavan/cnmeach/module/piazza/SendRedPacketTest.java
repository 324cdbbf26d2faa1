/*
 * Drives the red packet screen through fill, then checks three things in the test backend: the
 * toast, whether the screen closed, and the account's gold. Two tests seed 2000 gold before
 * sending. The third seeds none, so the send meets an empty balance.
 */
package com.elvavan.cnmeach.module.piazza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A gold red packet to an organization's plaza. Nothing in the app opens the screen yet, so it opens
 * by its intent once the user is signed in.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class SendRedPacketTest {

    /**
     * Builds the activity straight from an intent, with main serving only as the intent's context.
     * Send is clicked before returning, so callers see the state just after the press.
     */
    private static SendRedPacketActivity fill(MainActivity main, String gold, String count) {
        Intent intent = new Intent(main, SendRedPacketActivity.class).putExtra("orgid", "7");
        SendRedPacketActivity send = Robolectric.buildActivity(SendRedPacketActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.et_money)).setText(gold);
        ((EditText) send.findViewById(R.id.et_packet_num)).setText(count);
        send.findViewById(R.id.btn_send_red_packet).performClick();
        return send;
    }

    @Test
    public void thePacketsGoldLeavesTheWallet() {
        MainActivity main = SignedIn.start();
        SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "2000");
        // The wallet starts at 2000, so sending 800 leaves the 1200 checked below. The count of 4
        // splits the amount and does not enter the sum.
        SendRedPacketActivity send = fill(main, "800", "4");
        SignedIn.waitFor(send::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1200", SignedIn.account().get("gold", ""));
    }

    @Test
    public void anAmountTooLongForANumberGetsTheRangeHint() {
        MainActivity main = SignedIn.start();
        SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "2000");
        // Eleven digits are more than a Java int can hold (2147483647). The test expects the same
        // range hint as any out-of-range amount, with the screen left open and no gold taken.
        SendRedPacketActivity send = fill(main, "99999999999", "4");
        assertEquals("请输入500～100000之间的数字", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        assertEquals("2000", SignedIn.account().get("gold", ""));
    }

    @Test
    public void withoutEnoughGoldItOffersARecharge() {
        MainActivity main = SignedIn.start();
        SendRedPacketActivity send = fill(main, "800", "4");
        // With no gold seeded, the wait polls until the latest dialog is showing and its decor
        // view holds the insufficient-balance text, found through PlazaPostTest.shows.
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && PlazaPostTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足"));
        assertFalse(send.isFinishing());
        // The default of "0" lets a missing gold field pass as well as a zero one.
        assertEquals("0", SignedIn.account().get("gold", "0"));
    }
}
