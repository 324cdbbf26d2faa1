/*
 * Opens the mall with three of item "101" in the bag, throws one away through the first cell's
 * dialog and its confirmation, then waits for the toast and for the cell count to drop from 3 to
 * 2.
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
import org.robolectric.shadows.ShadowToast;

/** Throw away from the backpack (the mall's backpack tab, MyPackageProxy): one rose of the cell is gone. */
@RunWith(BackendRunner.class)
public class BackpackDeleteTest {

	@Test
	public void aRoseThrownAwayLeavesTheCellWithOneLess() {
		AllMallMainActivity mall = AllMallMainActivityTest.openMall("101", 3);
		mall.findViewById(R.id.rl_tab_props_mine).performClick();
		// The backpack list exists only after the tab click, so it is looked up only once the wait
		// sees it.
		SignedIn.waitFor(() -> mall.findViewById(2131299433) != null);
		ListView bag = mall.findViewById(2131299433);
		SignedIn.waitFor(() -> bag.getAdapter().getCount() > 0);
		bag.getAdapter().getView(0, null, bag).findViewById(R.id.iv_icon1).performClick();
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.direct_use).performClick();
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center) != null);
		// The confirmation dialog replaces the first one as the latest dialog, so its button is
		// found there.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();

		SignedIn.waitFor(() -> mall.getString(2131627143).equals(ShadowToast.getTextOfLatestToast()));
		// Row 0 is rebuilt from the adapter on each check, so the wait sees the count after the
		// adapter's data changes: 3 − 1 = 2.
		SignedIn.waitFor(() -> "2".equals(((TextView) bag.getAdapter().getView(0, null, bag).findViewById(R.id.tv_num1)).getText().toString()));
	}
}
