/*
 * Opens the marriage screen straight from an intent for a couple the backend has wed 30 days back,
 * and waits until its date line shows the wedding day and the count of days. The couple's accounts
 * are made and closed before the screen opens, so only the marriage stored in the backend links
 * them.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.MarryHandlers;

/**
 * A marriage of an older version, opened by its intent (nothing current starts it): the wedding day and the
 * days married of the couple the stand-in wed.
 */
@RunWith(BackendRunner.class)
public class MarryActivityTest {

	@Test
	public void theMarriageShowsItsDayAndDays() throws Exception {
		SignedIn.start();
		String husband, wife;
		try (OtherAccount hal = new OtherAccount(SignedIn.backend(), "Hal");
				OtherAccount ivy = new OtherAccount(SignedIn.backend(), "Ivy")) {
			husband = hal.account.jid;
			wife = ivy.account.jid;
			MarryHandlers.of(SignedIn.backend()).wed(husband, wife, 30);
		}
		// The screen gets both partners from the extras, "jid" for the husband and "other" for the
		// wife.
		MarryActivity marriage = Robolectric.buildActivity(MarryActivity.class,
				new Intent(App.ctx, MarryActivity.class).putExtra("jid", husband).putExtra("other", wife)).setup().get();

		// The expected day is today minus 30 days of 86400000 ms, in the same yyyy-MM-dd form the
		// date line uses.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 30 * 86400000L));
		TextView date = marriage.findViewById(R.id.marry_date);
		// Wed 30 days ago, the line must read "31" days, one more than the days passed.
		SignedIn.waitFor(() -> marriage.getString(R.string.marry_date, day, "31").equals(date.getText().toString()));
	}
}
