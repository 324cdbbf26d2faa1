package com.elvavan.cnmeach.module.mall;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** VIP centre buy: the club's VIP1 button opens its ways to buy; a month of VIP1 is paid in gold and the club shows it. */
@RunWith(BackendRunner.class)
public class VipBuyTest {

	@Test
	public void aMonthOfVip1IsPaidInGoldAndTheClubShowsIt() {
		PropsBuyPropActivity buy = buyAMonthOfVip1Holding("150");
		SignedIn.waitFor(() -> "Purchase complete.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("50", SignedIn.account().get("gold", ""));
		assertEquals("1", SignedIn.account().get("viplevel", ""));

		VipCenterActivity again = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
		SignedIn.waitFor(() -> again.findViewById(R.id.vip1Title) != null);
		assertEquals("You are a VIP1 member", ((TextView) again.findViewById(R.id.vip1Title)).getText().toString());
	}

	@Test
	public void aTierDearerThanTheWalletIsNotSold() {
		PropsBuyPropActivity buy = buyAMonthOfVip1Holding("60");
		// the stand-in refuses (822): the screen offers the wallet (the loadings shown while it asks
		// have no buttons, and one may come after the offer)
		SignedIn.waitFor(() -> walletOffer() != null);
		walletOffer().findViewById(R.id.leftbutton).performClick();
		assertEquals(com.elvavan.cnmeach.module.wallet.MyWallet.class.getName(),
				org.robolectric.Shadows.shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
		assertEquals("60", SignedIn.account().get("gold", ""));
		assertEquals("0", SignedIn.account().get("viplevel", "0"));
	}

	/** Signs in holding this much gold; from the Me tab's club, the VIP1 button, a month, bought and confirmed. */
	private static PropsBuyPropActivity buyAMonthOfVip1Holding(String gold) {
		NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", gold);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.club_layout) != null);
		main.findViewById(R.id.club_layout).performClick();
		VipCenterActivity club = Robolectric.buildActivity(VipCenterActivity.class, SignedIn.follow(main)).setup().get();
		SignedIn.waitFor(() -> club.findViewById(R.id.vip1Button) != null);
		club.findViewById(R.id.vip1Button).performClick();

		PropsBuyPropActivity buy = Robolectric.buildActivity(PropsBuyPropActivity.class, SignedIn.follow(club)).setup().get();
		ViewGroup ways = buy.findViewById(2131300928);
		SignedIn.waitFor(() -> ways.getChildCount() == 2);
		ways.getChildAt(0).performClick();
		assertEquals("100 gold / 1 month(s)", ((TextView) buy.findViewById(2131302692)).getText().toString());
		buy.findViewById(2131302691).performClick();
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		confirmed = ShadowDialog.getLatestDialog();
		confirmed.findViewById(R.id.leftbutton).performClick();
		return buy;
	}

	private static android.app.Dialog walletOffer() {
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog != confirmed && dialog.isShowing() && dialog.findViewById(R.id.leftbutton) != null) {
				return dialog;
			}
		}
		return null;
	}

	/** The buy confirmation agreed to last. */
	private static android.app.Dialog confirmed;
}
