/*
 * Checks that the certificate reached from the marriage home names both partners and shows the
 * wedding day and an eight-digit marriage number. The marriage is made ten days back through
 * MarryHandlers, and the certificate activity is built from the Intent the home's click produced.
 */
package com.elvavan.cnmeach.module.newmarry;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.MarryHandlers;

/** The marriage certificate from our marriage home: the two, the wedding day and the marriage's number the stand-in keeps. */
@RunWith(BackendRunner.class)
public class MarryCertificateActivityTest {

	@Test
	public void theCertificateShowsTheCoupleAndTheirWeddingDay() throws Exception {
		MainActivity main = SignedIn.start();
		try (OtherAccount gia = new OtherAccount(SignedIn.backend(), "Gia Wife")) {
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, gia.account.jid, 10);
		}
		OurMarryHomeActivity home = OurMarryHomeActivityTest.ourHome(main);
		home.findViewById(2131302697).performClick();
		MarryCertificateActivity certificate = Robolectric.buildActivity(MarryCertificateActivity.class, SignedIn.follow(home)).setup().get();

		TextView bride = certificate.findViewById(R.id.tv_bride_name);
		// The bride's name is awaited first as the screen fills from the backend; the other fields
		// are then read directly.
		SignedIn.waitFor(() -> "Gia Wife".equals(bride.getText().toString()));
		assertEquals(App.myVcard.getNick(), ((TextView) certificate.findViewById(R.id.tv_bridegroom_name)).getText().toString());
		assertEquals(App.myVcard.getNick(), ((TextView) certificate.findViewById(R.id.tv_holder_name)).getText().toString());
		// wed was given 10, so the expected day is now minus 10 * 24 * 3600 * 1000 ms in
		// yyyy-MM-dd; the 24L keeps the product in long arithmetic.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 10 * 24L * 3600 * 1000)),
				((TextView) certificate.findViewById(R.id.tv_register_date)).getText().toString());
		// The marryId extra is parsed and zero-padded to eight digits, so "42" is expected as
		// "00000042"; a non-numeric extra would throw NumberFormatException.
		assertEquals(String.format("%08d", Integer.parseInt(certificate.getIntent().getStringExtra("marryId"))),
				((TextView) certificate.findViewById(R.id.marry_num)).getText().toString());
	}
}
