package com.elvavan.cnmeach.module;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import net.dalrira.DialogParam;
import net.dalrira.Gifts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.PointsHandlers;

/**
 * The dialog the server pushes for a received gift (style 0). Nothing in the current app opens the
 * dialog screen with a style that has a layout (the service opens it with style 3 only, which sets
 * none), so it opens by its intent after sign-in.
 */
@RunWith(BackendRunner.class)
public class DialogOperationActivityTest {

    @Test
    public void aGoldGiftsDialogLeadsToTheWalletsPoints() {
        SignedIn.start();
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogOperationActivity.class).putExtra("style", 0).putExtra("param", param);
        DialogOperationActivity dialog = Robolectric.buildActivity(DialogOperationActivity.class, intent).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.msg)).getText().toString().contains("20积分"));

        dialog.findViewById(R.id.dialogOperationPrimaryButton).performClick(); // 去看看
        assertTrue(dialog.isFinishing());
        MyWallet wallet = Robolectric.buildActivity(MyWallet.class, SignedIn.follow(dialog)).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_my_points);
        SignedIn.waitFor(() -> "20".equals(balance.getText().toString()));
    }
}
