/*
 * Proposes from a chat to another account, has that account accept with a message, weds the two
 * and opens the oath screen from the marriage home. The bride's line must read her nick, the 【新娘】
 * label and her acceptance text; the groom's line is only checked to end with the 【新郎】 label,
 * since no words were sent for him.
 */
package com.elvavan.cnmeach.module.newmarry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import backend.MarryHandlers;

/** The oaths of our marriage home: the bride's is the words she accepted my proposal with. */
@RunWith(BackendRunner.class)
public class MarryOathActivityTest {

	@Test
	public void theBridesOathIsHerAnswerToTheProposal() throws Exception {
		MainActivity main = SignedIn.start();
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "1000");
		try (OtherAccount fay = new OtherAccount(SignedIn.backend(), "Fay Bride")) {
			ProposeActivity propose = ProposeActivityTest.proposeFromChat(main, fay);
			propose.findViewById(R.id.confirm).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
			// The 求婚成功 toast, "proposal succeeded", is awaited so that the answer below has a
			// proposal to respond to.
			SignedIn.waitFor(() -> "求婚成功".equals(ShadowToast.getTextOfLatestToast()));
			// The bride answers as her own account over IQ; the txt element carries the words the
			// oath screen is later expected to show.
			fay.iq("set", "jabber:moblove:marriage:response", "<jid>" + SignedIn.account().jid
					+ "</jid><answer>agree</answer><txt>Yours, for ever</txt>");
			MarryHandlers.of(SignedIn.backend()).wed(SignedIn.account().jid, fay.account.jid, 1);
		}
		OurMarryHomeActivity home = OurMarryHomeActivityTest.ourHome(main);
		home.findViewById(2131302703).performClick();
		MarryOathActivity oath = Robolectric.buildActivity(MarryOathActivity.class, SignedIn.follow(home)).setup().get();

		TextView bride = oath.findViewById(R.id.tv_bride_oath);
		// Text is awaited as the oath screen loads from the backend after it is built.
		SignedIn.waitFor(() -> bride.getText().length() > 0);
		assertEquals("Fay Bride【新娘】：Yours, for ever", bride.getText().toString());
		assertTrue(((TextView) oath.findViewById(R.id.tv_bridegroom_oath)).getText().toString().endsWith("【新郎】："));
	}
}
