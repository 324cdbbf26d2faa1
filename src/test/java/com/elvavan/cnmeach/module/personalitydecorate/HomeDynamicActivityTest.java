/*
 * Buys a home effect from its list screen and checks the purchase. The list first shows one effect
 * bought zero times. Tapping it opens the buy screen, built from that started intent, and
 * confirming in its dialog spends gold. A second list screen, loaded afresh, must then report the
 * effect bought once.
 */
package com.elvavan.cnmeach.module.personalitydecorate;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home effects (a screen nothing in the app starts: it opens by its intent): the stand-in's home
 * page effects with how often each was bought; one bought from there is paid in gold and counted.
 */
@RunWith(BackendRunner.class)
public class HomeDynamicActivityTest {

	@Test
	public void aHomeEffectBoughtFromTheListIsPaidAndCounted() {
		SignedIn.start();
		// The wallet starts at 100, so the 40 left afterwards means the purchase cost 60.
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "100");
		HomeDynamicActivity effects = Robolectric.buildActivity(HomeDynamicActivity.class).setup().get();
		ListView list = effects.findViewById(R.id.dynamic_listview);
		SignedIn.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Snow|Bought 0 times", row(list));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		PropsBuyPropActivity buy = Robolectric.buildActivity(PropsBuyPropActivity.class, SignedIn.follow(effects)).setup().get();
		// The buy screen fills in later; the wait holds until the view group with that raw id has
		// one child.
		SignedIn.waitFor(() -> ((ViewGroup) buy.findViewById(2131300928)).getChildCount() == 1);
		buy.findViewById(2131302691).performClick();
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The dialog's left button confirms; the success toast arrives only after the server
		// replies, hence the wait below.
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();
		SignedIn.waitFor(() -> "Purchase complete.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("40", SignedIn.account().get("gold", ""));

		HomeDynamicActivity again = Robolectric.buildActivity(HomeDynamicActivity.class).setup().get();
		ListView listAgain = again.findViewById(R.id.dynamic_listview);
		SignedIn.waitFor(() -> listAgain.getAdapter().getCount() == 1 && row(listAgain).endsWith("1 times"));
	}

	/**
	 * Reads only the first row, joining name and sale count with a bar so one string compares
	 * both.
	 */
	static String row(ListView list) {
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(R.id.name_text)).getText() + "|" + ((TextView) row.findViewById(R.id.sale_count_text)).getText();
	}
}
