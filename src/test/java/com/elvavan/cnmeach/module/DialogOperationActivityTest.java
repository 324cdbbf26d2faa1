/*
 * Opens DialogOperationActivity by an intent that carries a "style" extra and a DialogParam under
 * "param", after SignedIn.start has signed in against the backend that BackendRunner provides.
 * Each test checks the message or button text, clicks a button, and checks that the dialog
 * finishes. It then checks what follows: the wallet's points balance or a broadcast.
 */
package com.elvavan.cnmeach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import net.dalrira.DialogParam;
import net.dalrira.Gifts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.PointsHandlers;

/**
 * The dialog the server pushes for a received gift (style 0) and for a lottery result (style 3, the
 * one style the service opens the dialog screen with), and the one of a sent invitation (style 5); it
 * opens by its intent after sign-in.
 */
@RunWith(BackendRunner.class)
public class DialogOperationActivityTest {

    @Test
    public void aGoldGiftsDialogLeadsToTheWalletsPoints() {
        SignedIn.start();
        // The backend credits the signed-in account with 20 points before the dialog opens, so the
        // wallet later shows 20 from the server.
        PointsHandlers.of(SignedIn.backend()).award(SignedIn.account().jid, "A gift received", 20);
        Gifts gift = new Gifts();
        gift.setType("gold");
        gift.setPoints("20");
        gift.setNick("Giver");
        gift.setName("Rose");
        DialogParam param = new DialogParam();
        param.setDialogStyle(0);
        param.setGift(gift);
        param.setShowRightBtn(true);
        // The style is given both inside the param and as the "style" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogOperationActivity.class).putExtra("style", 0).putExtra("param", param);
        DialogOperationActivity dialog = Robolectric.buildActivity(DialogOperationActivity.class, intent).setup().get();
        // The message carries the gift's points as "20积分".
        assertTrue(((TextView) dialog.findViewById(R.id.msg)).getText().toString().contains("20积分"));

        dialog.findViewById(R.id.dialogOperationPrimaryButton).performClick(); // 去看看
        assertTrue(dialog.isFinishing());
        // The wallet is built from the intent that SignedIn.follow returns for the finished
        // dialog.
        MyWallet wallet = Robolectric.buildActivity(MyWallet.class, SignedIn.follow(dialog)).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_my_points);
        // The balance is polled with waitFor until it reads 20, rather than checked once.
        SignedIn.waitFor(() -> "20".equals(balance.getText().toString()));
    }

    @Test
    public void aLotteryResultsDialogOpensWithItsShareButton() {
        SignedIn.start();
        DialogParam param = new DialogParam();
        param.setDialogStyle(3);
        // A lottery-style param with a count of 100: its primary button is expected to read as the
        // share string.
        param.setLotteryStyle(true);
        param.setCount("100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogOperationActivity.class).putExtra("style", 3).putExtra("param", param);
        DialogOperationActivity dialog = Robolectric.buildActivity(DialogOperationActivity.class, intent).setup().get();
        Button share = dialog.findViewById(R.id.dialogOperationPrimaryButton);
        assertEquals(dialog.getString(R.string.string_share), share.getText().toString());

        share.performClick();
        assertTrue(dialog.isFinishing());
    }

    /** Style 5, an invitation to chat that I sent: it counts down the seconds left, and its left button cancels the invitation. */
    @Test
    public void aSentInvitationsDialogCountsDownAndCancels() {
        SignedIn.start();
        DialogParam param = new DialogParam();
        param.setDialogStyle(5);
        param.setInviteJid("kit@meach");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogOperationActivity.class).putExtra("style", 5).putExtra("param", param);
        DialogOperationActivity dialog = Robolectric.buildActivity(DialogOperationActivity.class, intent).setup().get();
        // Right after setup, the countdown message starts at 19.
        assertTrue(((TextView) dialog.findViewById(R.id.msg)).getText().toString().startsWith("19"));

        dialog.findViewById(R.id.dialogOperationSecondaryButton).performClick();
        assertTrue(dialog.isFinishing());
        // The cancel goes out as a broadcast carrying the invitee's jid in the "jid" extra.
        assertEquals("kit@meach", SignedIn.broadcast(Events.ACTION_REQUEST_CANCEL_INVITE_USER_TO_CHAT).getStringExtra("jid"));
    }
}
