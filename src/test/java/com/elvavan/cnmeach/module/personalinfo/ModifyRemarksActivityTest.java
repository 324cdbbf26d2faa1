/*
 * Opens ModifyRemarksActivity with the extras a profile passes and checks the paid remark. The
 * backend's price shows; saving with enough gold charges it and returns the new remark, and with
 * too little gold it offers a recharge dialog. openRemark does the shared setup and presses save,
 * so each test only waits for the outcome.
 */
package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * A paid remark on a followed user, on the screen the profile opens (ModifyRemarksActivity.start's
 * extras): the stand-in's price shows, and saving takes the gold or, short of it, offers a recharge.
 */
@RunWith(BackendRunner.class)
public class ModifyRemarksActivityTest {

	private ModifyRemarksActivity openRemark(String gold) {
		MainActivity main = SignedIn.start();
		Store store = SignedIn.backend().store;
		// The gold is set in the store before the screen opens, so the balance checked at save is
		// this one.
		store.setProfile(SignedIn.account(), "gold", gold);
		Store.Account tom = store.create("pw123456", null, null);
		store.setProfile(tom, "nick", "Tom Remark");
		// Tom is added as a contact of the signed-in user before his remark is edited.
		store.addContact(SignedIn.account().jid, tom.jid);
		// user_name carries the local part of Tom's jid, the text before the @.
		Intent intent = new Intent(main, ModifyRemarksActivity.class).putExtra("user_name", tom.jid.split("@")[0])
				.putExtra("last_remarks", "").putExtra("original_nick", "Tom Remark");
		ModifyRemarksActivity remark = Robolectric.buildActivity(ModifyRemarksActivity.class, intent).setup().get();
		// The expected price line is the screen's format string filled with the 10-gold price text
		// the backend quotes.
		String price = remark.getString(R.string.modify_remarks_money, "10金币");
		SignedIn.waitFor(() -> price.equals(((TextView) remark.findViewById(R.id.tv_money_modify_remarks)).getText().toString()));
		((TextView) remark.findViewById(R.id.et_modify_remarks)).setText("Tommy");
		remark.findViewById(R.id.title_bar_right_common).performClick();
		return remark;
	}

	@Test
	public void aRemarkIsSavedForItsPrice() {
		ModifyRemarksActivity remark = openRemark("25");
		SignedIn.waitFor(remark::isFinishing);
		assertEquals("Tommy", shadowOf(remark).getResultIntent().getStringExtra(ModifyRemarksActivity.NEW_REMARKS));
		// 25 gold minus the price of 10 leaves 15.
		assertEquals("15", SignedIn.account().get("gold", "0"));
	}

	@Test
	public void aLongEarlierRemarkOpensCutToSevenCharacters() {
		MainActivity main = SignedIn.start();
		Intent intent = new Intent(main, ModifyRemarksActivity.class).putExtra("user_name", "tom")
				.putExtra("last_remarks", "Tommy Remark").putExtra("original_nick", "Tom Remark");
		ModifyRemarksActivity remark = Robolectric.buildActivity(ModifyRemarksActivity.class, intent).setup().get();
		// The 12-character earlier remark "Tommy Remark" opens cut to its first 7 characters,
		// "Tommy R".
		assertEquals("Tommy R", ((TextView) remark.findViewById(R.id.et_modify_remarks)).getText().toString());
	}

	@Test
	public void withoutTheGoldARechargeIsOffered() {
		ModifyRemarksActivity remark = openRemark("5");
		// The dialog is recognised by its visible texts through NewFriendInfoTest.texts; a save
		// that falls short charges nothing.
		SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足"));
		assertFalse(remark.isFinishing());
		assertEquals("5", SignedIn.account().get("gold", "0"));
	}
}
