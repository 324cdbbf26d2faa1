/*
 * Tests the groomsman picker that the wedding arrangement screen opens. arrangeWithTomFollowed
 * builds the state both tests need: 1000 gold, a male account followed in both directions, and a
 * proposal that the bride agrees to. It then opens the proposal's details page by intent and
 * presses its arrangement button. The picker is built from the intent the arrangement screen
 * started for a result, and tomOffered waits until the picker's first page lists the man. Picking
 * row 0 and routing the result back sets the groomsman's name, while clicking the last row leaves
 * the picker open.
 */
package com.elvavan.cnmeach.module.marry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.view.MyViewPagerSlide;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * The groomsman, while the engaged applicant arranges the wedding: the men he follows who follow
 * him at the stand-in are offered; the one picked is the groomsman.
 */
@RunWith(BackendRunner.class)
public class SettingManAndWomanActivityTest {

	@Test
	public void aFollowedManIsPickedAsGroomsman() throws Exception {
		WeddingCerArrangeActivity arrange = arrangeWithTomFollowed();
		arrange.findViewById(R.id.manChoseRl).performClick();
		// getNextStartedActivityForResult keeps the request intent, so the result can later be
		// routed back to the same request.
		Intent toMen = shadowOf(arrange).getNextStartedActivityForResult().intent;
		SettingManAndWomanActivity men = Robolectric.buildActivity(SettingManAndWomanActivity.class, toMen).setup().get();
		ListView list = tomOffered(men);
		shadowOf(list).performItemClick(0);
		// Robolectric does not pass results between activities, so receiveResult hands the
		// picker's code and intent to the arrangement screen.
		shadowOf(arrange).receiveResult(toMen, shadowOf(men).getResultCode(), shadowOf(men).getResultIntent());
		assertEquals("Tom Groomsman", ((TextView) arrange.findViewById(R.id.tv_wed_man)).getText().toString());
	}

	/** A tap on the row under the men (the "more" footer) beside its button picks no one; the picker stays open. */
	@Test
	public void aTapOnTheFooterRowPicksNoOne() throws Exception {
		WeddingCerArrangeActivity arrange = arrangeWithTomFollowed();
		arrange.findViewById(R.id.manChoseRl).performClick();
		SettingManAndWomanActivity men = Robolectric.buildActivity(SettingManAndWomanActivity.class,
				shadowOf(arrange).getNextStartedActivityForResult().intent).setup().get();
		ListView list = tomOffered(men);
		// getCount includes the footer, so count − 1 is the footer row. For example, one man plus
		// the footer gives a count of 2 and index 1.
		shadowOf(list).performItemClick(list.getCount() - 1);
		assertFalse(men.isFinishing());
	}

	/** Tom, a man I follow who follows me, while I arrange the wedding my proposal to Fay won. */
	private static WeddingCerArrangeActivity arrangeWithTomFollowed() throws Exception {
		MainActivity main = SignedIn.start();
		String me = SignedIn.account().jid;
		Store store = SignedIn.backend().store;
		store.setProfile(SignedIn.account(), "gold", "1000");
		Store.Account tom = store.create("pw123456", null, null);
		store.setProfile(tom, "nick", "Tom Groomsman");
		store.setProfile(tom, "sex", "male");
		// Contacts are added in both directions because the picker offers men followed both ways.
		store.addContact(me, tom.jid);
		store.addContact(tom.jid, me);
		String bride;
		try (OtherAccount fay = new OtherAccount(SignedIn.backend(), "Fay Bride")) {
			ProposeActivity propose = ProposeActivityTest.proposeFromChat(main, fay);
			propose.findViewById(R.id.confirm).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
			// The toast confirms the proposal was paid for and sent before the bride answers.
			SignedIn.waitFor(() -> "求婚成功".equals(ShadowToast.getTextOfLatestToast()));
			bride = fay.account.jid;
			// She agrees inside the try block, while her connection is still open.
			fay.iq("set", "jabber:moblove:marriage:response", "<jid>" + me + "</jid><answer>agree</answer>");
		}
		// The details page is opened directly by intent, with the proposer as jid, the bride as
		// marJid, and productPro set.
		Intent link = new Intent(main, ProposeActivity.class).putExtra("jid", me).putExtra("marJid", bride)
				.putExtra("productPro", true);
		ProposeActivity details = Robolectric.buildActivity(ProposeActivity.class, link).setup().get();
		TextView arrangeButton = details.findViewById(R.id.wed_weddingCerButton);
		// The button is pressed only after its text matches the string resource read from details,
		// which shows the engagement data is bound.
		SignedIn.waitFor(() -> details.getString(2131628418).equals(arrangeButton.getText().toString()));
		arrangeButton.performClick();
		return Robolectric.buildActivity(WeddingCerArrangeActivity.class, SignedIn.follow(details)).setup().get();
	}

	/** The men's list of the picker, once it offers Tom. */
	private static ListView tomOffered(SettingManAndWomanActivity men) {
		MyViewPagerSlide pages = men.findViewById(R.id.setting_man_woman_vpslide);
		ListView list = ((ViewGroup) pages.getChildAt(0)).findViewById(R.id.marry_setting_son_listview);
		SignedIn.waitFor(() -> {
			// populateItems lays out the ListView's rows under Robolectric, so the joined texts
			// include men loaded since the last poll.
			shadowOf(list).populateItems();
			return NewFriendInfoTest.texts(list).contains("Tom Groomsman");
		});
		return list;
	}
}
