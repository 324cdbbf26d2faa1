package com.elvavan.cnmeach.module.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.PointsHandlers;
import backend.Store;

/**
 * Points transfer: nothing current starts the transfer screen (its one starter, ExchangeFragment,
 * is a page no screen holds), so it opens by its intent after sign-in; the points typed go to the
 * account typed, as the stand-in counts them, and the wallet shows what is left.
 */
@RunWith(BackendRunner.class)
public class PointsTransferActivityTest {

	@Test
	public void pointsSentLeaveTheWalletForTheAccountTyped() {
		MyWallet wallet = MyWalletTest.openWallet("0");
		Store.Account ann = otherWithPoints(2500);
		send(ann, "2000");
		String number = ann.jid.split("@")[0];
		assertEquals("Send 2000 points to Ann Points (" + number + ")?", message(ShadowDialog.getLatestDialog()));
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();

		SignedIn.waitFor(() -> ("You sent 2000 points to Ann Points (" + number + ")").equals(message(ShadowDialog.getLatestDialog())));
		MyWallet walletAgain = Robolectric.buildActivity(MyWallet.class, wallet.getIntent()).setup().get();
		TextView balance = walletAgain.findViewById(R.id.tv_my_points);
		SignedIn.waitFor(() -> "500".equals(balance.getText().toString()));
	}

	@Test
	public void moreThanTheBalanceIsRefused() {
		MyWalletTest.openWallet("0");
		Store.Account ann = otherWithPoints(2100);
		send(ann, "3000");
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();
		SignedIn.waitFor(() -> "You have fewer points than that".equals(message(ShadowDialog.getLatestDialog())));
	}

	/** Another account, Ann Points; the signed-in user has this many points. */
	private static Store.Account otherWithPoints(int points) {
		Store.Account ann = SignedIn.backend().store.create("pw123456", null, null);
		SignedIn.backend().store.setProfile(ann, "nick", "Ann Points");
		PointsHandlers.of(SignedIn.backend()).award(SignedIn.account().jid, "Task done", points);
		return ann;
	}

	/** Opens the transfer screen, types the account's number and the points, and sends; waits for the confirmation. */
	private static PointsTransferActivity send(Store.Account to, String points) {
		PointsTransferActivity transfer = Robolectric.buildActivity(PointsTransferActivity.class).setup().get();
		((EditText) transfer.findViewById(R.id.edit)).setText(to.jid.split("@")[0]);
		((EditText) transfer.findViewById(R.id.num)).setText(points);
		transfer.findViewById(R.id.btn).performClick();
		SignedIn.waitFor(() -> message(ShadowDialog.getLatestDialog()).startsWith("Send " + points));
		return transfer;
	}

	private static String message(Dialog dialog) {
		TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.message);
		return text == null ? "" : text.getText().toString();
	}
}
