package com.elvavan.cnmeach.module.mall;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.backpack.MyPackageActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.DecorateHandlers;

/** Buy into the backpack: a gift the mall sells into the bag is paid and lies in the user's bag; a full bag takes none. */
@RunWith(BackendRunner.class)
public class BuyIntoBackpackTest {

	@Test
	public void aLilyBoughtIntoTheBackpackIsPaidAndLiesInTheBag() {
		AllMallMainActivity mall = buyTheLilyWith("100", 0);
		Dialog[] bought = new Dialog[1];
		SignedIn.waitFor(() -> (bought[0] = ShadowDialog.getLatestDialog()).isShowing() && bought[0].findViewById(R.id.message) != null
				&& "Lily is in your backpack now".equals(((TextView) bought[0].findViewById(R.id.message)).getText().toString()));
		assertEquals("70", SignedIn.account().get("gold", ""));
		bought[0].findViewById(R.id.rightbutton).performClick();

		// the bag is read when the mall starts: back in the mall, it holds the lily
		AllMallMainActivity again = Robolectric.buildActivity(AllMallMainActivity.class, mall.getIntent()).setup().get();
		again.findViewById(R.id.rl_tab_props_mine).performClick();
		SignedIn.waitFor(() -> again.findViewById(2131299433) != null);
		ListView bag = again.findViewById(2131299433);
		TextView cells = again.findViewById(2131302499);
		SignedIn.waitFor(() -> "Slots: 1/30".equals(cells.getText().toString()));
		assertEquals(View.VISIBLE, bag.getAdapter().getView(0, null, bag).findViewById(R.id.iv_icon1).getVisibility());
	}

	@Test
	public void withTooLittleGoldTheMallAsksForARecharge() {
		AllMallMainActivity mall = buyTheLilyWith("20", 0);
		String shortOf10 = mall.getString(R.string.str_jindou_not_enough_recharge_now, "10");
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(shortOf10));
		assertEquals("20", SignedIn.account().get("gold", ""));
	}

	/** No cell free in the bag: the lily is not bought, and the mall offers the backpack, which shows the bag full. */
	@Test
	public void aFullBagSendsTheBuyerToHisBackpack() {
		AllMallMainActivity mall = buyTheLilyWith("100", 30);
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && NewFriendInfoTest.texts(ShadowDialog.getLatestDialog()
				.getWindow().getDecorView()).contains(mall.getString(R.string.str_pakage_not_enough)));
		assertEquals("100", SignedIn.account().get("gold", ""));
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();
		MyPackageActivity backpack = Robolectric.buildActivity(MyPackageActivity.class, SignedIn.follow(mall)).setup().get();
		TextView cells = backpack.findViewById(R.id.cells_count);
		SignedIn.waitFor(() -> "Slots: 30/30".equals(cells.getText().toString()));
	}

	/** Signs in with this much gold and that many pendants (each on a cell of the bag), opens the mall and asks to buy the lily into the bag; returns the mall. */
	private static AllMallMainActivity buyTheLilyWith(String gold, int pendants) {
		AllMallMainActivity first = AllMallMainActivityTest.openMall();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", gold);
		for (int i = 0; i < pendants; i++) {
			DecorateHandlers.of(SignedIn.backend()).own(SignedIn.account().jid, "APENDANT", "APENDANT_" + i, "Pendant " + i);
		}
		// the mall reads the wallet each time it shows
		AllMallMainActivity mall = Robolectric.buildActivity(AllMallMainActivity.class, first.getIntent()).setup().get();
		ListView gifts = mall.findViewById(R.id.gifts_list);
		SignedIn.waitFor(() -> gifts.getChildCount() == 2);
		gifts.getChildAt(0).findViewById(R.id.second_gift_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();
		return mall;
	}
}
