/*
 * Opens the mall with one item in the bag and 80 gold, buys the only expansion offered, and checks
 * that the cells go from 30 to 40 and the wallet from 80 to 30.
 */
package com.elvavan.cnmeach.module.mall;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Expand the backpack (the mall's backpack tab): the first expansion, paid in gold, adds its ten cells. */
@RunWith(BackendRunner.class)
public class BackpackExpandTest {

	@Test
	public void theFirstExpansionIsPaidAndAddsTenCells() {
		AllMallMainActivity mall = AllMallMainActivityTest.openMall("101", 1);
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "80");
		mall.findViewById(R.id.rl_tab_props_mine).performClick();
		SignedIn.waitFor(() -> mall.findViewById(2131296744) != null);
		TextView cells = mall.findViewById(2131302499);
		// Waiting for "1/30" makes sure the bag was read before the expansion, so the change to
		// "1/40" can only come from the purchase.
		SignedIn.waitFor(() -> "Slots: 1/30".equals(cells.getText().toString()));
		mall.findViewById(2131296744).performClick();
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.expansion_list) != null);
		ListView offers = ShadowDialog.getLatestDialog().findViewById(R.id.expansion_list);
		assertEquals(1, offers.getAdapter().getCount());
		offers.getAdapter().getView(0, null, offers).findViewById(R.id.bt_buy).performClick();

		SignedIn.waitFor(() -> "Slots: 1/40".equals(cells.getText().toString()));
		// 80 − 30 = 50 gold paid for the first ten cells.
		assertEquals("30", SignedIn.account().get("gold", ""));
	}
}
