/*
 * Starts with 1000 gold and buys a level-1 month through
 * EnableProtectActivityTest.protectFromChat. It then upgrades from the protection page by taking
 * the level dialog's first row, picking the package whose price3 text begins with 600, and
 * confirming. The upgrade toast and the gold left end the test.
 */
package com.elvavan.cnmeach.module.protect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Upgrading a protection from its page: a month of level 3 is paid in gold and the stand-in raises the level. */
@RunWith(BackendRunner.class)
public class UpGreadeProtectActivityTest {

	@Test
	public void aLevelOneProtectionIsUpgradedToLevelThree() throws Exception {
		ProtectInfoActivity info = EnableProtectActivityTest.protectFromChat(SignedIn.start(), "1000");
		View upgrade = info.findViewById(R.id.tv_upgrade);
		SignedIn.waitFor(() -> upgrade.getVisibility() == View.VISIBLE);
		upgrade.performClick();
		ListView levels = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// The level dialog's row 0 is the one whose packages are searched below.
		shadowOf(levels).performItemClick(0); // level 3
		UpGreadeProtectActivity up = Robolectric.buildActivity(UpGreadeProtectActivity.class, SignedIn.follow(info)).setup().get();

		View[] month = new View[1];
		// The package row is found by its price text once the list has loaded. The array lets the
		// lambda hand the row out.
		SignedIn.waitFor(() -> (month[0] = EnableProtectActivityTest.find(up.getWindow().getDecorView(), R.id.price3, "600")) != null);
		month[0].performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.leftbutton).performClick();
		String upgraded = info.getString(R.string.protect_upgrade_success);
		SignedIn.waitFor(() -> ShadowToast.getLatestToast() != null && upgraded.equals(ShadowToast.getTextOfLatestToast()));
		// The first month took 90 gold (100 fell to 10 in EnableProtectActivityTest), leaving 910.
		// The upgrade takes 600 more, giving 310.
		assertEquals("310", SignedIn.backend().store.account(SignedIn.account().jid).get("gold", ""));
	}
}
