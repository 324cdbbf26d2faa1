/*
 * Gives the user two pendants and one bubble, opens the pendant screen on its own, and taps each
 * pendant row in turn. It checks that only the last one tapped is on, both in its row and in the
 * backend's worn list. A count of two shows the bubble is left out of this screen.
 */
package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.DecorateHandlers;

/**
 * Pendant switches (a screen nothing in the app starts: it opens by its intent): the user's
 * pendants of the stand-in, and a tap puts one on, which takes off the one worn before.
 */
@RunWith(BackendRunner.class)
public class HeadWidgetSettingActivityTest {

	@Test
	public void puttingOnAPendantTakesOffTheOneWornBefore() {
		SignedIn.start();
		DecorateHandlers decorations = DecorateHandlers.of(SignedIn.backend());
		decorations.own(SignedIn.account().jid, "APENDANT", "APENDANT_CROWN", "Crown");
		decorations.own(SignedIn.account().jid, "APENDANT", "APENDANT_WINGS", "Wings");
		decorations.own(SignedIn.account().jid, "LIAOTIAN_QIPAO", "QIPAO_HEART", "Heart bubble");
		HeadWidgetSettingActivity pendants = Robolectric.buildActivity(HeadWidgetSettingActivity.class).setup().get();
		ListView list = pendants.findViewById(R.id.data_list_view);
		SignedIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		row(list, 0).findViewById(R.id.linear_container).performClick();
		// Waiting for each row's own On label lets each tap's answer arrive before the next tap.
		SignedIn.waitFor(() -> "On".equals(state(row(list, 0))));
		row(list, 1).findViewById(R.id.linear_container).performClick();
		SignedIn.waitFor(() -> "On".equals(state(row(list, 1))));

		assertEquals("Crown", ((TextView) row(list, 0).findViewById(R.id.well_text)).getText().toString());
		// Row 0 reading Off after row 1 went On shows that wearing one pendant took the other off.
		assertEquals("Off", state(row(list, 0)));
		assertEquals("APENDANT_WINGS ", decorations.worn(SignedIn.account().jid));
	}

	static View row(ListView list, int position) {
		// Builds a fresh row from the adapter on each call, so the state read reflects the
		// adapter's current data, not a view drawn earlier.
		return list.getAdapter().getView(position, null, list);
	}

	static String state(View row) {
		return ((TextView) row.findViewById(R.id.state_text)).getText().toString();
	}
}
