package com.elvavan.cnmeach.module.mall;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.DecorateHandlers;

/** Use a prop of the backpack (the mall's backpack tab): the crown that lies there is put on. */
@RunWith(BackendRunner.class)
public class BackpackUseTest {

	@Test
	public void theCrownOfTheBagIsPutOn() {
		AllMallMainActivity first = AllMallMainActivityTest.openMall();
		DecorateHandlers.of(SignedIn.backend()).own(SignedIn.account().jid, "APENDANT", "APENDANT_CROWN", "Crown");
		// the bag is read when the mall starts
		AllMallMainActivity mall = Robolectric.buildActivity(AllMallMainActivity.class, first.getIntent()).setup().get();
		mall.findViewById(R.id.rl_tab_props_mine).performClick();
		SignedIn.waitFor(() -> mall.findViewById(2131299433) != null);
		ListView bag = mall.findViewById(2131299433);
		TextView cells = mall.findViewById(2131302499);
		SignedIn.waitFor(() -> "Slots: 1/30".equals(cells.getText().toString()));
		assertEquals(mall.getString(R.string.set_default), crownDialog(bag).getText().toString());
		crownDialog(bag).performClick();

		SignedIn.waitFor(() -> "APENDANT_CROWN ".equals(DecorateHandlers.of(SignedIn.backend()).worn(SignedIn.account().jid)));
		// the bag is read again: the crown is worn now
		SignedIn.waitFor(() -> mall.getString(R.string.cancellation_by_default).equals(crownDialog(bag).getText().toString()));
	}

	/** Taps the crown, the bag's first cell, and returns the set-default button of the dialog it opens. */
	private static Button crownDialog(ListView bag) {
		bag.getAdapter().getView(0, null, bag).findViewById(R.id.iv_icon1).performClick();
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.giveaway_gift) != null);
		return ShadowDialog.getLatestDialog().findViewById(R.id.giveaway_gift);
	}
}
