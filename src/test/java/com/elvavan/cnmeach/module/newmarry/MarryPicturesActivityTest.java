/*
 * Takes a proposal through acceptance to a marriage dated three days back, then opens the wedding
 * picture from the marriage home. It checks that the picture's time begins with that day and that
 * its brideprice image is shown.
 */
package com.elvavan.cnmeach.module.newmarry;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.marry.ProposeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.MarryHandlers;

/** Our wedding picture, from our marriage home: the props of the proposal and the wedding's day. */
@RunWith(BackendRunner.class)
public class MarryPicturesActivityTest {

	@Test
	public void theWeddingPictureShowsTheProposalsGiftAndTheDay() throws Exception {
		MainActivity main = SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "1000");
		try (OtherAccount ola = new OtherAccount(SignedIn.backend(), "Ola Bride")) {
			ProposeActivity propose = ProposeActivityTest.proposeFromChat(main, ola);
			propose.findViewById(R.id.confirm).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
			SignedIn.waitFor(() -> "求婚成功".equals(ShadowToast.getTextOfLatestToast()));
			// Unlike the oath test, the answer carries no txt; only agreement matters here.
			ola.iq("set", "jabber:moblove:marriage:response", "<jid>" + SignedIn.account().jid + "</jid><answer>agree</answer>");
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, ola.account.jid, 3);
		}
		OurMarryHomeActivity home = OurMarryHomeActivityTest.ourHome(main);
		TextView wife = home.findViewById(2131303071);
		// Waiting for the bride's nick makes sure the home's data is in before the picture screen
		// is opened.
		SignedIn.waitFor(() -> "Ola Bride".equals(wife.getText().toString()));

		home.findViewById(2131302704).performClick();
		MarryPicturesActivity pictures = Robolectric.buildActivity(MarryPicturesActivity.class, SignedIn.follow(home)).setup().get();
		TextView time = pictures.findViewById(R.id.tv_time);
		// wed was given 3, so the day is now minus 3 * 24 * 3600 * 1000 ms in yyyy-MM-dd;
		// startsWith lets the view show more after the date.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 3 * 24L * 3600 * 1000));
		SignedIn.waitFor(() -> time.getText().toString().startsWith(day));
		// Only confirm was pressed on the proposal screen, with no ring or prop picked, and the
		// brideprice image must still be visible.
		assertEquals(View.VISIBLE, pictures.findViewById(R.id.iv_wedding_venue_brideprice).getVisibility());
	}
}
